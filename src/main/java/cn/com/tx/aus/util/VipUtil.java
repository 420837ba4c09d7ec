package cn.com.tx.aus.util;

/** vip is a bit set: 1 VIP, 2 month (包月), 4 SVIP; coin > 0 is a coin user */
public class VipUtil {

	public static boolean isVipUser(Integer vip) {
		return has(vip, 1);
	}

	public static boolean isMonthUser(Integer vip) {
		return has(vip, 2);
	}

	public static boolean isSvipUser(Integer vip) {
		return has(vip, 4);
	}

	public static boolean isCoinUser(Integer coin) {
		return coin != null && coin > 0;
	}

	private static boolean has(Integer vip, int bit) {
		return vip != null && (vip & bit) != 0;
	}
}
