/*
 * Store screen offering only the combined monthly plus VIP product.
 */
package cn.com.tx.aus.activity;

public class BuyMonthVipActivity extends BuyActivity {

	public BuyMonthVipActivity() {
		super("包月VIP", MONTH_VIP);
	}
}
