package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.UserService;

/** Job 10: an exchange asked by one user waits in both users' request grids, and moves once answered. */
@RunWith(RobolectricTestRunner.class)
public class ExchangePhoneTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	private static ExchangePhoneActivity open(UserDo user, boolean replied) {
		F.user = user;
		ExchangePhoneActivity screen = Robolectric.setupActivity(ExchangePhoneActivity.class);
		TestEnv.waitFor(() -> (replied ? screen.data_had : screen.data_ask).size() == 1);
		assertEquals(0, (replied ? screen.data_ask : screen.data_had).size());
		return screen;
	}

	@Test
	public void askedExchangeShowsWaitingForBothThenReplied() {
		UserDo her = MeTest.signIn(2, "她");
		UserDo me = MeTest.signIn(1, "他");
		UserService.getInstance().changePhone(me.getUid(), me.getSkey(), her.getUid());
		assertEquals(her.getUid(), open(me, false).data_ask.get(0).getUser().getUid());
		assertEquals(me.getUid(), open(her, false).data_ask.get(0).getUser().getUid());

		UserService.getInstance().changePhone(her.getUid(), her.getSkey(), me.getUid());
		open(me, true);
		open(her, true);
	}
}
