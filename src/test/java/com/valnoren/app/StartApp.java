package com.valnoren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talneren.apliction.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user does: the backend stand-in, then the launcher activity (or
 * -Dactivity=<class>), which hands on to Activity_Tabs. Prints the screen's view tree with its
 * texts and writes target/screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppRunner {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "");
		// -Dactivity must name an Activity subclass; asSubclass throws ClassCastException
		// otherwise.
		Class<? extends Activity> type = name.isEmpty() ? LoadingActivity.class : Class.forName(name).asSubclass(Activity.class);
		Activity activity = start(type, new Intent());
		if (activity instanceof LoadingActivity) {
			// Runs main-looper tasks due within 2 s; by then the loading screen must have started
			// Activity_Tabs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			activity = follow(activity, Activity_Tabs.class);
		}
		// About 3 s of real time, so background loads can post their results to the main looper.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		View root = activity.getWindow().getDecorView();
		StringBuilder tree = new StringBuilder();
		collect(root, tree, 0, true);
		System.out.println(tree);
		// At w360dp-h640dp-xhdpi (2 px per dp) the screen is 720×1280 px.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
		backend.stop();
	}
}
