/*
 * Static fields shared across screens: the current user, the application, the socket host and
 * port, and the picture directory.
 */
package cn.com.tx.aus;

import android.app.Application;

import cn.com.tx.aus.dao.domain.UserDo;

/**
 * 全局变量
 */
public class F {
	public static UserDo user;
	public static Application APPLICATION;
	public static String SOCKET_IP;
	public static int SOCKET_PORT;
	/** 本地图片目录 */
	public static String USER_PIC_LOCAL;
}
