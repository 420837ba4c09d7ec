// Part of the host: a stand-in for the phone (Robolectric runs the app); see the class comment.
package cn.com.tx.aus.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import cn.com.tx.aus.activity.LoginActivity;

/**
 * The start: a stand-in for the phone's part only. Under Robolectric it launches the launcher
 * Activity, lets the main looper run, opens each Activity the app starts, keeps the process up
 * for -Dhold seconds (default 5) and writes a screenshot of the top screen to target/start.png.
 * A person's steps may be given in a file (-Dsteps=FILE), one a line: "click ID", "type ID TEXT",
 * "back", "wait SECONDS", "shot NAME" (target/NAME.png). The app reaches the server through
 * -Daus.server (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

	private Activity top;

	/** the screens under the top one, to go back to when it finishes */
	private final Deque<Activity> under = new ArrayDeque<Activity>();

	@Test
	public void start() throws Exception {
		top = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		run(Long.getLong("hold", 5));
		String steps = System.getProperty("steps");
		List<String> lines = steps == null ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(steps));
		for (String line : lines) {
			String[] w = line.trim().split(" ", 3);
			System.out.println("step: " + line);
			if (w[0].equals("click")) {
				view(w[1]).performClick();
			} else if (w[0].equals("type")) {
				((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
			} else if (w[0].equals("back")) {
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (w[0].equals("wait")) {
				run(Long.parseLong(w[1]));
			} else if (w[0].equals("shot")) {
				shot(w[1]);
			}
			run(1);
		}
		shot("start");
	}

	/** Runs the main looper for the given seconds, opening each Activity the top one starts. */
	private void run(long seconds) throws Exception {
		long end = System.currentTimeMillis() + 1000 * seconds;
		while (System.currentTimeMillis() < end) {
			// the phone's clock moves with the host's, so delayed messages and animations run
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next == null && tab() != null) {
				next = shadowOf(tab()).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				under.push(top);
				top = Robolectric.buildActivity(c, next).setup().get();
				System.out.println("started " + c.getSimpleName());
			}
			while (top.isFinishing() && !under.isEmpty()) {
				top = under.pop();
				if (!top.isFinishing()) {
					System.out.println("back to " + top.getClass().getSimpleName());
				}
			}
			Thread.sleep(50);
		}
	}

	/** The screen shown in the top screen's tab, if it holds tabs. */
	private Activity tab() {
		return top instanceof ActivityGroup ? ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity() : null;
	}

	/** The view of that id name: in the dialog on top when one shows, else in the tab shown, else in the top screen. */
	private View view(String name) {
		int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
		if (v == null && tab() != null) {
			v = tab().getWindow().getDecorView().findViewById(id);
		}
		return v != null ? v : top.getWindow().getDecorView().findViewById(id);
	}

	private void shot(String name) throws Exception {
		View root = (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				? ShadowDialog.getLatestDialog().getWindow() : top.getWindow()).getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/" + name + ".png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("top " + top.getClass().getSimpleName() + ", screenshot " + out.getAbsolutePath());
	}
}
