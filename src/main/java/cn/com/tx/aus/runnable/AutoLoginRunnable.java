/*
 * Restores a saved session on a worker thread. It calls autoLogin with the stored uid and skey,
 * replaces F.user and the chat server address from the result, starts the chat socket, then
 * uploads a pending avatar if one is given. Failure sends only what 2; success without a face
 * sends nothing to the handler.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;

import java.io.File;

/**
 * 自动登录线程：刷新用户信息与会话，连接聊天服务；有本地头像时随后上传（结果 1/-1 交给 handler），失败发 2
 */
public class AutoLoginRunnable implements Runnable {

	private UserDo user;
	private Handler handler;
	private String face;

	public AutoLoginRunnable(UserDo user, Handler handler, String face) {
		this.user = user;
		this.handler = handler;
		this.face = face;
	}

	@Override
	public void run() {
		AusResultDo rst = UserService.getInstance().autoLogin(user.getUid(), user.getSkey());
		if (rst.isError()) {
			handler.sendEmptyMessage(2);
			return;
		}
		// Both objects are parsed from the same JSON text: user fields into UserDo, and the socket
		// address into AccountDo.
		UserDo u = JsonUtil.Json2T(rst.getResut().toString(), UserDo.class);
		AccountDo account = JsonUtil.Json2T(rst.getResut().toString(), AccountDo.class);
		// Skey and password are copied from the passed user onto the parsed one before it becomes
		// F.user.
		u.setSkey(user.getSkey());
		u.setPassword(user.getPassword());
		F.user = u;
		// Must come before start(), which connects to F.SOCKET_IP and F.SOCKET_PORT.
		F.SOCKET_IP = account.getIp();
		F.SOCKET_PORT = account.getPort();
		SocketManager.getInstance().start();
		if (face != null) {
			// This UserDo has only uid set, so the update carries just the face file. It runs
			// inline on this thread and posts 1 or -1 to the same handler.
			UserDo up = new UserDo();
			up.setUid(u.getUid());
			new AmUserInfoRunnable(up, null, new File(face), handler).run();
		}
	}
}
