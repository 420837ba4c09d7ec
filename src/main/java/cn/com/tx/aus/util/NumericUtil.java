package cn.com.tx.aus.util;

public class NumericUtil {

	public static boolean isNullOr0(Number n) {
		return n == null || n.longValue() == 0;
	}

	public static boolean isNotNullOr0(Number n) {
		return !isNullOr0(n);
	}
}
