package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.view.MotionEvent;
import android.view.View;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.activity.pullrefresh.PullToRefreshView;
import cn.com.tx.aus.dao.LoveTreeDao;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.UserService;

/** The love wall shows the other sex's posts, pages by utime, and gates posting on SVIP. */
@RunWith(RobolectricTestRunner.class)
public class LoveWallTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	@Test
	public void otherSexPostsPagedByUtimeAndPostingNeedsSvip() throws Exception {
		UserDo him = TestEnv.signIn(1, "同性");
		UserService.getInstance().addLoveTree(him.getUid(), him.getSkey(), "同性的帖子");
		UserDo her = TestEnv.signIn(2, "异性");
		for (int i = 0; i < 12; i++) {
			UserService.getInstance().addLoveTree(her.getUid(), her.getSkey(), "帖子" + i);
			Thread.sleep(2);
		}
		UserDo me = TestEnv.signIn(1, "我");
		Tab5LoveActivity love = Robolectric.setupActivity(Tab5LoveActivity.class);
		TestEnv.waitFor(() -> love.data.size() == 10);
		assertEquals("帖子11", love.data.get(0).getContent());
		love.onFooterRefresh(null);
		TestEnv.waitFor(() -> love.data.size() > 10);
		assertEquals("帖子0", love.data.get(11).getContent());
		for (LoveTreeDo post : love.data) {
			assertEquals(Byte.valueOf((byte) 2), post.getUser().getSex());
		}
		assertEquals("帖子1", new LoveTreeDao(love).getLoveTreeCache(love.data.get(9).getUtime()).get(0).getContent());

		love.findViewById(R.id.more).performClick();
		assertNull(shadowOf(love).getNextStartedActivity());
		TestEnv.server().setVip(me.getUid(), 4);
		TestEnv.signIn(me);
		love.findViewById(R.id.more).performClick();
		assertEquals(PostEditActivity.class.getName(), shadowOf(love).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aFirstPageOfTheSameSexClosesTheDialogAndAPullUpWithNoRowsEnds() {
		UserDo him = TestEnv.signIn(1, "他们");
		for (int i = 0; i < 10; i++) {
			UserService.getInstance().addLoveTree(him.getUid(), him.getSkey(), "同性" + i);
		}
		TestEnv.signIn(1, "我");
		Tab5LoveActivity love = Robolectric.setupActivity(Tab5LoveActivity.class);
		TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, love.listView.getAdapter().getCount());

		PullToRefreshView pull = (PullToRefreshView) love.findViewById(R.id.main_pull_refresh_view);
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(View.GONE, pull.getChildAt(pull.getChildCount() - 1).getVisibility());
	}
}
