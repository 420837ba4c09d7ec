package cn.com.tx.aus.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

	private static final String[] STARS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座" };

	/** first day of the next star sign in each month (index = month - 1) */
	private static final int[] STAR_START = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/** "yyyy-MM-dd HH:mm:ss" to ms, 0 when it does not parse */
	public static long getLong(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static byte birth2Age(long birth) {
		Calendar now = Calendar.getInstance();
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(birth);
		int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		int m = now.get(Calendar.MONTH) - b.get(Calendar.MONTH);
		if (m < 0 || m == 0 && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		return (byte) age;
	}

	public static String getStarByBirth(long birth) {
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(birth);
		int month = b.get(Calendar.MONTH);
		return STARS[b.get(Calendar.DAY_OF_MONTH) < STAR_START[month] ? month : (month + 1) % 12];
	}
}
