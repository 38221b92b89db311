/*
 * Exercises the article tab and the article detail screen. On the tab it covers paging, the type,
 * year and month filters, opening an article, and the banner's rotation thread across view
 * rebuilds. On the detail screen it covers the sign-up form and the no-network case. Filters are
 * picked through the popup list that each filter button opens, and results are awaited as row
 * counts.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends AppRunner {

	/** Opens a filter's drop-down and picks the choice at that index. */
	private static void choose(Activity_Three three, int filter, int index) {
		// The click opens a PopupWindow, which is then the latest one Robolectric recorded.
		three.getView().findViewById(filter).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = (ListView) popup.getContentView().findViewById(R.id.popupwindow_listview);
		// Picks by position, so index counts from the first choice in that filter's list.
		choices.performItemClick(null, index, index);
	}

	@Test
	public void articlesByDateAndTypePageAndOpen() throws Exception {
		Activity_Three three = host(new Activity_Three());
		ListView list = (ListView) three.getView().findViewById(R.id.three_listview);
		until(() -> rows(list) == 10);
		pull((PullToRefreshBase) three.getView().findViewById(R.id.three_scrollView), true);
		// Pulling up adds the next 4 articles to the first 10.
		until(() -> rows(list) == 14);

		choose(three, R.id.spinner_activity, 1);
		// A new filter clears the list at once, before the filtered page arrives.
		assertEquals(0, list.getCount());
		until(() -> rows(list) == 7);
		// The index grows by one each calendar year, so the year picked follows the current date.
		int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 2025 + 1;
		choose(three, R.id.spinner_year, lastYear);
		choose(three, R.id.spinner_month, 11);
		until(() -> rows(list) == 2);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("名家讲堂：国学与现代管理"));

		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(three.getActivity()).getNextStartedActivity();
		assertEquals(Activity_Details.class.getName(), open.getComponent().getClassName());
		// The first row of the filtered list is article 3, passed to the detail screen as id.
		assertEquals(3, open.getIntExtra("id", 0));

		ViewPager banner = (ViewPager) three.getView().findViewById(R.id.three_pager);
		until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
		long running = rotations(Activity_Three.class);
		rebuild(three);
		ViewPager again = (ViewPager) three.getView().findViewById(R.id.three_pager);
		// Rebuilding the view must bring back the banner without adding a rotation thread.
		until(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1 && rotations(Activity_Three.class) == running);
		ListView rebuilt = (ListView) three.getView().findViewById(R.id.three_listview);
		until(() -> rows(rebuilt) == 10);
		close(three);
		// Removing the fragment ends exactly one of those threads.
		until(() -> rotations(Activity_Three.class) == running - 1);
	}

	@Test
	public void articleShowsItsTeacherAndTakesACompleteSignUp() throws Exception {
		Activity_Details details = start(Activity_Details.class, new Intent().putExtra("id", 5).putExtra("title", "名家讲堂：企业家精神"));
		TextView title = (TextView) details.findViewById(R.id.lookrecord);
		until(() -> "名家讲堂：企业家精神".equals(title.getText().toString()));
		assertTrue(((TextView) details.findViewById(R.id.teacher_name)).getText().toString().contains("赵启航"));
		assertEquals("北京市海淀区学院路5号", ((TextView) details.findViewById(R.id.activity_address)).getText().toString());

		details.findViewById(R.id.button_join).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.btn_join).performClick();
		// An empty name is refused before anything is sent.
		assertEquals("姓名不能为空", toast());
		((EditText) form.findViewById(R.id.join_name)).setText("王芳");
		((EditText) form.findViewById(R.id.join_telephone)).setText("13912345678");
		((EditText) form.findViewById(R.id.join_company)).setText("示例科技");
		((EditText) form.findViewById(R.id.join_industry_name)).setText("经理");
		form.findViewById(R.id.btn_join).performClick();
		until(() -> !form.isShowing());
		JSONObject apply = backend.applies().get(0);
		// The backend receives the article id as a string.
		assertEquals("5", apply.getString("articleId"));
		assertEquals("王芳", apply.getString("applyName"));
		assertEquals("13912345678", apply.getString("applyMobile"));

		// With no active network, opening the detail screen shows the network toast and leaves no
		// dialog showing.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start(Activity_Details.class, new Intent().putExtra("id", 5));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络不可用,请检查网络设置!", toast());
	}
}
