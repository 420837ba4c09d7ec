package cn.com.tx.aus.util.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果，形如 resultStatus={6001};memo={未支付};result={}
 * 
 */
public class Result {

	private String result;

	public Result(String rst) {
		Matcher m = Pattern.compile("memo=\\{([^}]*)\\}").matcher(rst);
		result = m.find() ? m.group(1) : rst;
	}

	/** 给用户看的说明(memo) */
	public String getResult() {
		return result;
	}
}
