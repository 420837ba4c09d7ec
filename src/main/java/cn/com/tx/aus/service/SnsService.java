/*
 * Sends the social search and profile requests. Each method copies its arguments into a string
 * map, adds the caller's uid and skey, and posts to one BaseService endpoint, returning the
 * resulting AusResultDo. The single instance is created eagerly when the class loads. Unlike
 * PayService, the caller passes uid and skey explicitly rather than reading F.user.
 */
package cn.com.tx.aus.service;

import android.util.Log;

import cn.com.tx.aus.dao.domain.SearchDo;

import java.util.HashMap;
import java.util.Map;

/**
 * 交友服务
 * 
 */
public class SnsService extends BaseService {
	
	private static SnsService instance;
	
	static {
		instance=new SnsService();
	}
	
	public static SnsService getInstance(){
		return instance;
	}
	

	private SnsService() {

	}

	/**
	 * uid and fuid are converted with toString, so both must be non-null.
	 */
	public AusResultDo getFriendInfo(Integer uid, String skey, Integer fuid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("fuid", fuid.toString());
		return execute(friendInfo, map);
	}
	
	public AusResultDo getSimpleFriendInfo(Integer uid, String skey, Integer fuid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("fuid", fuid.toString());
		return execute(simpleFriendInfo, map);
	}

	/**
	 * Raw form of the search: each argument goes under the key of the same name, turned into a
	 * string by concatenating with "".
	 */
	public AusResultDo search(Integer uid, String skey, int p, int c, int d,
			byte s, byte i, byte e, int iw, int xw, byte ia, byte xa, int ih,
			int xh, int pg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("p", p + "");
		map.put("c", c + "");
		map.put("d", d + "");
		map.put("s", s + "");
		map.put("i", i + "");
		map.put("e", e + "");
		map.put("iw", iw + "");
		map.put("xw", xw + "");
		map.put("ia", ia + "");
		map.put("xa", xa + "");
		map.put("ih", ih + "");
		map.put("xh", xh + "");
		map.put("pg", pg + "");
		return execute(search, map);
	}

	/**
	 * Builds the same search form from a SearchDo. Any null field is sent as 0, and d, e, iw and
	 * xw are always 0. For example, a SearchDo with only sex 1 and minAge 20 set yields s=1, ia=20
	 * and 0 for every other filter.
	 */
	public AusResultDo search(Integer uid, String skey, SearchDo searchDo,
			int pg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("p", String.valueOf(searchDo.getLocate() == null ? 0 : searchDo.getLocate()));
		map.put("c", String.valueOf(searchDo.getCity() == null ? 0 : searchDo.getCity()));
		map.put("d", "0");
		map.put("s", String.valueOf(searchDo.getSex() == null ? 0 : searchDo.getSex()));
		map.put("i", String.valueOf(searchDo.getIncome() == null ? 0 : searchDo.getIncome()));
		map.put("e", "0");
		map.put("iw", "0");
		map.put("xw", "0");
		map.put("ia",
				String.valueOf(searchDo.getMinAge() == null ? 0 : searchDo.getMinAge()));
		map.put("xa",
				String.valueOf(searchDo.getMaxAge() == null ? 0 : searchDo.getMaxAge()));
		map.put("ih", String.valueOf(searchDo.getMinHeight() == null ? 0 : searchDo
				.getMinHeight()));
		map.put("xh", String.valueOf(searchDo.getMaxHeight() == null ? 0 : searchDo
				.getMaxHeight()));
		map.put("pg", pg + "");
		return execute(search, map);
	}

	public AusResultDo recommend(Integer uid, String skey, int pg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("pg", pg + "");
		return execute(recommend, map);
	}

	public AusResultDo lookme(Integer uid, String skey, long time) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("time", time + "");
		return execute(lookme, map);
	}

	public AusResultDo bomb(Integer uid, String skey, String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("content", content);
		return execute(bomb, map);
	}
	
	/**
	 * The first corner is sent as lon1/lat1 and the second as lon2/lat2, in decimal degrees. The
	 * page number goes under the key page, not pg as in search.
	 */
	public AusResultDo nearby(Integer uid,String skey,Integer s,double lon1,double lat1,double lon2,double lat2,int page){
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		map.put("s", s+"");
		map.put("lon1", lon1+"");
		map.put("lat1", lat1+"");
		map.put("lon2", lon2+"");
		map.put("lat2", lat2+"");
		map.put("page", page+"");
		// The debug log masks skey with asterisks but prints every other parameter.
		Log.d("parameter:", "uid:"+uid+",skey:***"+",s:"+s+",lon1:"+lon1+
				",lat1:"+lat1+",lon2:"+lon2+",lat2:"+lat2+",page:"+page);
		return execute(nearby,map);
	}
}
