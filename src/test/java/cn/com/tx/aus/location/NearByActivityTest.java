/*
 * Runs NearByActivity under Robolectric after TestEnv.server(). Users are signed in and placed at
 * chosen coordinates, and the phone's last GPS fix is set to one spot. The tests then check which
 * markers the overlay keeps, what a tapped marker opens, and the toast and dialog state when a
 * search finds nobody or fails.
 */
package cn.com.tx.aus.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.UserService;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NearByActivityTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	/** signs in a new user placed at lon, lat */
	private static UserDo place(int sex, double lon, double lat) {
		// The position is sent as [longitude, latitude], in that order, through amUser with the
		// new user's uid and skey.
		UserDo u = TestEnv.signIn(sex, "附近"), at = new UserDo();
		at.setXy(Arrays.asList(lon, lat));
		UserService.getInstance().amUser(u.getUid(), u.getSkey(), at, null, null);
		return u;
	}

	/** signs in a man there and sets the phone's position there */
	private static void signInAt(double lon, double lat) {
		// The same spot becomes both F.user's stored place and the shadow LocationManager's last
		// GPS fix.
		F.user = place(1, lon, lat);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	@Test
	public void showsExactlyTheNearWomenAndAMarkerOpensHerProfile() {
		// Around 106.45, 29.12 there is a woman about 0.001° away, a woman 0.5° of longitude away
		// and a man nearby; only the first is expected as a marker.
		UserDo near = place(2, 106.451, 29.121);
		place(2, 106.95, 29.12);
		place(1, 106.452, 29.122);
		signInAt(106.45, 29.12);
		NearByActivity a = Robolectric.setupActivity(NearByActivity.class);
		TestEnv.waitFor(() -> !a.dialog.isShowing());
		assertEquals(1, a.itemOverlay.size());
		// 29.121° is 29121000 microdegrees; the delta of 1 allows for rounding.
		assertEquals(29121000, a.itemOverlay.getItem(0).getPoint().getLatitudeE6(), 1);
		// 重新定位 while a page's avatars still load: only the new search's markers stay
		UserDo stale = new UserDo();
		stale.setLatitude(29.13);
		stale.setLongitude(106.46);
		// A hand-made result at 29.13, 106.46 is fed in just before the relocate click; the single
		// marker afterwards shows it did not outlive the new search.
		a.onGetSearchResult(Arrays.asList(stale));
		a.findViewById(R.id.location).performClick();
		TestEnv.waitFor(() -> a.tasks.size() == 3 && a.tasks.stream().allMatch(t -> t.getStatus() == AsyncTask.Status.FINISHED));
		assertEquals(1, a.itemOverlay.size());

		a.itemOverlay.onTap(0);
		// After onTap(0), the map's first child is clicked; the started intent must name
		// PersonalInfoActivity and carry the near woman under "UP".
		a.mMapView.getChildAt(0).performClick();
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(near.getUid(), ((UserDo) profile.getSerializableExtra("UP")).getUid());
	}

	@Test
	public void anEmptyFirstPageSaysNobodyIsThere() {
		// No user is placed at this far-off spot, so the first page comes back empty.
		signInAt(-170.2, -45.1);
		NearByActivity a = Robolectric.setupActivity(NearByActivity.class);
		TestEnv.waitFor(() -> "无人区，请更换区域重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.dialog.isShowing());
	}

	@Test
	public void anErrorReplyDismissesTheDialogAndSaysSo() {
		signInAt(-170.3, -45.2);
		// Replacing the skey after sign-in makes the search fail, as the expected toast shows.
		F.user.setSkey("expired");
		NearByActivity a = Robolectric.setupActivity(NearByActivity.class);
		TestEnv.waitFor(() -> "搜索失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.dialog.isShowing());
	}
}
