package cn.com.tx.aus.dao;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSo;
import cn.com.tx.aus.util.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/** users seen by the app, by uid, kept as their JSON */
public class UserDao {

	private final SQLiteDatabase db;

	public UserDao(Context context) {
		db = DbHelper.db(context);
	}

	/** stores (replaces) the user; the row id, or -1 on failure */
	public long addUser(UserDo user) {
		return save(user.getUid(), JsonUtil.Object2Json(user));
	}

	/** writes only the non-null fields of user over the stored ones */
	public void updateUser(UserDo user) {
		JSONObject stored = JsonUtil.json2JsonObject(json(user.getUid()));
		if (stored == null) {
			stored = new JSONObject();
		}
		stored.putAll(JsonUtil.json2JsonObject(JsonUtil.Object2Json(user)));
		save(user.getUid(), stored.toJSONString());
	}

	public UserSo getUserSo(int uid) {
		return JsonUtil.Json2T(json(uid), UserSo.class);
	}

	public void clear() {
		db.delete("user", null, null);
	}

	private long save(Integer uid, String json) {
		ContentValues v = new ContentValues();
		v.put("uid", uid);
		v.put("json", json);
		return db.insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private String json(Integer uid) {
		List<String> rows = DbHelper.strings(db.rawQuery("SELECT json FROM user WHERE uid = ?", new String[] { String.valueOf(uid) }));
		return rows.isEmpty() ? null : rows.get(0);
	}
}
