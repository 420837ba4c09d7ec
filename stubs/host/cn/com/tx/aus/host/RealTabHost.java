// Part of the host: a stand-in for the phone (Robolectric runs the app); see the class comment.
package cn.com.tx.aus.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TabHost;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the host (the phone): Robolectric shadows, set in robolectric.properties, that let MainActivity's tabs run for real: TabHost and TabSpec run their own code (the
 * default shadows only keep the tab list), a tab's screen knows its ActivityGroup (getParent), and starting it
 * skips SDK 35's sandbox check, which Robolectric's package manager can't answer.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivityGroup {
		@RealObject
		ActivityGroup real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** The phone's media scanner: for targetSdk 22 the camera's file:// output is scanned, and its Uri stays the file's. */
	@Implements(MediaStore.class)
	public static class NoMediaScan {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			return Uri.fromFile(file);
		}
	}
}
