/*
 * Store screen titled for VIP, offering only the VIP product.
 */
package cn.com.tx.aus.activity;

public class BuyVipActivity extends BuyActivity {

	public BuyVipActivity() {
		super("购买VIP", VIP);
	}
}
