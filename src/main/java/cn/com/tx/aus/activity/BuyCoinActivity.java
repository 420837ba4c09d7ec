/*
 * Store screen titled for gold beans, offering only the COIN product.
 */
package cn.com.tx.aus.activity;

public class BuyCoinActivity extends BuyActivity {

	public BuyCoinActivity() {
		super("购买金豆", COIN);
	}
}
