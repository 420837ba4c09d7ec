package cn.com.tx.aus.util;

import android.content.Context;
import android.content.SharedPreferences;
import cn.com.tx.aus.F;

public class PropertiesUtil {

	public enum SpKey {
		CheckIDcard, CheckUpdate, CouponId, EndTime, HasSvip, IsUsed, isSayHello, phone, recommendCacheTime, searchOption, vibrator,
		passWord, askPhone, helloReplyed
	}

	private static final long DAY = 24 * 60 * 60 * 1000L;

	private static PropertiesUtil instance;

	private final Context app;
	private final SharedPreferences sp;

	private PropertiesUtil() {
		app = F.APPLICATION;
		sp = app.getSharedPreferences("aus", Context.MODE_PRIVATE);
	}

	/** over F.APPLICATION's preferences (made anew when the application changes) */
	public static synchronized PropertiesUtil getInstance() {
		if (instance == null || instance.app != F.APPLICATION) {
			instance = new PropertiesUtil();
		}
		return instance;
	}

	public String getString(Object key, String def) {
		return sp.getString(key.toString(), def);
	}

	public void setString(Object key, String value) {
		sp.edit().putString(key.toString(), value).commit();
	}

	public boolean getBoolean(Object key, boolean def) {
		return sp.getBoolean(key.toString(), def);
	}

	public void setBoolean(Object key, boolean value) {
		sp.edit().putBoolean(key.toString(), value).commit();
	}

	public int getInt(Object key, int def) {
		return sp.getInt(key.toString(), def);
	}

	public void setInt(Object key, int value) {
		sp.edit().putInt(key.toString(), value).commit();
	}

	public long getLong(Object key, long def) {
		return sp.getLong(key.toString(), def);
	}

	public void setLong(Object key, long value) {
		sp.edit().putLong(key.toString(), value).commit();
	}

	public void remove(Object key) {
		sp.edit().remove(key.toString()).commit();
	}

	/** remembers the uid whose credentials were handed out on this phone */
	public void setPassWord(String uid) {
		setString(SpKey.passWord, uid);
	}

	public String getPassWord() {
		return getString(SpKey.passWord, null);
	}

	/** the signed-in user is the one registered (or whose password was set) on this phone */
	public boolean isRegister() {
		return F.user != null && String.valueOf(F.user.getUid()).equals(getPassWord());
	}

	/** the exchange-phone prompt: once a day per user */
	public boolean isAskPhone() {
		String key = SpKey.askPhone + String.valueOf(F.user.getUid());
		if (System.currentTimeMillis() - getLong(key, 0) < DAY) {
			return false;
		}
		setLong(key, System.currentTimeMillis());
		return true;
	}

	/** a hello was sent to uid within 24 h (1 is the "not sent" mark the screens use) */
	public boolean isHearted(int uid) {
		long last = getLong(SpKey.isSayHello + String.valueOf(uid), 0);
		return last != 1 && System.currentTimeMillis() - last <= DAY;
	}

	public boolean isHelloReplyed(int fuid) {
		return getBoolean(helloKey(fuid), false);
	}

	public void addHelloReplyed(int fuid) {
		setBoolean(helloKey(fuid), true);
	}

	private String helloKey(int fuid) {
		return SpKey.helloReplyed + String.valueOf(F.user.getUid()) + "_" + fuid;
	}
}
