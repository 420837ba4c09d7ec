/*
 * Keeps at most one chat connection. start connects to F.SOCKET_IP and F.SOCKET_PORT, logs in with
 * the F.user session and waits for a reply line whose ok is true. A reader thread then forwards
 * each incoming line. send writes under the same lock, and close shuts only the current socket.
 */
package cn.com.tx.aus.socket;

import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.socket.domain.TransChatDo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

/**
 * 聊天长连接：一行一个 JSON（UTF-8），登录 {"transType":1,"uid","skey"}，收到的每一行交给 BaseActivity.sendBroadcast
 */
public class SocketManager {

	private static SocketManager instance = new SocketManager();

	/**
	 * Both this and writer stay null until a login succeeds, and become null again after close.
	 * send treats a null writer as not connected.
	 */
	private Socket socket;

	private Writer writer;

	public static SocketManager getInstance() {
		return instance;
	}

	private SocketManager() {

	}

	public synchronized void start() {
		// Already connected, so a second start does nothing.
		if (socket != null) {
			return;
		}
		try {
			final Socket s = new Socket(F.SOCKET_IP, F.SOCKET_PORT);
			final BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			Writer w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			JSONObject login = new JSONObject();
			login.put("transType", 1);
			login.put("uid", F.user.getUid());
			login.put("skey", F.user.getSkey());
			w.write(login.toJSONString() + "\n");
			w.flush();
			String ok = reader.readLine();
			// A missing reply line, or ok not true, closes the socket and leaves both fields null.
			if (ok == null || !JSON.parseObject(ok).getBooleanValue("ok")) {
				s.close();
				return;
			}
			// The fields are set only after the login reply, so send never writes before login.
			socket = s;
			writer = w;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						for (String line; (line = reader.readLine()) != null;) {
							BaseActivity.sendBroadcast(JSON.parseObject(line));
						}
					} catch (Exception e) {
						Log.e("SocketManager", "read", e);
					}
					// Reached at end of stream or after any read or parse error.
					close(s);
				}
			}, "chat-socket").start();
		} catch (Exception e) {
			Log.e("SocketManager", "start", e);
		}
	}

	public synchronized boolean send(TransChatDo chat) {
		if (writer == null) {
			return false;
		}
		try {
			writer.write(JSON.toJSONString(chat) + "\n");
			writer.flush();
			return true;
		} catch (IOException e) {
			// A failed write drops the connection so that a later start can reconnect.
			close(socket);
			return false;
		}
	}

	public void stop() {
		close(socket);
	}

	private synchronized void close(Socket s) {
		// The s == socket check keeps an old reader thread from closing a newer connection started
		// after it ended.
		if (s != null && s == socket) {
			socket = null;
			writer = null;
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
