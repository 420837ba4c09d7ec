package cn.com.tx.aus.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import cn.com.tx.aus.activity.LoginActivity;

/**
 * The start: a stand-in for the phone's part only. Under Robolectric it launches the launcher
 * Activity, lets the main looper run, opens each Activity the app starts, keeps the process up
 * for -Dhold seconds (default 5) and writes a screenshot of the top Activity to
 * target/start.png. The app reaches the server through -Daus.server (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Activity top = Robolectric.buildActivity(LoginActivity.class).setup().get();
		long end = System.currentTimeMillis() + 1000 * Long.getLong("hold", 5);
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				top = Robolectric.buildActivity(c, next).setup().get();
				System.out.println("started " + c.getSimpleName());
			}
			Thread.sleep(50);
		}
		View root = top.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/start.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("top " + top.getClass().getSimpleName() + ", screenshot " + out.getAbsolutePath());
	}
}
