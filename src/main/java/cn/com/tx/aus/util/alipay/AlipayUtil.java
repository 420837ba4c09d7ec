package cn.com.tx.aus.util.alipay;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;
import cn.com.tx.aus.util.JsonUtil;

/**
 * 支付宝订单
 * 
 */
public class AlipayUtil {

	/** 服务器生成的单号，失败为null */
	public static String getOrderId(int sellId) {
		AusResultDo rst = PayService.getInstance().newOrder(sellId);
		if (rst.isError()) {
			return null;
		}
		return JsonUtil.json2JsonObject(rst.getResut().toString()).getString("orderId");
	}

	/** 交给AliPay.pay的订单信息，couponId为0时不用优惠券 */
	public static String getPayInfo(int sellId, int couponId) {
		String orderId = getOrderId(sellId);
		if (orderId == null) {
			return null;
		}
		return "out_trade_no=\"" + orderId + "\"&sell_id=\"" + sellId + "\"&coupon_id=\"" + couponId + "\"";
	}
}
