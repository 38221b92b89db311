/*
 * Robolectric tests of the signed-in user's own lists: bought courses, collected courses and play
 * history. Each test checks the rows against Backend's paging and per-user answers, then checks
 * the intent that a tapped row starts.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talneren.util.Address;
import com.talneren.util.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends AppRunner {

	@Test
	public void myCoursesPageAndOpenTheCourse() throws Exception {
		login(2);
		Activity_MyCourse mine = start(Activity_MyCourse.class, new Intent());
		ListView list = (ListView) mine.findViewById(R.id.recordlist);
		until(() -> rows(list) == 10);
		Object firstPage = list.getAdapter();
		scrollToEnd(list);
		// Backend.page cuts a list into pages of ten, so 14 rows means a first page of ten plus a
		// second of four. The assertSame checks that the second page is added to the same adapter
		// rather than to a new one.
		until(() -> rows(list) == 14);
		assertSame(firstPage, list.getAdapter());
		list.getAdapter().getView(0, null, list).performClick();
		Intent course = shadowOf(mine).getNextStartedActivity();
		assertEquals(Activity_PlayVideo.class.getName(), course.getComponent().getClassName());
		assertEquals(1001, course.getIntExtra("courseId", 0));

		login(1);
		ListView bought = (ListView) start(Activity_MyCourse.class, new Intent()).findViewById(R.id.recordlist);
		until(() -> rows(bought) > 0);
		// myCourses lists every video course for a member but only bought ones for anyone else, so
		// user 1 is expected to see a single course.
		assertEquals(1, rows(bought));
	}

	@Test
	public void collectedCourseIsListedAndOpens() throws Exception {
		login(1);
		HttpManager.getStringContent(Address.getCollectUrl(1, 1013));
		assertTrue(HttpManager.getStringContent(Address.getCollectUrl(1, 2002)).contains("收藏成功"));
		Activity_Collect collect = start(Activity_Collect.class, new Intent());
		ListView list = (ListView) collect.findViewById(R.id.recordlist);
		until(() -> rows(list) > 0);
		// Two courses are collected but only one row is expected, because favoritesOf keeps only
		// courses of the asked favoritesType, and 2002 is one of the books the reading screens
		// open.
		assertEquals(1, rows(list));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("金融市场基础"));
		list.performItemClick(null, 0, 0);
		assertEquals(1013, shadowOf(collect).getNextStartedActivity().getIntExtra("courseId", 0));
	}

	@Test
	public void playHistoryPagesAndOpensARecordByType() throws Exception {
		login(1);
		Activity_PlayRecord history = start(Activity_PlayRecord.class, new Intent());
		ListView list = (ListView) history.findViewById(R.id.recordlist);
		until(() -> rows(list) == 10);
		scrollToEnd(list);
		until(() -> rows(list) == 12);
		list.performItemClick(null, 1, 1);
		// recordsOf marks a record 2 when its chapter is not free and the user has neither bought
		// the course nor is a member. Row 1 is expected to be such a record, so tapping it only
		// gives a toast.
		assertEquals("此视频已过期,无法播放！", toast());
		list.performItemClick(null, 9, 9);
		Intent audio = shadowOf(history).getNextStartedActivity();
		assertEquals(Activity_Audio_play.class.getName(), audio.getComponent().getClassName());
		assertEquals(3001, audio.getIntExtra("sellId", 0));
		assertEquals(30011, audio.getIntExtra("id", 0));
	}
}
