/*
 * Turns a stored interest number into InterestEnum constants and a space-joined label string.
 * decode and join are package-level helpers that PersonalWrap reuses for its own enum.
 */
package cn.com.tx.aus.dao.enums;

import java.util.ArrayList;
import java.util.List;

/** a stored interest number is a bit set: bit i (1 << i) is the interest of ordinal i */
public class InterestWrap {

	public enum InterestEnum {
		TRAVEL("旅游"), MOVIE("电影"), MUSIC("音乐"), FOOD("美食"), SPORT("运动"), READING("阅读"), PHOTO("摄影"), GAME("游戏");

		public final String value;

		InterestEnum(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	public static List<InterestEnum> rstToInterests(Integer rst) {
		return decode(InterestEnum.values(), rst);
	}

	public static String getInterestDesc(Integer rst) {
		return join(rstToInterests(rst));
	}

	static <E extends Enum<E>> List<E> decode(E[] all, Integer rst) {
		List<E> list = new ArrayList<E>();
		for (E e : all) {
			// Bit i tests ordinal i, so results come out in ordinal order. For example, rst 5
			// (binary 101) yields TRAVEL and MUSIC. null or 0 yields an empty list, and bits above
			// ordinal 7 are ignored.
			if (rst != null && (rst & (1 << e.ordinal())) != 0) {
				list.add(e);
			}
		}
		return list;
	}

	static String join(List<?> list) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			// A space goes before every item except the first, so an empty list gives an empty
			// string.
			sb.append(sb.length() > 0 ? " " : "").append(o);
		}
		return sb.toString();
	}
}
