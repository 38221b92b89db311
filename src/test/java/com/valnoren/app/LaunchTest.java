/*
 * Covers launch and exit: the loading screen hands over to the tab screen after a second, the
 * bottom bar and the pager keep the five tabs and their colours in step, and back asks for
 * confirmation before stopping the audio service and exiting. The exit test installs a
 * SecurityManager so that System.exit surfaces as an exception instead of ending the test JVM, and
 * removes it in finally.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talneren.apliction.LoadingActivity;
import com.talneren.service.AudioPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppRunner {

	@Test
	public void launcherHandsOnToTheFiveTabsAndTheBarSwitchesThem() throws Exception {
		LoadingActivity loading = start(LoadingActivity.class, new Intent());
		// The first-run flag, default true, must already be written false once loading starts.
		assertFalse(loading.getSharedPreferences("file", 0).getBoolean("boolean", true));
		// Idling the main looper for one second runs the delayed hand-over to the tab screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity_Tabs tabs = follow(loading, Activity_Tabs.class);

		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpage);
		assertEquals(5, pager.getAdapter().getCount());
		tabs.findViewById(R.id.wo_layout).performClick();
		assertEquals(4, pager.getCurrentItem());
		// The selected tab's text takes lanse and the others go back to color_textcolor, whether
		// the switch comes from the bar or from the pager.
		int selected = tabs.getResources().getColor(R.color.lanse);
		assertEquals(selected, ((TextView) tabs.findViewById(R.id.wo_textView)).getCurrentTextColor());
		pager.setCurrentItem(2);
		assertEquals(selected, ((TextView) tabs.findViewById(R.id.yinpin_textView)).getCurrentTextColor());
		assertEquals(tabs.getResources().getColor(R.color.color_textcolor),
				((TextView) tabs.findViewById(R.id.wo_textView)).getCurrentTextColor());
	}

	@Test
	public void backAsksThenStopsTheAudioServiceAndExits() throws Exception {
		Activity_Tabs tabs = start(Activity_Tabs.class, new Intent());
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("您确定要退出吗?"));
		// checkPermission allows everything, so only exit is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// fail throws an AssertionError, which is not a RuntimeException, so the catch below
			// does not swallow it.
			fail("the app did not exit");
		} catch (RuntimeException e) {
			Throwable cause = e;
			// The exit exception may arrive wrapped, so the cause chain is walked down to the
			// SecurityException.
			while (!(cause instanceof SecurityException)) {
				cause = cause.getCause();
			}
		} finally {
			System.setSecurityManager(null);
		}
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// The audio service must have been stopped, and the tab screen finished, by the time exit
		// was attempted.
		assertEquals(AudioPlayService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		assertTrue(tabs.isFinishing());
	}
}
