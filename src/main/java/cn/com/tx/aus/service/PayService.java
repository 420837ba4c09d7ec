/*
 * Sends the payment requests for the logged-in user. Each method builds a form from F.user's uid
 * and skey, the item's sellId and a fixed pack value, then posts it to its endpoint through
 * BaseService.execute. F.user and its uid must therefore be set before any call. Where a method
 * accepts couponId, it is added only when non-blank. The credit and debit calls differ only in
 * their endpoint.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务
 * 
 */
public class PayService extends BaseService {
	
	private PayService() {

	}
	
	private static PayService instance;
	
	/**
	 * Created lazily on the first call; the instance holds no state of its own.
	 */
	public static PayService getInstance(){
		if (instance == null) {  
			instance = new PayService();  
		}
		return instance;
	}

	public AusResultDo payByCredit(int sellId,String couponId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", sellId+"");
		map.put("pack", "tcjy");
		if(StringUtil.isNotBlank(couponId)){
			map.put("couponId", couponId);
		}
		return execute(payByCredit, map);
	}
	
	public AusResultDo payByDebit(int sellId,String couponId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", sellId+"");
		map.put("pack", "tcjy");
		if(StringUtil.isNotBlank(couponId)){
			map.put("couponId", couponId);
		}
		return execute(payByDebit, map);
	}

	/**
	 * Also forwards the amt, card, pwd and frp values exactly as given, without checking them.
	 */
	public AusResultDo payByNonBank(int sellId,String amt, String card,String pwd, String frp,String couponId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", sellId+"");
		map.put("amt", amt);
		map.put("card", card);
		map.put("pwd", pwd);
		map.put("frp", frp);
		map.put("pack", "tcjy");
		if(StringUtil.isNotBlank(couponId)){
			map.put("couponId", couponId);
		}
		return execute(payByNonBank, map);
	}
	
	public AusResultDo newOrder(int sellId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("sellId", sellId+"");
		map.put("pack", "tcjy");
		return execute(newOrder, map);
	}

}
