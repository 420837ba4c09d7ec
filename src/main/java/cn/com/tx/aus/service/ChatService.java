/*
 * Sends chat messages as the logged-in user. Each message gets a fresh negative mid and is first
 * stored in the local ChatDao, marked read. It is then written to the chat socket on a background
 * thread.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.socket.domain.TransChatDo;
import cn.com.tx.aus.util.ThreadUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 聊天服务：经长连接发送消息并存入本地
 */
public class ChatService {

	private static ChatService instance = new ChatService();

	/** 本地消息号，取负数以免与服务端下发的 mid 重复；回执按它更新消息状态 */
	private int lastMid;

	public static ChatService getInstance() {
		return instance;
	}

	private ChatService() {

	}

	public void sayHello(UserDo to, String text) {
		new UserDao(F.APPLICATION).updateUser(to); // 消息列表按此显示对方昵称、头像
		sayHello2(to.getUid(), text);
	}

	public void sayHello2(int touid, String text) {
		JSONObject content = new JSONObject();
		content.put("chatType", 4);
		content.put("content", text);
		send(touid, content.toJSONString());
	}

	/**
	 * synchronized so concurrent callers never draw the same mid.
	 */
	public synchronized void send(int touid, String content) {
		final TransChatDo trans = new TransChatDo();
		trans.setTransType((byte) 3);
		trans.setFuid(F.user.getUid());
		trans.setTuid(touid);
		trans.setCtime(System.currentTimeMillis());
		trans.setContent(content);
		// Example: ctime/1000 is 5000 and lastMid is -4990, so min(-4991, -5000) = -5000. A second
		// send in that second gives -5001. Values strictly decrease, and after a restart, when
		// lastMid is 0, they are reseeded from the clock.
		lastMid = Math.min(lastMid - 1, (int) -(trans.getCtime() / 1000));
		trans.setMid(lastMid);
		ChatDo chat = new ChatDo();
		chat.setFuid(trans.getFuid());
		chat.setTuid(touid);
		chat.setMid(lastMid);
		chat.setCtime(trans.getCtime());
		chat.setContent(content);
		chat.setRead(true);
		// Stored before the socket write. The boolean from SocketManager.send is not checked, so
		// the local copy stays whatever the write does.
		new ChatDao(F.APPLICATION).addChat(chat);
		// 写长连接不在调用者（常为主线程）上进行
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				SocketManager.getInstance().send(trans);
			}
		});
	}
}
