/*
 * Tests the home tab fragment, covering its course lists, subject grid, search bar, resume button
 * and banner, each checked through the intents it fires. home hosts a new fragment and waits until
 * both the management list and the subject grid have adapters. opened pops the next intent started
 * by the host activity, so each call consumes one intent. The banner test also checks that the
 * count returned by rotations holds steady across a rebuild, drops by one after close, and that a
 * load with the backend stopped ends in a toast with the progress dialog closed.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talneren.util.HttpManager;
import com.valnoren.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppRunner {

	private static Activity_One home() throws Exception {
		Activity_One one = host(new Activity_One());
		until(() -> ((ListView) one.getView().findViewById(R.id.manage_listView)).getAdapter() != null
				&& ((android.widget.GridView) one.getView().findViewById(R.id.Myapp_Gridview)).getAdapter() != null);
		return one;
	}

	private static Intent opened(Activity_One one) {
		return shadowOf(one.getActivity()).getNextStartedActivity();
	}

	@Test
	public void homeListsOpenTheirCourseAndSubjectsOpenTheCourseList() throws Exception {
		Activity_One one = home();
		ListView manage = (ListView) one.getView().findViewById(R.id.manage_listView);
		assertTrue(texts(manage).contains("管理者的决策思维"));
		// Row 1 of the management list opens course 1002 in the detail screen.
		manage.performItemClick(null, 1, 1);
		Intent course = opened(one);
		assertEquals(Activity_PlayVideo.class.getName(), course.getComponent().getClassName());
		assertEquals(1002, course.getIntExtra("courseId", 0));

		android.widget.GridView subjects = (android.widget.GridView) one.getView().findViewById(R.id.Myapp_Gridview);
		// Subject position 2 passes position 2 to the course list, while the more link passes
		// position 1.
		subjects.performItemClick(null, 2, 2);
		assertEquals(2, opened(one).getIntExtra("position", 0));
		one.getView().findViewById(R.id.tv2_more).performClick();
		assertEquals(1, opened(one).getIntExtra("position", 0));
	}

	@Test
	public void homeSearchListsTheCoursesWhoseNameHoldsTheKeyword() throws Exception {
		Activity_One one = home();
		EditText box = (EditText) one.getView().findViewById(R.id.courseseachtext);
		View icon = one.getView().findViewById(R.id.soushuo);
		// With the box empty, the icon only toasts; with a keyword, the search intent carries name
		// -1 and the keyword, and the box is cleared and the search bar hidden.
		icon.performClick();
		assertEquals("请输入关键字！！", toast());
		box.setText("经济");
		icon.performClick();
		Intent search = opened(one);
		assertEquals(-1, search.getIntExtra("name", 0));
		assertEquals("经济", search.getStringExtra("nameStringData"));
		assertEquals("", box.getText().toString());
		assertEquals(View.GONE, one.getView().findViewById(R.id.search_bar).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((ListView) one.getView().findViewById(R.id.allCourse_List_one)).performItemClick(null, 0, 0);
		assertEquals(1005, opened(one).getIntExtra("courseId", 0));
		// The box was cleared by the previous search, so the keyboard action toasts again until a
		// new keyword is entered.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键字！！", toast());
		box.setText("管理");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The intent fired by the keyboard search starts the course list, which must show the
		// three courses whose names hold the keyword.
		Activity_Allcourse list = start(Activity_Allcourse.class, opened(one));
		ListView courses = (ListView) list.findViewById(R.id.allCourse_List);
		until(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3);
		String shown = texts(courses);
		assertTrue(shown.contains("管理者的决策思维") && shown.contains("团队管理实战") && shown.contains("组织变革管理"));
	}

	@Test
	public void resumeOpensTheLatestRecordByItsType() throws Exception {
		login(1);
		Activity_One one = home();
		View record = one.getView().findViewById(R.id.image_record);
		int[] at = new int[2];
		record.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// The resume icon gets real down and up touch events 5 pixels inside its window position
		// instead of performClick, so the touch path is exercised; the latest record is a video
		// and opens in the player.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			record.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0));
		}
		until(() -> shadowOf(one.getActivity()).peekNextStartedActivity() != null);
		Intent video = opened(one);
		assertEquals(MediaPlayActivity_CC.class.getName(), video.getComponent().getClassName());
		assertEquals("v10051", video.getStringExtra("URL"));

		// Fetching lesson 20022 as user 1 is expected to make it the latest record, so the next
		// tap opens the text reader at that lesson with its chapter title.
		HttpManager.getStringContent("http://www.appserver.example/front/webapp!getVedio.action?voId=20022&userId=1");
		one.getView().findViewById(R.id.image_record).performClick();
		until(() -> shadowOf(one.getActivity()).peekNextStartedActivity() != null);
		Intent text = opened(one);
		assertEquals(Activity_PreView.class.getName(), text.getComponent().getClassName());
		assertEquals(20022, text.getIntExtra("id", 0));
		assertEquals("第二章", text.getStringExtra("title"));
	}

	@Test
	public void bannerTapOpensItsCourse() throws Exception {
		Activity_One one = home();
		ViewPager banner = (ViewPager) one.getView().findViewById(R.id.page);
		until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
		// Page 0 opens course 1001, and page 1 opens course 1005 and shows its title.
		tap(banner);
		assertEquals(1001, opened(one).getIntExtra("courseId", 0));
		banner.setCurrentItem(1);
		tap(banner);
		Intent course = opened(one);
		assertEquals(Activity_PlayVideo.class.getName(), course.getComponent().getClassName());
		assertEquals(1005, course.getIntExtra("courseId", 0));
		assertEquals("宏观经济形势解读", ((TextView) one.getView().findViewById(R.id.pagertext)).getText().toString());
		// running holds the count before the rebuild; it must come back to that value after the
		// rebuild and fall by one after close.
		long running = rotations(Activity_One.class);
		rebuild(one);
		ViewPager again = (ViewPager) one.getView().findViewById(R.id.page);
		until(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2 && rotations(Activity_One.class) == running);
		View page = one.getView();
		// After the rebuild, every list and the grid must fill again with its usual row count.
		until(() -> rows((AbsListView) page.findViewById(R.id.allCourse_List_one)) == 2
				&& rows((AbsListView) page.findViewById(R.id.manage_listView)) == 2
				&& rows((AbsListView) page.findViewById(R.id.renwen_listView)) == 2
				&& rows((AbsListView) page.findViewById(R.id.horizontaList)) == 4
				&& rows((AbsListView) page.findViewById(R.id.Myapp_Gridview)) == 4);
		close(one);
		until(() -> rotations(Activity_One.class) == running - 1);

		// With the backend down, a fresh fragment must show the no-data toast and close its
		// progress dialog; the backend is restarted for later tests.
		backend.stop();
		host(new Activity_One());
		until(() -> "无相关数据...".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
		backend = Backend.start();
	}
}
