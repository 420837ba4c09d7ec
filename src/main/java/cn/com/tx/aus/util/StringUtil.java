package cn.com.tx.aus.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}

	public static boolean isPassWord(String s) {
		return s != null && s.matches("[A-Za-z0-9]{6,16}");
	}

	public static String longToDate(long time, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** online: signed in within the last 30 minutes */
	public static boolean isOnline(Long lastLogin) {
		return lastLogin != null && System.currentTimeMillis() - lastLogin < 30 * 60 * 1000L;
	}

	public static String deHtml(String s) {
		return s == null ? "" : s.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
