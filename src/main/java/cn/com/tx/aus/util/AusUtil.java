/*
 * Formats user profile values into short display strings, treating both null and 0 as unset.
 */
package cn.com.tx.aus.util;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.IncomeEnum;

public class AusUtil {

	/** e.g. "25岁 170cm 5000-8000元", leaving out what is unset */
	public static String getAgeHeightIncome(UserDo user) {
		// Example: birth set, height 170 and income 0 give "25岁 170cm " if birth2Age returns 25;
		// trim then drops the trailing space.
		StringBuilder sb = new StringBuilder();
		if (NumericUtil.isNotNullOr0(user.getBirth())) {
			sb.append(DateUtil.birth2Age(user.getBirth())).append("岁 ");
		}
		if (NumericUtil.isNotNullOr0(user.getHeight())) {
			sb.append(user.getHeight()).append("cm ");
		}
		if (NumericUtil.isNotNullOr0(user.getIncome())) {
			sb.append(IncomeEnum.getIncome(user.getIncome()).value);
		}
		return sb.toString().trim();
	}

	public static String getWealthTip(Integer coin) {
		// A null coin shows as 0.
		return "我的金豆：" + (coin == null ? 0 : coin) + "个";
	}

	public static String getWantAge(Integer min, Integer max) {
		return range(min, max, "岁");
	}

	public static String getWantHeight(Integer min, Integer max) {
		return range(min, max, "cm");
	}

	/** "<max", ">min", "min-max" or 不限 */
	private static String range(Integer min, Integer max, String unit) {
		// Example: min 20 and max 30 give "20-30岁"; min 20 and max 0 give ">20岁"; both null give
		// 不限.
		boolean hasMin = NumericUtil.isNotNullOr0(min), hasMax = NumericUtil.isNotNullOr0(max);
		if (hasMin && hasMax) {
			return min + "-" + max + unit;
		}
		if (hasMin) {
			return ">" + min + unit;
		}
		return hasMax ? "<" + max + unit : "不限";
	}
}
