/*
 * Store screen for monthly letters, offering only the MONTH product.
 */
package cn.com.tx.aus.activity;

public class BuyMonthActivity extends BuyActivity {

	public BuyMonthActivity() {
		super("写信包月", MONTH);
	}
}
