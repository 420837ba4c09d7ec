/*
 * Builds string parameter maps for each user call and passes them with an inherited call key to
 * execute, or to executeWithFile when a file is uploaded. Most calls start from session(uid,
 * skey); login, fastRegister and checkUpdate don't. Numbers are sent as their decimal text,
 * converted with toString or + "". The single instance is created in a static block before
 * getInstance can run.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户服务
 * 
 */
public class UserService extends BaseService {

	private static UserService instance;

	static {
		instance = new UserService();
	}

	public static UserService getInstance() {
		return instance;
	}

	private UserService() {

	}

	/**
	 * uid must not be null, because toString is called on it.
	 */
	private Map<String, String> session(Integer uid, String skey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		return map;
	}

	/**
	 * Uses password instead of skey, since there is no session yet.
	 */
	public AusResultDo login(Integer uid, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("password", password);
		return execute(login, map);
	}

	public AusResultDo autoLogin(Integer uid, String skey) {
		return execute(autoLogin, session(uid, skey));
	}

	/**
	 * birth is optional: null leaves the key out. sex goes as its decimal text, e.g. 1 becomes
	 * "1".
	 */
	public AusResultDo fastRegister(byte sex, String nick, Long birth) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sex", sex + "");
		map.put("nick", nick);
		if (birth != null) {
			map.put("birth", birth.toString());
		}
		return execute(fastRegister, map);
	}

	public AusResultDo checkUpdate(int versionCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("version", versionCode + "");
		return execute(checkUpdate, map);
	}

	/**
	 * 更新自己的信息：user 中非空的字段写入服务端（xy 为位置），faceFile 不为空时同时上传头像
	 */
	public AusResultDo amUser(Integer uid, String skey, UserDo user, UserWantDo want, File faceFile) {
		Map<String, String> map = session(uid, skey);
		// A null user or want leaves its key out entirely rather than sending a null value.
		if (user != null) {
			map.put("user", JsonUtil.Object2Json(user));
		}
		if (want != null) {
			map.put("want", JsonUtil.Object2Json(want));
		}
		// With a file, the same map goes through executeWithFile instead of execute.
		if (faceFile != null) {
			return executeWithFile(amUser, map, faceFile);
		}
		return execute(amUser, map);
	}

	public AusResultDo changePassword(Integer uid, String skey, String password) {
		Map<String, String> map = session(uid, skey);
		map.put("password", password);
		return execute(changepwd, map);
	}

	public AusResultDo vipInfo(Integer uid, String skey) {
		return execute(vipInfo, session(uid, skey));
	}

	/**
	 * The same session map is sent, plus the file.
	 */
	public AusResultDo uploadPhoto(Integer uid, String skey, File file) {
		return executeWithFile(uploadPic, session(uid, skey), file);
	}

	/**
	 * pid must not be null, because toString is called on it.
	 */
	public AusResultDo delPhoto(Integer uid, String skey, Integer pid) {
		Map<String, String> map = session(uid, skey);
		map.put("pid", pid.toString());
		return execute(delPhoto, map);
	}

	public AusResultDo requestPhone(Integer uid, String skey, String phone) {
		Map<String, String> map = session(uid, skey);
		map.put("phone", phone);
		return execute(request, map);
	}

	public AusResultDo bindPhone(Integer uid, String skey, String phone, String code) {
		Map<String, String> map = session(uid, skey);
		map.put("phone", phone);
		map.put("code", code);
		return execute(bindphone, map);
	}

	/**
	 * fuid is the other user; it must not be null.
	 */
	public AusResultDo changePhone(Integer uid, String skey, Integer fuid) {
		Map<String, String> map = session(uid, skey);
		map.put("fuid", fuid.toString());
		return execute(changePhone, map);
	}

	public AusResultDo getMyChangePhones(Integer uid, String skey) {
		return execute(getMyChangePhones, session(uid, skey));
	}

	public AusResultDo postIdcard(Integer uid, String skey, File file) {
		return executeWithFile(upidcard, session(uid, skey), file);
	}

	public AusResultDo saysns(Integer uid, String skey, Integer fuid) {
		Map<String, String> map = session(uid, skey);
		map.put("fuid", fuid.toString());
		return execute(saysns, map);
	}

	public AusResultDo askDraw(Integer uid, String skey) {
		return execute(askdraw, session(uid, skey));
	}

	public AusResultDo askAward(Integer uid, String skey) {
		return execute(askaward, session(uid, skey));
	}

	/**
	 * fuid is optional and null leaves it out; content is always put, even when null.
	 */
	public AusResultDo addReport(Integer uid, String skey, Integer fuid, String content) {
		Map<String, String> map = session(uid, skey);
		if (fuid != null) {
			map.put("fuid", fuid.toString());
		}
		map.put("content", content);
		return execute(addReport, map);
	}

	public AusResultDo addLoveTree(Integer uid, String skey, String content) {
		Map<String, String> map = session(uid, skey);
		map.put("content", content);
		return execute(addLoveTree, map);
	}

	/**
	 * utime is sent as decimal text; LoveTreeLoadRunnable passes its time here.
	 */
	public AusResultDo getLoveTree(Integer uid, String skey, long utime) {
		Map<String, String> map = session(uid, skey);
		map.put("utime", utime + "");
		return execute(getLoveTree, map);
	}
}
