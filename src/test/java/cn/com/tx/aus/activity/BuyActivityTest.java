package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

	@Before
	public void setUp() {
		TestEnv.signIn(1, "买家");
	}

	/** picks the pay type (its row in the dialog) and buys the screen's first product */
	private static void buy(BuyActivity a, int row) {
		a.findViewById(R.id.morezhifu).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((ListView) d.findViewById(R.id.list)).setItemChecked(row, true);
		d.findViewById(R.id.ok).performClick();
		((LinearLayout) a.findViewById(R.id.products)).getChildAt(0).performClick();
	}

	private static void expectToast(int before, String text) {
		TestEnv.waitFor(() -> ShadowToast.shownToastCount() > before);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyPayTypeReachesItsBranchAndAnswersUnpaid() {
		BuyActivity a = Robolectric.setupActivity(BuySvipActivity.class);
		String[] answers = { "支付宝：未支付", "未支付", "未支付", "壹付通：未支付" };
		for (int row = 0; row < answers.length; row++) {
			int before = ShadowToast.shownToastCount();
			buy(a, row);
			expectToast(before, answers[row]);
		}

		buy(a, 4);
		TestEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent card = shadowOf(a).getNextStartedActivity();
		assertEquals(300, card.getIntExtra("sellId", 0));
		RechargeableActivity r = Robolectric.buildActivity(RechargeableActivity.class, card).setup().get();
		((EditText) r.findViewById(R.id.card)).setText("1234567890");
		((EditText) r.findViewById(R.id.pwd)).setText("9876543210");
		((EditText) r.findViewById(R.id.amt)).setText("50");
		int before = ShadowToast.shownToastCount();
		r.findViewById(R.id.pay).performClick();
		expectToast(before, "未支付");
	}
}
