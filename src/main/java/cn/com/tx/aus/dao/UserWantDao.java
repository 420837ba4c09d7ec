/*
 * Keeps partner-wish criteria as JSON text in the local want table, one row per uid. save
 * serialises a UserWantDo with JsonUtil and replaces any conflicting row. getUserWant parses the
 * stored text back into an object.
 */
package cn.com.tx.aus.dao;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.util.JsonUtil;

/** what each user wants in a partner, by uid */
public class UserWantDao {

	private final SQLiteDatabase db;

	public UserWantDao(Context context) {
		db = DbHelper.db(context);
	}

	public void save(Integer uid, UserWantDo want) {
		ContentValues v = new ContentValues();
		v.put("uid", uid);
		v.put("json", JsonUtil.Object2Json(want));
		db.insertWithOnConflict("want", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** null when none is stored */
	public UserWantDo getUserWant(Integer uid) {
		List<String> rows = DbHelper.strings(db.rawQuery("SELECT json FROM want WHERE uid = ?", new String[] { String.valueOf(uid) }));
		// Only the first returned string is parsed. An empty list gives null.
		return rows.isEmpty() ? null : JsonUtil.Json2T(rows.get(0), UserWantDo.class);
	}

	public void clear() {
		// Deletes every stored wish, whatever the uid.
		db.delete("want", null, null);
	}
}
