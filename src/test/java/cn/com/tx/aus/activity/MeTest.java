/*
 * Drives the Me tab and the screens it opens under Robolectric, with TestEnv.signIn putting the
 * acting user in F.user and services reaching the server prepared by TestEnv.server(). One test
 * saves profile and partner-preference edits through their forms, then checks both the Me tab and
 * what a second user fetches through SnsService. One feeds gallery, camera and crop results into
 * Tab4MeActivity by hand to upload an avatar, first with a valid session key and then with a
 * replaced one. One walks the change-password checks through to the login screen. Server work is
 * asynchronous, so each step waits with TestEnv.waitFor before asserting.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TestEnv;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.service.SnsService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

/** The Me tab with the screens it opens, avatar upload and change password. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	@Before
	public void setUp() {
		// Every test signs in and calls services, so this runs first for each of them.
		TestEnv.server();
	}

	/**
	 * Reads the text of the view with that id as a String; a ClassCastException follows if the id
	 * names a view that is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void editedNickAndWantsShowOnMeAndToOthers() {
		UserDo me = TestEnv.signIn(1, "阿强");
		PersonalEditActivity edit = Robolectric.setupActivity(PersonalEditActivity.class);
		((EditText) edit.form.findViewWithTag("nick")).setText("强哥");
		// The more button submits the form; waiting for the activity to finish before opening the
		// next screen lets the later reads see the saved edit.
		edit.findViewById(R.id.more).performClick();
		TestEnv.waitFor(edit::isFinishing);
		PersonalWantActivity want = Robolectric.setupActivity(PersonalWantActivity.class);
		((EditText) want.form.findViewWithTag("minAge")).setText("20");
		((EditText) want.form.findViewWithTag("maxAge")).setText("30");
		((Spinner) want.form.findViewWithTag("minEdu")).setSelection(4);
		// The ages 20 and 30 are expected back as a single range label on the Me tab, and 30 as
		// the max age that another user sees.
		want.findViewById(R.id.more).performClick();
		TestEnv.waitFor(want::isFinishing);

		Tab4MeActivity tab = Robolectric.setupActivity(Tab4MeActivity.class);
		assertEquals("强哥", text(tab, R.id.name));
		assertEquals("20-30岁", text(tab, R.id.want2));
		assertEquals("本科", text(tab, R.id.want4));

		// Signing in a second user replaces F.user, so the friend-info request goes out with her
		// uid and skey about the first user. This shows that the edits reached the server and are
		// not only stored locally.
		TestEnv.signIn(2, "小美");
		UserWrap seen = JsonUtil.Json2T(SnsService.getInstance().getFriendInfo(F.user.getUid(), F.user.getSkey(), me.getUid())
				.getResut().toString(), UserWrap.class);
		assertEquals("强哥", seen.getUser().getNick());
		assertEquals(Integer.valueOf(30), seen.getUserWant().getMaxAge());
	}

	@Test
	public void avatarUploadSucceedsThenFailsWithExpiredSession() throws Exception {
		TestEnv.signIn(2, "小丽");
		Tab4MeActivity tab = Robolectric.setupActivity(Tab4MeActivity.class);
		// a cancelled camera crops nothing
		tab.findViewById(R.id.face).performClick();
		// Request code 11 with RESULT_CANCELED and null data is the cancelled camera; the null
		// assert shows that no follow-up activity was started for result.
		tab.onActivityResult(11, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(tab).getNextStartedActivityForResult());
		File pic = new File(F.USER_PIC_LOCAL, "pick.jpg");
		jpeg(pic);
		upload(tab, pic);
		TestEnv.waitFor(() -> "上传成功！审核中".equals(ShadowToast.getTextOfLatestToast()));
		// The success toast alone is not enough: the user's local face path must also point to a
		// file that now exists.
		assertTrue(new File(F.user.getFaceLocal()).exists());

		// A session key the server does not accept makes the same upload path end in the failure
		// toast.
		F.user.setSkey("expired");
		upload(tab, pic);
		TestEnv.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Writes a blank 300x300 bitmap as JPEG at quality 90, replacing any file already there;
	 * try-with-resources closes the stream even if compress throws.
	 */
	private static void jpeg(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** gallery pick, then the crop writes the file Tab4MeActivity named */
	private static void upload(Tab4MeActivity tab, File pic) throws Exception {
		tab.findViewById(R.id.face).performClick();
		// Request code 10 carries the picked file's Uri as data, and the activity answers by
		// starting a crop for result. That crop's EXTRA_OUTPUT Uri names the file the activity
		// will read.
		tab.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		// getNextStartedActivityForResult returns null when nothing was started, and the chained
		// call would then throw a NullPointerException.
		Uri out = shadowOf(tab).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No crop app runs under Robolectric, so the test writes the output file itself before
		// reporting the crop result with request code 12.
		jpeg(new File(out.getPath()));
		tab.onActivityResult(12, Activity.RESULT_OK, null);
	}

	@Test
	public void changePasswordRefusesBadInputThenSignsInWithTheNewOne() {
		UserDo me = TestEnv.signIn(1, "老王");
		String old = me.getPassword();
		PersonalEditActivity edit = Robolectric.setupActivity(PersonalEditActivity.class);
		((LinearLayout) edit.findViewById(R.id.form)).getChildAt(0).performClick();
		// The change-password screen is built from the exact intent that the edit screen started,
		// so any extras it sent are present.
		ChangePassWordActivity cpw = Robolectric.buildActivity(ChangePassWordActivity.class, shadowOf(edit).getNextStartedActivity())
				.setup().get();
		EditText password = (EditText) cpw.findViewById(R.id.password), again = (EditText) cpw.findViewById(R.id.againpass);
		// The first attempt has entries that do not match, and the second has matching entries of
		// five characters. Both must be refused, which the test checks by logging in with the old
		// password.
		password.setText("abc1234");
		again.setText("abc1235");
		cpw.findViewById(R.id.more).performClick();
		password.setText("abc12");
		again.setText("abc12");
		cpw.findViewById(R.id.more).performClick();
		assertFalse(UserService.getInstance().login(me.getUid(), old).isError());

		password.setText("abc1234");
		again.setText("abc1234");
		cpw.findViewById(R.id.more).performClick();
		// Only a matching, acceptable pair finishes the activity. The login intent then carries
		// the uid as the string extra "UID", the new password logs in, and the old one returns an
		// error.
		TestEnv.waitFor(cpw::isFinishing);
		Intent login = shadowOf(cpw).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(me.getUid().toString(), login.getStringExtra("UID"));
		assertFalse(UserService.getInstance().login(me.getUid(), "abc1234").isError());
		assertTrue(UserService.getInstance().login(me.getUid(), old).isError());
	}
}
