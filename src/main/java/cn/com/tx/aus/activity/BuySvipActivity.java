/*
 * Store screen titled for SVIP, offering only the SVIP product.
 */
package cn.com.tx.aus.activity;

public class BuySvipActivity extends BuyActivity {

	public BuySvipActivity() {
		super("购买SVIP", SVIP);
	}
}
