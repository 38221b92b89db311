/*
 * Checks the all-courses list for paging on pull-up, filtering by subject, searching by name and
 * handling a failed load, and checks that the search screen opens with focus and its clear and
 * cancel buttons work. Each stage waits on the list's row count before asserting, and the test
 * that stops the backend starts it again at the end.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valnoren.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseListTest extends AppRunner {

	@Test
	public void coursesBySubjectPageOnPullUpAndSearchByName() throws Exception {
		// With position -1 the list is unfiltered: 10 rows on the first load and 14 after one
		// pull-up.
		Activity_Allcourse screen = start(Activity_Allcourse.class, new Intent().putExtra("position", -1));
		ListView list = (ListView) screen.findViewById(R.id.allCourse_List);
		until(() -> rows(list) == 10);
		pull((PullToRefreshBase) screen.findViewById(R.id.allcourse_scrollview), true);
		until(() -> rows(list) == 14);

		GridView subjects = (GridView) screen.findViewById(R.id.subgriview);
		// Subject position 2 narrows the list to 4 rows, and a further pull-up gives the
		// no-more-data toast without changing the count.
		subjects.performItemClick(null, 2, 2);
		until(() -> rows(list) == 4 && texts(list).contains("宏观经济形势解读"));
		pull((PullToRefreshBase) screen.findViewById(R.id.allcourse_scrollview), true);
		until(() -> "无更多数据...".equals(toast()));
		assertEquals(4, rows(list));

		EditText box = (EditText) screen.findViewById(R.id.seachtwo);
		box.setText("货币");
		// The search is fired through the keyboard's search action, and only one course name holds
		// the keyword.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		until(() -> rows(list) == 1);
		assertTrue(texts(list).contains("读懂货币政策"));
		list.performItemClick(null, 0, 0);
		Intent course = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_PlayVideo.class.getName(), course.getComponent().getClassName());
		// The single result opens course 1006 in the detail screen.
		assertEquals(1006, course.getIntExtra("courseId", 0));

		backend.stop();
		// With the backend down, a pull gives the failure toast, and a freshly started list must
		// not leave its progress dialog showing.
		pull((PullToRefreshBase) screen.findViewById(R.id.allcourse_scrollview), true);
		until(() -> "获取数据失败！".equals(toast()));
		start(Activity_Allcourse.class, new Intent().putExtra("position", -1));
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		backend = Backend.start();
	}

	@Test
	public void searchPageOpensFocusedAndItsButtonsWork() throws Exception {
		Activity_CourseSeach search = start(Activity_CourseSeach.class, new Intent());
		EditText box = (EditText) search.findViewById(R.id.courseseachtext);
		assertTrue(box.hasFocus());
		box.setText("经济");
		// claentext empties the box, and cancel finishes the screen.
		search.findViewById(R.id.claentext).performClick();
		assertEquals("", box.getText().toString());
		search.findViewById(R.id.cancel).performClick();
		assertTrue(search.isFinishing());
	}
}
