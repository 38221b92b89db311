/*
 * Drives the course detail screen and the screens behind its tabs against the stub backend,
 * checking what each one shows and which intents it fires. detail starts the player screen for a
 * course id and returns only once its tab host has a "related" tab spec, so callers can build tab
 * intents from it. Each tab's activity is then started on its own from that tab's intent, not
 * through the tab host. The backend field is shared with the base class, and a test that stops it
 * starts a fresh one before the steps that need it again.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talneren.util.Address;
import com.valnoren.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends AppRunner {

	/**
	 * The id is passed under the "courseId" extra, the same key the related list uses when it
	 * opens another course.
	 */
	private static Activity_PlayVideo detail(int sellId) throws Exception {
		Activity_PlayVideo video = start(Activity_PlayVideo.class, new Intent().putExtra("courseId", sellId));
		// Tab specs are added only after the screen has set itself up, so waiting for the
		// "related" spec keeps tabIntent from looking up a tab that is not there yet.
		until(() -> shadowOf((TabHost) video.findViewById(R.id.playvideo_tabhost)).getSpecByTag("related") != null);
		return video;
	}

	@Test
	public void courseDetailShowsItsTabsAndCollectsAndShares() throws Exception {
		Activity_PlayVideo video = detail(1001);
		// Before login, tapping the collect area raises the not-logged-in dialog instead of
		// collecting; the same view is tapped again later, after login, and then collects.
		video.findViewById(R.id.only_layout).performClick();
		assertTrue(dialogText().contains("你还没有登陆"));
		login(1);
		assertEquals("管理者的决策思维", ((TextView) video.findViewById(R.id.playvideo_title)).getText().toString());
		assertEquals("主讲：李慧", ((TextView) video.findViewById(R.id.playvideo_teacher)).getText().toString());
		TabHost tabs = (TabHost) video.findViewById(R.id.playvideo_tabhost);

		// The intro tab runs as its own activity, and its teacher field is awaited because it
		// fills in after start returns.
		Activity_Course intro = start(Activity_Course.class, tabIntent(tabs, "course"));
		until(() -> "李慧".equals(((TextView) intro.findViewById(R.id.courseTeacher)).getText().toString()));
		assertEquals("管理者的决策思维", ((TextView) intro.findViewById(R.id.courseTitle)).getText().toString());

		Activity_CourKe related = start(Activity_CourKe.class, tabIntent(tabs, "related"));
		// The list view may not exist until the related screen has inflated its content, hence the
		// null check before the adapter check.
		until(() -> related.findViewById(R.id.curriclist) != null
				&& ((ListView) related.findViewById(R.id.curriclist)).getAdapter() != null);
		ListView relatedList = (ListView) related.findViewById(R.id.curriclist);
		assertTrue(texts(relatedList).contains("团队管理实战"));
		// Row 0 is the first related course, so the intent it fires must carry course id 1002.
		relatedList.performItemClick(null, 0, 0);
		assertEquals(1002, shadowOf(related).getNextStartedActivity().getIntExtra("courseId", 0));
		// With the backend down, a second related screen must show the fetch-failed toast and also
		// dismiss its progress dialog; the backend is restarted straight after, so the collect
		// call further down can reach it.
		backend.stop();
		start(Activity_CourKe.class, tabIntent(tabs, "related"));
		until(() -> "获取数据失败...".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
		backend = Backend.start();
		// The first related screen is expected to be finishing by this point.
		assertTrue(related.isFinishing());

		video.findViewById(R.id.only_layout).performClick();
		until(() -> "收藏成功".equals(toast()));
		video.findViewById(R.id.share_layout).performClick();
		// Sharing wraps the send intent in a chooser, so the text is read from the chooser's
		// EXTRA_INTENT rather than from the started intent itself.
		Intent share = shadowOf(video).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Address.MJ_SHARED + 1001));
	}

	@Test
	public void catalogueChapterPlaysOnlyBehindLoginAndPurchase() throws Exception {
		login(1);
		// The "isboolean" flag is written false for the unbought course here and true again before
		// the bought course below.
		context().getSharedPreferences("isboolean", 0).edit().putBoolean("isboolean", false).commit();
		Activity_PlayVideo video = detail(1005);
		Activity_MuLu mulu = start(Activity_MuLu.class, tabIntent((TabHost) video.findViewById(R.id.playvideo_tabhost), "mulu"));
		ListView chapters = (ListView) mulu.findViewById(R.id.listView);
		// Waiting for exactly three rows ensures the course's chapters are in, not just an empty
		// adapter.
		until(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3);

		// For this course, row 1 is refused with the non-member dialog and starts nothing, while
		// row 0 then plays, so access here depends on the row.
		chapters.performItemClick(null, 1, 1);
		assertTrue(dialogText().contains("抱歉，您还不是会员"));
		assertEquals(null, shadowOf(video).peekNextStartedActivity());

		chapters.performItemClick(null, 0, 0);
		until(() -> shadowOf(video).peekNextStartedActivity() != null);
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals(MediaPlayActivity_CC.class.getName(), play.getComponent().getClassName());
		// The player gets the chapter's video id under "URL", and the backend must record one play
		// for chapter 10051.
		assertEquals("v10051", play.getStringExtra("URL"));
		until(() -> backend.playCount(10051) == 1);

		// After login(0), a fresh detail and catalogue are built, because the earlier ones were
		// created while logged in; a tap there gives the login dialog.
		login(0);
		Activity_MuLu loggedOut = start(Activity_MuLu.class, tabIntent((TabHost) detail(1005).findViewById(R.id.playvideo_tabhost), "mulu"));
		ListView loggedOutChapters = (ListView) loggedOut.findViewById(R.id.listView);
		until(() -> loggedOutChapters.getAdapter() != null && loggedOutChapters.getAdapter().getCount() == 3);
		loggedOutChapters.performItemClick(null, 2, 2);
		assertTrue(dialogText().contains("你还没有登陆"));

		login(1);
		context().getSharedPreferences("isboolean", 0).edit().putBoolean("isboolean", true).commit();
		Activity_PlayVideo bought = detail(1002);
		Activity_MuLu boughtMulu = start(Activity_MuLu.class, tabIntent((TabHost) bought.findViewById(R.id.playvideo_tabhost), "mulu"));
		ListView boughtChapters = (ListView) boughtMulu.findViewById(R.id.listView);
		until(() -> boughtChapters.getAdapter() != null && boughtChapters.getAdapter().getCount() == 3);
		boughtChapters.performItemClick(null, 2, 2);
		// The mobile-data toast is read right after the click, before the player intent appears.
		assertEquals("您正在用移动流量播放视频，请注意您的流量余额~", toast());
		until(() -> shadowOf(bought).peekNextStartedActivity() != null);
		assertEquals("v10023", shadowOf(bought).getNextStartedActivity().getStringExtra("URL"));
	}

	@Test
	public void textLessonMovesToItsNeighbours() throws Exception {
		login(1);
		// Lesson 20021 of sell 2002 opens at chapter one; next steps the title to chapters two and
		// three, and previous steps it back to two.
		Activity_PreView lesson = start(Activity_PreView.class, new Intent().putExtra("id", 20021).putExtra("sellId", 2002));
		TextView title = (TextView) lesson.findViewById(R.id.readmain_topLogo);
		until(() -> "第一章".equals(title.getText().toString()));
		lesson.findViewById(R.id.downonelinea).performClick();
		until(() -> "第二章".equals(title.getText().toString()));
		lesson.findViewById(R.id.downonelinea).performClick();
		until(() -> "第三章".equals(title.getText().toString()));
		lesson.findViewById(R.id.uponelinea).performClick();
		until(() -> "第二章".equals(title.getText().toString()));

		Activity_PreView unbought = start(Activity_PreView.class, new Intent().putExtra("id", 20101).putExtra("sellId", 2010));
		TextView unboughtTitle = (TextView) unbought.findViewById(R.id.readmain_topLogo);
		until(() -> "第一章".equals(unboughtTitle.getText().toString()));
		unbought.findViewById(R.id.downonelinea).performClick();
		// For sell 2010, next is refused with the not-purchased toast, and the title must stay on
		// chapter one.
		until(() -> "您还未购买本书，暂无法阅读本节".equals(toast()));
		assertEquals("第一章", unboughtTitle.getText().toString());
	}

	@Test
	public void commentsPageAndAPostedOneShows() throws Exception {
		// The screen is built through a controller rather than start, so the same instance can
		// later be paused, stopped and restarted.
		ActivityController<Activity_Comment> screen = Robolectric.buildActivity(Activity_Comment.class,
				new Intent().putExtra("courseId", 1001)).setup();
		Activity_Comment comments = screen.get();
		ListView list = (ListView) comments.findViewById(R.id.comment_listView);
		// The first load gives 11 rows, one load-more raises that to 13, and a further load-more
		// gives the no-more-comments toast.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		View more = comments.findViewById(R.id.loadMoreButton);
		more.performClick();
		until(() -> list.getAdapter().getCount() == 13);
		more.performClick();
		until(() -> "无更多评论".equals(toast()));
		comments.findViewById(R.id.comment_submit).performClick();
		assertTrue(dialogText().contains("你还没有登陆"));
		assertTrue(texts(list.getChildAt(0)).contains("侠客"));

		// Cycling the same instance after login makes it load again as the logged-in user, so the
		// first row changes.
		screen.pause().stop();
		login(1);
		screen.restart().start().resume();
		until(() -> texts(list.getChildAt(0)).contains("学员甲"));
		comments.findViewById(R.id.linearLayouts).performClick();
		comments.findViewById(R.id.comment_submit).performClick();
		// Submitting an empty box only toasts the enter-content prompt.
		assertEquals("请输入内容！", toast());
		((EditText) comments.findViewById(R.id.comment_edittext)).setText("老师讲得真好 100% good course");
		comments.findViewById(R.id.comment_submit).performClick();
		// After posting, the list is back at 11 rows, with the new comment (mixed text with a
		// percent sign) at position 0 under the poster's display name, and load-more visible
		// again.
		until(() -> list.getAdapter().getCount() == 11 && texts(list.getAdapter().getView(0, null, list)).contains("老师讲得真好 100% good course"));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("演示学员"));
		assertEquals(View.VISIBLE, ((View) more.getParent()).getVisibility());
	}
}
