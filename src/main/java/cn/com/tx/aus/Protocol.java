package cn.com.tx.aus;

public class Protocol {
	/** 系统账号的最大uid */
	public static final int SYS_MAX_UID = 10000;

	/** uid 1 (the credentials message) and every uid below 10000 are system senders. */
	public static boolean isSysMessage(Integer uid) {
		return uid != null && uid < SYS_MAX_UID;
	}
}
