/*
 * Stores chat messages with each row tagged by the signed-in uid as owner, and filters every query
 * by that owner. OTHER works out the other party of a row. getChats uses it to pick one
 * conversation; getConversations uses it to keep the latest row per partner. Rows are read back
 * through query, which puts the owner first among the bound arguments.
 */
package cn.com.tx.aus.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.com.tx.aus.dao.domain.ChatDo;

/** the signed-in user's chats; the other side of a chat is fuid, or tuid when fuid is the user */
public class ChatDao {

	/**
	 * For example, with owner 7, both a 7→9 row and a 9→7 row give 9.
	 */
	private static final String OTHER = "(CASE WHEN fuid = owner THEN tuid ELSE fuid END)";

	private final SQLiteDatabase db;

	public ChatDao(Context context) {
		db = DbHelper.db(context);
	}

	public long addChat(ChatDo chat) {
		ContentValues v = new ContentValues();
		v.put("owner", DbHelper.owner());
		v.put("fuid", chat.getFuid());
		v.put("tuid", chat.getTuid());
		v.put("mid", chat.getMid());
		v.put("ctime", chat.getCtime());
		v.put("content", chat.getContent());
		v.put("state", chat.isState());
		v.put("read", chat.isRead());
		return db.insert("chat", null, v);
	}

	/** messages from others not read yet */
	public int getUnreadMessages() {
		// fuid <> owner leaves out the messages the user sent.
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM chat WHERE owner = ? AND read = 0 AND fuid <> owner",
				new String[] { DbHelper.owner() });
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** the receipt of message mid: its state, and its ctime when given */
	public void updateChatState(Integer mid, ChatDo chat) {
		ContentValues v = new ContentValues();
		v.put("state", chat.isState());
		if (chat.getCtime() != null) {
			v.put("ctime", chat.getCtime());
		}
		// Rows are matched by the message id mid, not the local _id; nothing changes when no row
		// has that mid.
		db.update("chat", v, "owner = ? AND mid = ?", new String[] { DbHelper.owner(), String.valueOf(mid) });
	}

	/** the chats with otherUid, oldest first */
	public List<ChatDo> getChats(Integer otherUid) {
		// Bound arguments are text and the CASE result has no affinity, so the CAST is needed for
		// the integer comparison to match.
		return query("SELECT * FROM chat WHERE owner = ? AND " + OTHER + " = CAST(? AS INTEGER) ORDER BY _id", String.valueOf(otherUid));
	}

	/** the latest chat with each other user, newest first */
	public List<ChatDo> getConversations() {
		// Because _id autoincrements, the highest _id per partner is the newest message. Only the
		// inner query uses the owner argument.
		return query("SELECT * FROM chat WHERE _id IN (SELECT MAX(_id) FROM chat WHERE owner = ? GROUP BY " + OTHER
				+ ") ORDER BY _id DESC");
	}

	public void setRead(Integer otherUid) {
		ContentValues v = new ContentValues();
		v.put("read", true);
		// Only messages sent by otherUid are marked as read.
		db.update("chat", v, "owner = ? AND fuid = ?", new String[] { DbHelper.owner(), String.valueOf(otherUid) });
	}

	public void clear() {
		db.delete("chat", "owner = ?", new String[] { DbHelper.owner() });
	}

	private List<ChatDo> query(String sql, String... args) {
		// The owner always fills the first placeholder, so every SQL passed in must have the owner
		// as its first placeholder.
		String[] all = new String[args.length + 1];
		all[0] = DbHelper.owner();
		System.arraycopy(args, 0, all, 1, args.length);
		Cursor c = db.rawQuery(sql, all);
		List<ChatDo> list = new ArrayList<ChatDo>();
		while (c.moveToNext()) {
			ChatDo chat = new ChatDo();
			chat.set_id(c.getLong(c.getColumnIndexOrThrow("_id")));
			chat.setFuid(c.getInt(c.getColumnIndexOrThrow("fuid")));
			chat.setTuid(c.getInt(c.getColumnIndexOrThrow("tuid")));
			chat.setMid(c.getInt(c.getColumnIndexOrThrow("mid")));
			chat.setCtime(c.getLong(c.getColumnIndexOrThrow("ctime")));
			chat.setContent(c.getString(c.getColumnIndexOrThrow("content")));
			chat.setState(c.getInt(c.getColumnIndexOrThrow("state")) != 0);
			chat.setRead(c.getInt(c.getColumnIndexOrThrow("read")) != 0);
			list.add(chat);
		}
		c.close();
		return list;
	}
}
