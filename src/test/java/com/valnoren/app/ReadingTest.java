/*
 * Robolectric tests of the reading section: the reading home with its subject sections, banner and
 * links, the catalogue with its filters and paging, the searchable book list, the book detail with
 * its collect, share and chapter gates, and the two-tab reading shell. Several steps stop Backend
 * to check that a screen survives a failed request, then start a new server and store it in
 * backend.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valnoren.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends AppRunner {

	@Test
	public void readingTabLeadsToCataloguesBooksAndSearch() throws Exception {
		Activity_ReadMain read = host(new Activity_ReadMain());
		until(() -> read.getView().findViewById(R.id.horizontal_subjectLayout).getLayoutParams().height > 0);
		ListView sections = (ListView) read.getView().findViewById(R.id.subject_List);
		until(() -> rows(sections) == 5);
		View first = sections.getAdapter().getView(0, null, sections);
		// Each section row holds its own ListView of books, so the test asks the outer adapter for
		// row 0 and reads the nested list from that row's view.
		ListView firstBooks = (ListView) first.findViewById(R.id.subject_list);
		assertTrue(texts(first).contains("经营管理"));
		assertTrue(texts(firstBooks.getAdapter().getView(1, null, firstBooks)).contains("营销的本质"));
		int books = rows(firstBooks);
		firstBooks.performItemClick(null, 1, 1);
		assertEquals(2002, started().getIntExtra("sellId", 0));
		// Row 0's view is passed back as convertView for section 4, which the catalogue test below
		// finds empty. The nested list must then drop the books it showed for section 0 rather
		// than keep them.
		sections.getAdapter().getView(4, first, sections);
		assertEquals(0, rows(firstBooks));

		read.getView().findViewById(R.id.two_layout).performClick();
		Intent catalogue = started();
		assertEquals(Activity_Catalogue.class.getName(), catalogue.getComponent().getClassName());
		assertEquals(1, catalogue.getIntExtra("position", 0));
		read.getView().findViewById(R.id.readmain_search).performClick();
		assertEquals(CopyOfActivity_Allcourse.class.getName(), started().getComponent().getClassName());

		ViewPager banner = (ViewPager) read.getView().findViewById(R.id.readMain_pager);
		until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
		tap(banner);
		Intent book = started();
		assertEquals(Activity_BookDetails.class.getName(), book.getComponent().getClassName());
		assertEquals(2001, book.getIntExtra("sellId", 0));
		long running = rotations(Activity_ReadMain.class);
		rebuild(read);
		ViewPager again = (ViewPager) read.getView().findViewById(R.id.readMain_pager);
		// The rotations count must come back to the value read before the rebuild, so rebuilding
		// may not leave it higher. After close it must drop by exactly one.
		until(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1 && rotations(Activity_ReadMain.class) == running);
		ListView rebuilt = (ListView) read.getView().findViewById(R.id.subject_List);
		until(() -> rows(rebuilt) == 5);
		assertEquals(books, rows((ListView) rebuilt.getAdapter().getView(0, null, rebuilt).findViewById(R.id.subject_list)));
		close(read);
		until(() -> rotations(Activity_ReadMain.class) == running - 1);
	}

	@Test
	public void catalogueFiltersBySubjectChildNewestFreeAndPages() throws Exception {
		Activity_Catalogue catalogue = start(Activity_Catalogue.class,
				new Intent().putExtra("classify", "经济政策").putExtra("position", 1));
		ListView books = (ListView) catalogue.findViewById(R.id.catalogue_listView);
		until(() -> rows(books) == 10);
		PullToRefreshBase scroll = (PullToRefreshBase) catalogue.findViewById(R.id.catalogue_scrollview);
		pull(scroll, true);
		until(() -> rows(books) == 11);
		pull(scroll, false);
		// Ten rows is one page from Backend.page. Pulling with true brings the list to 11, so this
		// classify has 11 books in all. Pulling with false goes back to the first ten, which the
		// next pull with true must extend again.
		until(() -> rows(books) == 10);
		pull(scroll, true);
		until(() -> rows(books) == 11);
		catalogue.findViewById(R.id.catalogue_freely).performClick();
		until(() -> rows(books) == 4);
		catalogue.findViewById(R.id.catalogue_new).performClick();
		// Any orderId parameter makes courseList sort by startTime, newest first, so the first row
		// of the newest list is expected to be 政策与市场.
		until(() -> rows(books) == 10 && texts(books).startsWith("政策与市场"));
		pull(scroll, true);
		until(() -> rows(books) == 11 && texts(books).contains("货币与银行"));

		GridView subjects = (GridView) catalogue.findViewById(R.id.catalogue_gridView);
		subjects.performItemClick(null, 0, 0);
		// courseList counts a course as in a subject when its subjectId is that subject or a child
		// of it. A top subject therefore gives three books, and picking one of its children
		// narrows the list to one.
		until(() -> rows(books) == 3 && catalogue.findViewById(R.id.seccond_layout).getVisibility() == View.VISIBLE);
		GridView children = (GridView) catalogue.findViewById(R.id.seccond_gridview);
		children.performItemClick(null, 1, 1);
		until(() -> rows(books) == 1 && texts(books).contains("营销的本质"));
		books.performItemClick(null, 0, 0);
		assertEquals(2002, started().getIntExtra("sellId", 0));

		Activity_Catalogue empty = start(Activity_Catalogue.class,
				new Intent().putExtra("classify", "职场技能").putExtra("position", 4));
		// Position 4 has no books, so the catalogue must show the 没有数据 toast and still dismiss its
		// loading dialog.
		until(() -> "没有数据".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
		backend.stop();
		Activity_Catalogue offline = start(Activity_Catalogue.class,
				new Intent().putExtra("classify", "经济政策").putExtra("position", 1));
		offline.findViewById(R.id.catalogue_all).performClick();
		offline.findViewById(R.id.catalogue_new).performClick();
		offline.findViewById(R.id.catalogue_freely).performClick();
		// With the server stopped, each filter button must fail without throwing. Backend.start
		// then builds a fresh server, because stop cleared the one it kept, and reset reloads the
		// data file.
		backend = Backend.start();
	}

	@Test
	public void bookListSearchesSortsAndShowsTheFreeOnes() throws Exception {
		backend.stop();
		CopyOfActivity_Allcourse offline = start(CopyOfActivity_Allcourse.class, new Intent());
		// The failed first load must toast 获取数据失败！ and dismiss its dialog. The free button on the
		// same screen then loads again once a server runs.
		until(() -> "获取数据失败！".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
		backend = Backend.start();
		offline.findViewById(R.id.mianfei).performClick();
		until(() -> rows((ListView) offline.findViewById(R.id.allCourse_List)) == 6);

		CopyOfActivity_Allcourse list = start(CopyOfActivity_Allcourse.class, new Intent());
		ListView books = (ListView) list.findViewById(R.id.allCourse_List);
		until(() -> rows(books) == 10);
		((EditText) list.findViewById(R.id.seachtwo)).setText("经济");
		list.findViewById(R.id.seachimage).performClick();
		until(() -> rows(books) == 5);
		assertTrue(texts(books).contains("读懂中国经济"));
		list.findViewById(R.id.mianfei).performClick();
		// Six is more than the five search hits, so the free filter is expected to drop the search
		// word and list every free book, as the offline screen did.
		until(() -> rows(books) == 6 && !texts(books).contains("营销的本质"));
		list.findViewById(R.id.btnnewest).performClick();
		until(() -> rows(books) == 10 && texts(books).startsWith("企业家的远见"));
		books.performItemClick(null, 0, 0);
		assertEquals(2008, started().getIntExtra("sellId", 0));
	}

	@Test
	public void bookDetailCollectsSharesAndGatesItsChapters() throws Exception {
		Activity_BookDetails guest = start(Activity_BookDetails.class, new Intent().putExtra("sellId", 2001));
		guest.findViewById(R.id.only_layout).performClick();
		// Without a login, collecting must open a dialog telling the user to log in, and so must
		// opening a chapter.
		assertTrue(dialogText().contains("你还没有登陆"));
		Activity_BookMulu guestChapters = start(Activity_BookMulu.class,
				tabIntent((TabHost) guest.findViewById(R.id.bookdetails_tabhost), "Course_Folder"));
		ListView guestList = (ListView) guestChapters.findViewById(R.id.listView);
		until(() -> rows(guestList) == 3);
		guestList.performItemClick(null, 0, 0);
		assertTrue(dialogText().contains("你还没有登陆"));

		login(1);
		guest.findViewById(R.id.only_layout).performClick();
		// The same screen now collects after login(1), so the login state is read at click time,
		// not when the screen opened.
		until(() -> "收藏成功".equals(toast()));
		guest.findViewById(R.id.share_layout).performClick();
		assertEquals(Intent.ACTION_CHOOSER, started().getAction());
		Activity_BookDetails book = start(Activity_BookDetails.class, new Intent().putExtra("sellId", 2001));
		until(() -> "战略管理精要".equals(((TextView) book.findViewById(R.id.readmain_topLogo)).getText().toString()));
		assertEquals("李慧", ((TextView) book.findViewById(R.id.bookDetails_title)).getText().toString());

		TabHost tabs = (TabHost) book.findViewById(R.id.bookdetails_tabhost);
		Activity_BookMulu chapters = start(Activity_BookMulu.class, tabIntent(tabs, "Course_Folder"));
		ListView list = (ListView) chapters.findViewById(R.id.listView);
		until(() -> rows(list) == 3);
		list.performItemClick(null, 1, 1);
		// For a user who is not a member, chapter 1 is gated with a dialog, while chapter 0 opens
		// the preview with id 20011.
		assertTrue(dialogText().contains("抱歉，您还不是会员"));
		list.performItemClick(null, 0, 0);
		Intent lesson = started();
		assertEquals(Activity_PreView.class.getName(), lesson.getComponent().getClassName());
		assertEquals(20011, lesson.getIntExtra("id", 0));

		book.findViewById(R.id.bookdetails_comment).performClick();
		assertEquals(2001, tabIntent(tabs, "Course_comment").getIntExtra("courseId", 0));

		backend.stop();
		start(Activity_BookDetails.class, new Intent().putExtra("sellId", 2001));
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		backend = Backend.start();
	}

	@Test
	public void readTabsShowReadingAndMeAndBackCloses() throws Exception {
		Activity_ReadTabs tabs = start(Activity_ReadTabs.class, new Intent());
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.readMain_ViewPager);
		assertEquals(2, pager.getAdapter().getCount());
		tabs.findViewById(R.id.readTabs_Me).performClick();
		assertEquals(1, pager.getCurrentItem());
		tabs.findViewById(R.id.readTabs_Main).performClick();
		assertEquals(0, pager.getCurrentItem());
		tabs.findViewById(R.id.back_layout).performClick();
		assertTrue(tabs.isFinishing());
	}
}
