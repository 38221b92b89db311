/*
 * Tests the Me tab and the account flows behind it: which screens its rows open before and after
 * login, the forced sign-out when another device logs in with the same account, and a membership
 * order that stays unpaid until the stub backend marks it paid. opened clicks a row and returns
 * the class name of the activity it started, or null when none was started.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.talneren.base.BaseActivity;
import com.talneren.fragment.DownloadListActivity;
import com.talneren.util.Address;
import com.talneren.util.HttpManager;
import com.talneren.util.PhoneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppRunner {

	private static String opened(Activity_Four four, int row) {
		four.getView().findViewById(row).performClick();
		Intent next = shadowOf(four.getActivity()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void meTabOpensThePersonalScreensOnceLoggedIn() throws Exception {
		Activity_Four four = host(new Activity_Four());
		assertEquals("点击登录", ((TextView) four.getView().findViewById(R.id.four_name)).getText().toString());
		// Logged out, the user row opens login, while the course row starts nothing and shows a
		// dialog instead.
		assertEquals(Activity_Login.class.getName(), opened(four, R.id.four_user));
		assertEquals(null, opened(four, R.id.four_course));
		assertNotNull(ShadowDialog.getLatestDialog());

		login(1);
		// The name shown after onResume comes from the "userName" preference, so the preference is
		// written before resuming.
		context().getSharedPreferences("userName", 0).edit().putString("userName", "13800138000").commit();
		four.onResume();
		assertEquals("13800138000", ((TextView) four.getView().findViewById(R.id.four_name)).getText().toString());
		// rows and screens are parallel arrays, and each row must open the screen at the same
		// index.
		int[] rows = { R.id.four_course, R.id.four_collect, R.id.four_record, R.id.four_message, R.id.four_member,
				R.id.four_setting, R.id.four_pwd, R.id.four_download, R.id.four_contact, R.id.four_feedback };
		Class<?>[] screens = { Activity_MyCourse.class, Activity_Collect.class, Activity_PlayRecord.class,
				Activity_MineMessage.class, Activity_Member.class, Activity_Setting.class, Activity_ChangePwd.class,
				DownloadListActivity.class, Activity_Contact.class, Activity_Feedback.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i].getName(), opened(four, rows[i]));
		}
		four.getView().findViewById(R.id.four_logout).performClick();
		// Logging out resets the stored user id to 0.
		assertEquals(0, context().getSharedPreferences("userId", 0).getInt("id", 0));
	}

	@Test
	public void anotherDeviceLoggingInSignsThisOneOut() throws Exception {
		// Only methods annotated with @JavascriptInterface can be called from a WebView page, so
		// the test first checks the annotation is present.
		assertNotNull(BaseActivity.class.getMethod("startFunction", String.class).getAnnotation(JavascriptInterface.class));
		login(1);
		Activity_Setting screen = start(Activity_Setting.class, new Intent());
		// Before another device logs in, this device's page holds no startFunction call; after a
		// request made with a different device id, the page must hold one, and its quoted argument
		// is captured.
		String imei = new PhoneUtils(context()).getPhoneImei();
		String page = Address.GET_JS + "userId=1&type=android&imie=";
		assertTrue(!HttpManager.getStringContent(page + imei).contains("startFunction"));
		HttpManager.getStringContent(page + "other-device");
		Matcher call = Pattern.compile("startFunction\\('([^']*)'\\)").matcher(HttpManager.getStringContent(page + imei));
		assertTrue(call.find());

		// The call comes from a separate thread, as WebView bridge calls do, so the dialog is
		// awaited rather than asserted at once.
		Thread bridge = new Thread(() -> screen.startFunction(call.group(1)));
		bridge.start();
		bridge.join();
		until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offline = ShadowDialog.getLatestDialog();
		assertEquals("下线通知", ((TextView) offline.findViewById(R.id.dialog_title)).getText().toString());
		// The left button clears the stored user id and opens login with isSingle set.
		offline.findViewById(R.id.dialog_left_button).performClick();
		assertEquals(0, context().getSharedPreferences("userId", 0).getInt("id", 0));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isSingle", false));
	}

	@Test
	public void membershipOrderStaysUnpaidUntilThePaymentIsConfirmed() throws Exception {
		login(1);
		Activity_Member member = start(Activity_Member.class, new Intent());
		until(() -> texts(member.getWindow().getDecorView()).contains("年度会员"));
		// The annual plan totals 199.00, and submitting with the cashier_wselect option creates an
		// order whose intent carries payType 9 and the same amount.
		assertEquals("199.00", ((TextView) member.findViewById(R.id.member_total)).getText().toString());
		member.findViewById(R.id.cashier_wselect).performClick();
		member.findViewById(R.id.exit_login).performClick();
		until(() -> shadowOf(member).peekNextStartedActivity() != null);
		Activity_SuccessOrder order = follow(member, Activity_SuccessOrder.class);
		String orderNo = order.getIntent().getStringExtra("ordernum");
		assertEquals(9, order.getIntent().getIntExtra("payType", 0));
		assertTrue(texts(order.getWindow().getDecorView()).contains("¥199.00"));

		// Checking payment before the backend marks the order paid gives the unpaid toast and
		// opens nothing.
		order.findViewById(R.id.order_pay).performClick();
		until(() -> "订单未支付".equals(toast()));
		assertEquals(null, shadowOf(order).getNextStartedActivity());

		backend.markPaid(orderNo);
		order.findViewById(R.id.order_pay).performClick();
		until(() -> shadowOf(order).peekNextStartedActivity() != null);
		Activity paid = follow(order, Activity_Pay_Sucass.class);
		assertNotNull(paid);

		// Once the order is paid, a new order attempt shows the already-a-member dialog instead.
		Activity_Member again = start(Activity_Member.class, new Intent());
		again.findViewById(R.id.exit_login).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已开通会员"));
	}
}
