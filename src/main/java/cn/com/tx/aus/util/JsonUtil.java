package cn.com.tx.aus.util;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

	public static String Object2Json(Object o) {
		return JSON.toJSONString(o);
	}

	public static JSONObject Object2JsonObject(Object o) {
		return (JSONObject) JSON.toJSON(o);
	}

	public static JSONObject json2JsonObject(String json) {
		try {
			Object o = JSON.parse(json);
			return o instanceof JSONObject ? (JSONObject) o : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T Json2T(String json, Class<T> clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> Json2List(String json, Class<T> clazz) {
		try {
			return JSON.parseArray(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONArray list2JsonSerial(List<?> list) {
		return (JSONArray) JSON.toJSON(list);
	}
}
