/*
 * Checks PropertiesUtil's per-user flags under Robolectric. The hello time stored under
 * SpKey.isSayHello plus a uid counts for one day, and isAskPhone answers true once for each
 * signed-in uid.
 */
package cn.com.tx.aus.util;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

@RunWith(RobolectricTestRunner.class)
public class PropertiesUtilTest {

	private PropertiesUtil props;

	@Before
	public void setUp() {
		// Both F.APPLICATION and F.user are set before getInstance is called.
		F.APPLICATION = RuntimeEnvironment.getApplication();
		signIn(10);
		props = PropertiesUtil.getInstance();
	}

	@Test
	public void heartedWithinADayOfTheStoredHello() {
		assertFalse(props.isHearted(30));
		// 23 hours ago is inside the day; 25 hours ago is outside it.
		props.setLong(SpKey.isSayHello + "30", System.currentTimeMillis() - 23 * 3600 * 1000L);
		assertTrue(props.isHearted(30));
		props.setLong(SpKey.isSayHello + "30", System.currentTimeMillis() - 25 * 3600 * 1000L);
		assertFalse(props.isHearted(30));
	}

	@Test
	public void askPhoneOncePerDayPerUser() {
		assertTrue(props.isAskPhone());
		assertFalse(props.isAskPhone());
		// A different uid gets its own first answer.
		signIn(11);
		assertTrue(props.isAskPhone());
	}

	private static void signIn(int uid) {
		F.user = new UserDo();
		F.user.setUid(uid);
	}
}
