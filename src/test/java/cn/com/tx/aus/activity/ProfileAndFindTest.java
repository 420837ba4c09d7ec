/*
 * Exercises the profile screen, the once-a-day hello, who viewed me, the find, circle and buy
 * screens, the QiuBo broadcast and SearchAdapter rows under Robolectric. The static user helper,
 * which other tests also import, creates a signed-in user with a province, city and height. Tests
 * then set F.user to whichever user should be acting. Profiles open through the "UI" extra holding
 * a uid. Asynchronous loads are awaited with TestEnv.waitFor before the test asserts on texts,
 * toasts, dialogs or started intents.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import cn.com.tx.aus.activity.adapter.SearchAdapter;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.location.NearByActivity;
import cn.com.tx.aus.location.SearchNearbyActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

/** The profile, hello once a day, the circle and find screens, who viewed me, QiuBo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndFindTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	/** signs in a new user with a filled province, city and height */
	public static UserDo user(int sex, String nick, int province, int city, int height) {
		// p carries only the three fields to set and goes to amUser with null for the other two
		// arguments. The returned user comes from a second signIn with u after that update, not
		// from the u created before it.
		UserDo u = TestEnv.signIn(sex, nick), p = new UserDo();
		p.setProvince(province);
		p.setCity(city);
		p.setHeight(height);
		UserService.getInstance().amUser(u.getUid(), u.getSkey(), p, null, null);
		return TestEnv.signIn(u);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static PersonalInfoActivity profile(UserDo of) {
		return Robolectric.buildActivity(PersonalInfoActivity.class, new Intent().putExtra("UI", of.getUid())).setup().get();
	}

	@Test
	public void theProfileShowsHerFieldsAndASecondHelloWithin24hIsRefused() {
		UserDo her = user(2, "小美", 27, 2701, 165);
		UserDo more = new UserDo();
		more.setBlood(1);
		more.setJob(2);
		more.setSummary("想找个靠谱的人");
		UserWantDo want = new UserWantDo();
		want.setMinIncome(3);
		// Blood, job, summary and minimum income are stored for her before the viewer is signed
		// in, so the profile load returns them.
		UserService.getInstance().amUser(her.getUid(), her.getSkey(), more, want, null);
		F.user = user(1, "他", 27, 2702, 175);

		PersonalInfoActivity a = profile(her);
		// Once the nick shows, the load has completed, and the loading dialog must already be
		// closed.
		TestEnv.waitFor(() -> "小美".equals(text(a, R.id.nick)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		LocationDao l = new LocationDao(a);
		// The city text is the province name directly followed by the city name. For example, 27
		// and 2701 are each looked up in LocationDao and joined with no separator.
		assertEquals(l.getLocation(27).getName() + l.getLocation(2701).getName(), text(a, R.id.tv_info_city));
		assertEquals("165cm", text(a, R.id.tv_info_height));
		// The expected labels come from the same enum lookups the screen uses, so the test does
		// not hard-code their wording.
		assertEquals(BloodEnum.getBlood(1).value, text(a, R.id.blood));
		assertEquals(JobEnum.getJob(2).value, text(a, R.id.professional));
		assertEquals("想找个靠谱的人", text(a, R.id.monologue));
		assertEquals(IncomeEnum.getIncome(3).value, text(a, R.id.personals_income));

		// The first hello gives a confirmation toast and is recorded in PropertiesUtil. A second
		// one right after gives a refusal, and only its fixed prefix is compared.
		a.findViewById(R.id.sendHeart).performClick();
		assertEquals("已和对方打招呼", ShadowToast.getTextOfLatestToast());
		assertTrue(PropertiesUtil.getInstance().isHearted(her.getUid()));
		a.findViewById(R.id.sendHeart).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("距离下次对TA发送心动还有"));
	}

	@Test
	public void anErrorReplyClosesTheLoadingDialogAndSaysSo() {
		UserDo her = user(2, "她", 27, 2701, 160);
		F.user = user(1, "他", 27, 2701, 170);
		// A key the server rejects makes the profile request fail. The dialog closing and a toast
		// with the failure prefix show that the error path ran.
		F.user.setSkey("expired");
		PersonalInfoActivity a = profile(her);
		TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加载失败"));
		// with no profile loaded the send buttons do nothing
		for (int id : new int[] { R.id.sendHeart, R.id.sendPhone, R.id.sendMsg2 }) {
			a.findViewById(id).performClick();
		}
		// A single null check covers all three clicks, because getNextStartedActivity would have
		// returned the first intent any of them started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void whoViewedMeCountsForAllAndListsForVipWhoOpensTheProfile() {
		UserDo her = user(2, "被看", 1, 101, 160);
		// Her and his users are created in province 1 with different cities. Opening her profile
		// as him records the visit that she later sees.
		UserDo him = user(1, "来访", 1, 102, 180);
		F.user = him;
		PersonalInfoActivity a = profile(her);
		TestEnv.waitFor(() -> "被看".equals(text(a, R.id.nick)));

		F.user = her;
		LookmeActivity count = Robolectric.setupActivity(LookmeActivity.class);
		// The count screen shows how many users looked, 1 here, to non-VIP users.
		TestEnv.waitFor(() -> "最近有1人看过你，开通VIP即可查看是谁".equals(text(count, R.id.count)));
		LookmeVipActivity v = Robolectric.setupActivity(LookmeVipActivity.class);
		// The adapter is set only after the asynchronous load, so the test waits for it to be
		// non-null before counting rows.
		TestEnv.waitFor(() -> v.list.getAdapter() != null);
		assertEquals(1, v.list.getAdapter().getCount());
		shadowOf(v.list).performItemClick(0);
		Intent opened = shadowOf(v).getNextStartedActivity();
		assertEquals(PersonalInfoActivity.class.getName(), opened.getComponent().getClassName());
		// The visitor row opens the profile with a whole UserDo under "UP", unlike the "UI" uid
		// extra used by the profile helper above.
		assertEquals(him.getUid(), ((UserDo) opened.getSerializableExtra("UP")).getUid());
	}

	@Test
	public void eachFindItemOpensItsScreen() {
		F.user = user(1, "他", 27, 2702, 175);
		Tab6FindActivity find = Robolectric.setupActivity(Tab6FindActivity.class);
		int[] items = { R.id.huhuan, R.id.qiubo, R.id.nearby, R.id.zhenghun, R.id.lookme };
		// items and opened are parallel arrays: clicking items[i] must start opened[i], and each
		// click's intent is taken off the queue before the next click.
		Class<?>[] opened = { ExchangePhoneActivity.class, QiuBoActivity.class, SearchNearbyActivity.class, Tab5LoveActivity.class,
				LookmeActivity.class };
		for (int i = 0; i < items.length; i++) {
			find.findViewById(items[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		}
		TabFindActivity tabFind = Robolectric.setupActivity(TabFindActivity.class);
		tabFind.findViewById(R.id.find_rl_4).performClick();
		assertEquals(ExchangePhoneActivity.class.getName(), shadowOf(tabFind).getNextStartedActivity().getComponent().getClassName());
		TabBuyActivity buy = Robolectric.setupActivity(TabBuyActivity.class);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) buy.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Measuring the pager makes it create its first page, so getChildAt(0) exists. The check
		// then confirms that the list's context is an activity that is not destroyed.
		pager.measure(0, 0);
		assertFalse(((android.app.Activity) pager.getChildAt(0).findViewById(R.id.pinnedListView).getContext()).isDestroyed());
	}

	@Test
	public void circleItemsOpenTheirScreensAndTheExchangeAsksToBuyFirst() {
		UserDo me = user(1, "圈子", 27, 2702, 175);
		CircleActivity circle = Robolectric.setupActivity(CircleActivity.class);
		ViewGroup menu = (ViewGroup) circle.findViewById(R.id.id_menulayout);
		Class<?>[] opened = { Tab5LoveActivity.class, QiuBoActivity.class, BuySvipActivity.class, LookmeActivity.class,
				NearByActivity.class };
		for (int i = 0; i < opened.length; i++) {
			menu.getChildAt(i).performClick();
			// For this user, the third menu item starts nothing and shows a dialog. Its cancel
			// button then starts BuySvipActivity, which the shared assertion below checks.
			if (i == 2) {
				assertNull(shadowOf(circle).getNextStartedActivity());
				ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
			}
			assertEquals(opened[i].getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
		}
		// After the server marks the user as VIP and the sign-in is repeated, the same third item
		// goes straight to ExchangePhoneActivity.
		TestEnv.server().setVip(me.getUid(), 5);
		TestEnv.signIn(me);
		menu.getChildAt(2).performClick();
		assertEquals(ExchangePhoneActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qiuBoReachesTheOtherSex() {
		// A receiver of sex 1 in the same city is created first, so the sender of sex 2 has at
		// least one recipient. The regex requires a count of 1 or more with no leading zero.
		user(1, "收", 3, 301, 175);
		F.user = user(2, "发", 3, 301, 160);
		QiuBoActivity q = Robolectric.setupActivity(QiuBoActivity.class);
		((EditText) q.findViewById(R.id.content)).setText("有人一起爬山吗");
		q.findViewById(R.id.send).performClick();
		TestEnv.waitFor(() -> text(q, R.id.tip).matches("秋波已送达[1-9][0-9]*位异性"));
	}

	@Test
	public void aSearchAdapterRowShowsTheSummaryAndTheHelloState() {
		List<UserDo> users = new ArrayList<UserDo>();
		for (int i = 0; i < 8; i++) {
			UserDo u = new UserDo();
			u.setUid(100 + i);
			u.setSummary("简介" + i);
			users.add(u);
		}
		QiuBoActivity host = Robolectric.setupActivity(QiuBoActivity.class);
		// The row for position 1 is expected to show the summary of the user at index 6, not index
		// 1. No hello has been sent, so its noheart view is visible.
		View row = new SearchAdapter(host, users).getView(1, null, new ListView(host));
		assertEquals("简介6", ((TextView) row.findViewById(R.id.person_elucidation)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.noheart).getVisibility());
	}
}
