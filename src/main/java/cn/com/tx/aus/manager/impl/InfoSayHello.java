/*
 * Builds the greeting text sent to another user from the sender's nickname.
 */
package cn.com.tx.aus.manager.impl;

import cn.com.tx.aus.dao.domain.UserDo;

/**
 * 打招呼内容
 */
public class InfoSayHello {

	public static String greetSb(UserDo me) {
		return me.getNick() + "对你心动了，想认识一下你~";
	}
}
