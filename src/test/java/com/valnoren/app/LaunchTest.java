package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talneren.apliction.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppRunner {

	@Test
	public void launcherHandsOnToTheFiveTabsAndTheBarSwitchesThem() throws Exception {
		LoadingActivity loading = start(LoadingActivity.class, new Intent());
		assertFalse(loading.getSharedPreferences("file", 0).getBoolean("boolean", true));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity_Tabs tabs = follow(loading, Activity_Tabs.class);

		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpage);
		assertEquals(5, pager.getAdapter().getCount());
		tabs.findViewById(R.id.wo_layout).performClick();
		assertEquals(4, pager.getCurrentItem());
		int selected = tabs.getResources().getColor(R.color.lanse);
		assertEquals(selected, ((TextView) tabs.findViewById(R.id.wo_textView)).getCurrentTextColor());
		pager.setCurrentItem(2);
		assertEquals(selected, ((TextView) tabs.findViewById(R.id.yinpin_textView)).getCurrentTextColor());
		assertEquals(tabs.getResources().getColor(R.color.color_textcolor),
				((TextView) tabs.findViewById(R.id.wo_textView)).getCurrentTextColor());
	}
}
