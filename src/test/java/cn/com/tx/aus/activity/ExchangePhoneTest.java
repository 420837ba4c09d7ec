package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.dao.domain.UserDo;

/** 换电话 on a profile asks for the exchange, which waits in both users' grids and moves once answered. */
@RunWith(RobolectricTestRunner.class)
public class ExchangePhoneTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	/** 换电话 on that user's profile; an SVIP without a phone gives one in the dialog first */
	private static PersonalInfoActivity exchange(UserDo with) {
		PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent().putExtra("UI", with.getUid()))
				.setup().get();
		TestEnv.waitFor(() -> with.getNick().equals(ProfileAndFindTest.text(a, R.id.nick)));
		a.findViewById(R.id.sendPhone).performClick();
		return a;
	}

	private static void askWithPhone(UserDo with, String phone) {
		exchange(with);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.phone)).setText(phone);
		int toasts = ShadowToast.shownToastCount();
		d.findViewById(R.id.ok).performClick();
		TestEnv.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("已发出互换请求，请等待对方同意", ShadowToast.getTextOfLatestToast());
	}

	private static ExchangePhoneActivity open(UserDo user, boolean replied) {
		F.user = user;
		ExchangePhoneActivity screen = Robolectric.setupActivity(ExchangePhoneActivity.class);
		TestEnv.waitFor(() -> (replied ? screen.data_had : screen.data_ask).size() == 1);
		assertEquals(0, (replied ? screen.data_ask : screen.data_had).size());
		return screen;
	}

	@Test
	public void anSvipAsksFromAProfileThenBothWaitUntilTheOtherAsksBack() {
		UserDo her = TestEnv.signIn(2, "她"), me = TestEnv.signIn(1, "他");
		PersonalInfoActivity profile = exchange(her);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		assertEquals(BuySvipActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

		TestEnv.server().setVip(me.getUid(), 4);
		TestEnv.server().setVip(her.getUid(), 4);
		TestEnv.signIn(me);
		askWithPhone(her, "13800000001");
		me = F.user;
		assertEquals(her.getUid(), open(me, false).data_ask.get(0).getUser().getUid());
		her = TestEnv.signIn(her);
		assertEquals(me.getUid(), open(her, false).data_ask.get(0).getUser().getUid());

		askWithPhone(me, "13800000002");
		open(me, true);
		open(her, true);
	}
}
