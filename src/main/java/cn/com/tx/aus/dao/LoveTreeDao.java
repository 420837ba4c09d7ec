/*
 * Caches love wall posts as JSON, keyed by owner and post id, and keeps each post's utime as a
 * column so that older posts can be paged from the cache.
 */
package cn.com.tx.aus.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.util.JsonUtil;

/** the love wall posts the signed-in user has loaded */
public class LoveTreeDao {

	private final SQLiteDatabase db;

	public LoveTreeDao(Context context) {
		db = DbHelper.db(context);
	}

	public void saveLoveTree(List<LoveTreeDo> posts) {
		// A single transaction makes the batch all-or-nothing.
		db.beginTransaction();
		try {
			for (LoveTreeDo post : posts) {
				ContentValues v = new ContentValues();
				v.put("owner", DbHelper.owner());
				v.put("id", post.getId());
				v.put("utime", post.getUtime());
				v.put("json", JsonUtil.Object2Json(post));
				// A post already cached under the same owner and id is replaced.
				db.insertWithOnConflict("lovetree", null, v, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** the cached posts older than time, newest first */
	public List<LoveTreeDo> getLoveTreeCache(long time) {
		List<LoveTreeDo> list = new ArrayList<LoveTreeDo>();
		// The comparison is strict: a post whose utime equals time is not returned.
		for (String json : DbHelper.strings(db.rawQuery("SELECT json FROM lovetree WHERE owner = ? AND utime < ? ORDER BY utime DESC",
				new String[] { DbHelper.owner(), String.valueOf(time) }))) {
			list.add(JsonUtil.Json2T(json, LoveTreeDo.class));
		}
		return list;
	}
}
