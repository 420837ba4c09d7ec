/*
 * Opens the app's SQLite database, aus.db, at version 1 and creates every table in SCHEMA on first
 * open. db shares one helper among the DAOs. owner gives the signed-in uid as the string bound to
 * owner columns, and strings reads a single-column result into a list.
 */
package cn.com.tx.aus.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import cn.com.tx.aus.F;

/** the app's one database; owner is the signed-in uid for rows that are that user's own */
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * The chat, recommend and lovetree rows carry an owner. The user, photo and want rows are
	 * keyed by uid alone and are shared across accounts.
	 */
	private static final String[] SCHEMA = {
			"CREATE TABLE user (uid INTEGER PRIMARY KEY, json TEXT NOT NULL)",
			"CREATE TABLE chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner INTEGER NOT NULL, fuid INTEGER, tuid INTEGER,"
					+ " mid INTEGER, ctime INTEGER, content TEXT, state INTEGER NOT NULL DEFAULT 0, read INTEGER NOT NULL DEFAULT 0)",
			"CREATE INDEX chat_owner ON chat (owner, fuid, tuid)",
			"CREATE TABLE recommend (owner INTEGER NOT NULL, page INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY (owner, page))",
			"CREATE TABLE lovetree (owner INTEGER NOT NULL, id INTEGER NOT NULL, utime INTEGER NOT NULL, json TEXT NOT NULL,"
					+ " PRIMARY KEY (owner, id))",
			"CREATE TABLE photo (pid INTEGER PRIMARY KEY, uid INTEGER NOT NULL, url TEXT)",
			"CREATE TABLE want (uid INTEGER PRIMARY KEY, json TEXT NOT NULL)" };

	private static DbHelper instance;

	private final Context app;

	private DbHelper(Context app) {
		super(app, "aus.db", null, 1);
		this.app = app;
	}

	static synchronized SQLiteDatabase db(Context context) {
		Context app = context.getApplicationContext();
		// A new helper replaces the old one when a different application context arrives.
		if (instance == null || instance.app != app) {
			instance = new DbHelper(app);
		}
		return instance.getWritableDatabase();
	}

	static String owner() {
		// F.user must be set before any DAO reads or writes owned rows.
		return String.valueOf(F.user.getUid());
	}

	/** the first column of each row */
	static List<String> strings(Cursor c) {
		List<String> list = new ArrayList<String>();
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		// The cursor is closed here, so callers must not use it afterwards.
		c.close();
		return list;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : SCHEMA) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
