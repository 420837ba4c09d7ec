// Part of the host: a stand-in for the phone (Robolectric runs the app); see the class comment.
package cn.com.tx.aus.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import cn.com.tx.aus.activity.LoginActivity;

/**
 * The start: a stand-in for the phone's part only. Under Robolectric it launches the launcher
 * Activity, lets the main looper run, opens each Activity the app starts, keeps the process up
 * for -Dhold seconds (default 5) and writes a screenshot of the top screen to target/start.png.
 * A person's steps may be given in a file (-Dsteps=FILE), one a line: "click ID", "type ID TEXT",
 * "keys TEXT" (the keyboard: into the field that has focus), "back", "tap X Y" (pixels of the screenshot),
 * "drag X Y X2 Y2", "gps LAT LON", "wait SECONDS", "shot NAME" (target/NAME.png). Each toast is printed as it shows.
 * Like the phone it takes each screen through its life cycle (the one below pauses and stops while another
 * shows, and comes up again when that one finishes), draws the top window each time the looper runs, hands a
 * finished screen's result to the screen that asked for it, shows a screen's dialogs only while it is on top,
 * and answers the gallery, camera and crop with a plain picture. The app reaches the server through -Daus.server (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

	private Activity top;

	/** the screens under the top one, to go back to when it finishes */
	private final Deque<Activity> under = new ArrayDeque<Activity>();

	/** each open screen's controller, to take it through its life cycle as the phone does */
	private final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();

	/** for each screen started for a result, the screen that asked for it */
	private final Map<Activity, Activity> askers = new HashMap<Activity, Activity>();

	/** how many of the app's toasts have been printed */
	private int toastsShown;

	@Test
	public void start() throws Exception {
		ActivityController<?> launcher = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		top = launcher.get();
		screens.put(top, launcher);
		run(Long.getLong("hold", 5));
		String steps = System.getProperty("steps");
		// read a line at a time, so that the file may be a named pipe that a person writes steps into as they go
		BufferedReader lines = new BufferedReader(steps == null ? new StringReader("") : new FileReader(steps));
		for (String line; (line = lines.readLine()) != null;) {
			String[] w = line.trim().split(" ", 3);
			System.out.println("step: " + line);
			// keys and touches go to a dialog that shows on the top screen, else to the top screen
			Window.Callback on = window().getCallback();
			if (w[0].equals("click")) {
				view(w[1]).performClick();
			} else if (w[0].equals("type")) {
				((TextView) view(w[1])).setText(w.length > 2 ? w[2] : "");
			} else if (w[0].equals("keys")) {
				// the phone's keyboard: the text goes in at the cursor of the field that has focus
				View field = window().getDecorView().findFocus();
				field.onCreateInputConnection(new EditorInfo()).commitText(line.trim().split(" ", 2)[1], 1);
			} else if (w[0].equals("back")) {
				on.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				on.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (w[0].equals("tap") || w[0].equals("drag")) {
				// a finger down at X Y and, for a drag, moved to X2 Y2 before it lifts
				String[] p = line.trim().split(" ");
				long now = SystemClock.uptimeMillis();
				float x = Float.parseFloat(p[1]), y = Float.parseFloat(p[2]);
				on.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				if (p.length > 4) {
					x = Float.parseFloat(p[3]);
					y = Float.parseFloat(p[4]);
					on.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
				}
				on.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
			} else if (w[0].equals("gps")) {
				Location location = new Location(LocationManager.GPS_PROVIDER);
				location.setLatitude(Double.parseDouble(w[1]));
				location.setLongitude(Double.parseDouble(w[2]));
				shadowOf((LocationManager) top.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
			} else if (w[0].equals("wait")) {
				run(Long.parseLong(w[1]));
			} else if (w[0].equals("shot")) {
				shot(w[1]);
			}
			run(1);
		}
		shot("start");
	}

	/**
	 * Runs the main looper for the given seconds, drawing the top window each time, opening each Activity the
	 * top one starts and answering the phone's own apps.
	 */
	private void run(long seconds) throws Exception {
		long end = System.currentTimeMillis() + 1000 * seconds;
		List<?> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		while (System.currentTimeMillis() < end) {
			// the phone's clock moves with the host's, so delayed messages and animations run
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			for (; toastsShown < toasts.size(); toastsShown++) {
				System.out.println("toast: " + ReflectionHelpers.getField(shadowOf((Toast) toasts.get(toastsShown)), "text"));
			}
			draw(top.getWindow()).recycle();
			ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
			// a request made while a tab shows is the tab's screen's, whose result its group hands on to it
			Activity asker = tab() != null ? tab() : top;
			if (next != null && next.intent.getComponent() != null) {
				Class<? extends Activity> c = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
				// the screen below pauses, the new one comes up, then the one below stops (or goes, if it finished)
				ActivityController<?> below = screens.get(top).pause(), started = Robolectric.buildActivity(c, next.intent).setup();
				below.stop();
				if (top.isFinishing()) {
					screens.remove(top).destroy();
				} else {
					under.push(top);
				}
				top = started.get();
				screens.put(top, started);
				if (next.requestCode >= 0) {
					askers.put(top, asker);
				}
				System.out.println("started " + c.getSimpleName());
			} else if (next != null && next.requestCode >= 0) {
				Intent picture = picture(next.intent);
				if (picture != null) {
					shadowOf(asker).receiveResult(next.intent, Activity.RESULT_OK, picture);
				}
			}
			// a finished screen pauses, its result goes back, the screen below comes up again, then the finished one goes
			for (boolean shown = true; top.isFinishing() && !under.isEmpty(); shown = false) {
				Activity done = top;
				top = under.pop();
				if (shown) {
					screens.get(done).pause();
				}
				if (askers.containsKey(done)) {
					shadowOf(askers.remove(done)).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
							shadowOf(done).getResultIntent());
				}
				if (!top.isFinishing()) {
					screens.get(top).restart().resume();
					System.out.println("back to " + top.getClass().getSimpleName());
				}
				if (shown) {
					screens.get(done).stop();
				}
				screens.remove(done).destroy();
			}
			Thread.sleep(50);
		}
	}

	/** The screen shown in the top screen's tab, if it holds tabs. */
	private Activity tab() {
		return top instanceof ActivityGroup ? ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity() : null;
	}

	/** The newest dialog that shows on the top screen or its shown tab, if one does: another screen's dialogs are hidden with it. */
	private Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Context owner = dialogs.get(i).getContext();
			while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (dialogs.get(i).isShowing() && (owner == top || owner == tab())) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** The window that keys, touches and shots go to: the top screen's dialog that shows, else the top screen's. */
	private Window window() {
		Dialog dialog = dialog();
		return dialog != null ? dialog.getWindow() : top.getWindow();
	}

	/** The view of that id name: in the dialog on top when one shows, else in the tab shown, else in the top screen. */
	private View view(String name) {
		int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
		Dialog dialog = dialog();
		View v = dialog != null ? dialog.findViewById(id) : null;
		if (v == null && tab() != null) {
			v = tab().getWindow().getDecorView().findViewById(id);
		}
		return v != null ? v : top.getWindow().getDecorView().findViewById(id);
	}

	/** The phone's gallery, camera and crop: each writes a plain picture and hands back its file Uri; null for other intents. */
	private Intent picture(Intent asked) throws Exception {
		String action = String.valueOf(asked.getAction());
		File file;
		if (action.equals(Intent.ACTION_PICK)) {
			file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "picked.jpg");
		} else if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals("com.android.camera.action.CROP")) {
			file = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		} else {
			return null;
		}
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(230, 120, 40));
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		}
		return new Intent().setData(Uri.fromFile(file));
	}

	/** The window drawn into a bitmap, as the phone draws it each frame. */
	private Bitmap draw(Window window) {
		View root = window.getDecorView();
		// the phone hands each frame's time to the views, which moves their animations on
		Object attached = ReflectionHelpers.getField(root, "mAttachInfo");
		if (attached != null) {
			ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void shot(String name) throws Exception {
		Bitmap bitmap = draw(window());
		File out = new File("target/" + name + ".png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("top " + top.getClass().getSimpleName() + ", screenshot " + out.getAbsolutePath());
	}
}
