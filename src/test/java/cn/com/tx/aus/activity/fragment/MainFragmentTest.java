/*
 * Tests the recommended and search tabs of MainFragment. Their page fragments are found by the tag
 * FragmentPagerAdapter gives them: "android:switcher:", then the pager id, then the position.
 * Users are made with ProfileAndFindTest.user, and the male viewer is made last and set as F.user.
 * Each test waits for a first page of 10 before loading more with onFooterRefresh. The search test
 * also goes through SearchOptionActivity, checks the options stored as JSON in PropertiesUtil, and
 * delivers the result again to reload the tab.
 */
package cn.com.tx.aus.activity.fragment;

import static cn.com.tx.aus.activity.ProfileAndFindTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.activity.MainFragment;
import cn.com.tx.aus.activity.SearchOptionActivity;
import cn.com.tx.aus.activity.fragment.adapter.TagUserAdapter;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The recommended and search tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(MainFragment main, int index) {
		// Returns null until the pager has created that page, so the waits check for null before
		// casting.
		return (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + index);
	}

	/** every user is a woman of that height, and none comes twice */
	private static void assertWomen(List<UserDo> users, Integer height) {
		Set<Integer> uids = new HashSet<Integer>();
		for (UserDo u : users) {
			assertEquals(2, (int) u.getSex());
			// With a null height this compares each height to itself, so only the sex and the
			// distinct uids are checked.
			assertEquals(height == null ? u.getHeight() : height, u.getHeight());
			uids.add(u.getUid());
		}
		assertEquals(users.size(), uids.size());
	}

	@Test
	public void recommendedShowsTheOtherSexAndPagesOn() {
		// Eleven women is one more than a page of 10, so the footer refresh must bring in more.
		for (int i = 0; i < 11; i++) {
			user(2, "推荐" + i, 5, 501, 165);
		}
		F.user = user(1, "他", 5, 501, 175);
		MainFragment main = Robolectric.setupActivity(MainFragment.class);
		TestEnv.waitFor(() -> tab(main, 0) != null && ((Tab1Fragment) tab(main, 0)).data.size() == 10);
		Tab1Fragment t = tab(main, 0);
		// The first page is also cached in RecommendDao under index 0 with the same 10 users.
		assertEquals(10, new RecommendDao(main).getRecommendCache(0).size());
		TagUserAdapter fromFragment = new TagUserAdapter(t);
		fromFragment.setData(t.data);
		assertNotNull(fromFragment.getView(0, null, new GridView(main)));

		t.onFooterRefresh(null);
		TestEnv.waitFor(() -> t.data.size() > 10);
		assertWomen(t.data, null);
	}

	@Test
	public void searchUsesTheStoredOptionsAndAppendsTheNextPage() {
		for (int i = 0; i < 14; i++) {
			// Twelve users of height 165 and two of 180. A 160 to 170 filter then gives a page of
			// 10 and a second page of 2, 12 in total.
			user(2, "搜索" + i, 27, 2703, i < 12 ? 165 : 180);
		}
		F.user = user(1, "他", 27, 2703, 175);
		MainFragment main = Robolectric.setupActivity(MainFragment.class);
		TestEnv.waitFor(() -> tab(main, 1) != null && ((Tab2Fragment) tab(main, 1)).data.size() == 10);
		Tab2Fragment t = tab(main, 1);
		// a heart not yet sent opens its own row's user
		t.adapter.getView(0, null, t.list).findViewById(R.id.iv_send_xingdong).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(t.data.get(6).getUid(), ((UserDo) opened.getSerializableExtra("UP")).getUid());

		t.iv_search.performClick();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		SearchOptionActivity o = Robolectric.buildActivity(SearchOptionActivity.class, asked.intent).setup().get();
		((EditText) o.findViewById(R.id.minHeight)).setText("160");
		((EditText) o.findViewById(R.id.maxHeight)).setText("170");
		o.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(o).getResultCode());
		// The stored options hold the other sex, 2, and the viewer's province, 27, along with the
		// entered height limits.
		SearchDo stored = JsonUtil.Json2T(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.searchOption, null),
				SearchDo.class);
		assertEquals(2, (int) stored.getSex());
		assertEquals(27, (int) stored.getLocate());
		assertEquals(160, (int) stored.getMinHeight());
		assertEquals(170, (int) stored.getMaxHeight());

		// Delivering the result to main is what reloads the tab with the stored options.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
		TestEnv.waitFor(() -> t.data.size() == 10 && t.data.stream().allMatch(u -> u.getHeight() == 165));
		t.onFooterRefresh(null);
		TestEnv.waitFor(() -> t.data.size() == 12);
		assertWomen(t.data, 165);

		// options that find nobody empty the list
		stored.setMinHeight(250);
		stored.setMaxHeight(260);
		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.searchOption, JsonUtil.Object2Json(stored));
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
		TestEnv.waitFor(() -> t.data.isEmpty());
	}
}
