/*
 * Saves, lists and deletes photo rows in the local SQLite table photo, using the database handle
 * that DbHelper.db returns. getUserPhotos builds UserPhotoDo objects from the rows for one uid.
 */
package cn.com.tx.aus.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.com.tx.aus.dao.domain.UserPhotoDo;

/** users' photos, by pid */
public class UserPhotoDao {

	private final SQLiteDatabase db;

	public UserPhotoDao(Context context) {
		db = DbHelper.db(context);
	}

	public void save(UserPhotoDo photo) {
		ContentValues v = new ContentValues();
		v.put("pid", photo.getPid());
		v.put("uid", photo.getUid());
		v.put("url", photo.getUrl());
		// On a unique-key conflict, CONFLICT_REPLACE deletes the old row and inserts this one, so
		// the insert does not fail.
		db.insertWithOnConflict("photo", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<UserPhotoDo> getUserPhotos(Integer uid) {
		// Rows come back in ascending pid order. uid is bound as text through String.valueOf.
		Cursor c = db.rawQuery("SELECT pid, url FROM photo WHERE uid = ? ORDER BY pid", new String[] { String.valueOf(uid) });
		List<UserPhotoDo> list = new ArrayList<UserPhotoDo>();
		while (c.moveToNext()) {
			UserPhotoDo p = new UserPhotoDo();
			p.setPid(c.getInt(0));
			// uid is not selected, so each photo gets the uid that the WHERE clause matched.
			p.setUid(uid);
			p.setUrl(c.getString(1));
			list.add(p);
		}
		c.close();
		// Returns an empty list when no row matches.
		return list;
	}

	public void delete(Integer pid) {
		db.delete("photo", "pid = ?", new String[] { String.valueOf(pid) });
	}

	public void clear() {
		// A null where clause deletes every row of the table.
		db.delete("photo", null, null);
	}
}
