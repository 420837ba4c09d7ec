/*
 * Keeps one JSON array of recommended users per owner and page number; each save replaces the page
 * and each read decodes it back.
 */
package cn.com.tx.aus.dao;

import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;

/** the signed-in user's recommended users, by page (0 is the first) */
public class RecommendDao {

	private final SQLiteDatabase db;

	public RecommendDao(Context context) {
		db = DbHelper.db(context);
	}

	public void setRecommendCache(int page, List<UserDo> users) {
		ContentValues v = new ContentValues();
		v.put("owner", DbHelper.owner());
		v.put("page", page);
		v.put("json", JsonUtil.Object2Json(users));
		// Replaces any list already stored for the same owner and page.
		db.insertWithOnConflict("recommend", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** null when that page is not cached */
	public List<UserDo> getRecommendCache(int page) {
		List<String> rows = DbHelper.strings(db.rawQuery("SELECT json FROM recommend WHERE owner = ? AND page = ?",
				new String[] { DbHelper.owner(), String.valueOf(page) }));
		// At most one row can match, because owner and page form the primary key.
		return rows.isEmpty() ? null : JsonUtil.Json2List(rows.get(0), UserDo.class);
	}

	public void clearRecommendCache() {
		// Deletes only the signed-in user's pages.
		db.delete("recommend", "owner = ?", new String[] { DbHelper.owner() });
	}
}
