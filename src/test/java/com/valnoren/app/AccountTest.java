/*
 * Drives the login, registration, password change and message screens against the backend. Results
 * are read from toasts, the stored user id and the addresses the backend recorded. Each test waits
 * with until whenever a reply has to come back from the backend, and checks input refused locally
 * right after the click.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppRunner {

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Reads the id the app stores after login; 0, the default, means nobody is logged in.
	 */
	private static int userId() {
		return context().getSharedPreferences("userId", 0).getInt("id", 0);
	}

	private Activity_Login tryLogin(String user, String password) throws Exception {
		Activity_Login login = start(Activity_Login.class, new Intent());
		type(login, R.id.etuser, user);
		type(login, R.id.etpassword, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void loginRefusesEmptyAndWrongInputAndRemembersTheRightOne() throws Exception {
		// An empty user name is refused before any request, so the toast is there at once.
		tryLogin("", "123456");
		assertEquals("用户名不能为空..", toast());
		tryLogin("13800138000", "654321");
		// A wrong password needs the backend's reply, so the test waits for it, and no id gets
		// stored.
		until(() -> "用户名或密码错误".equals(toast()));
		assertEquals(0, userId());

		Activity_Login login = start(Activity_Login.class, new Intent());
		// Ticked before logging in, so the next login screen comes back with the password filled
		// in.
		login.findViewById(R.id.loginCheck).performClick();
		type(login, R.id.etuser, "13800138000");
		type(login, R.id.etpassword, "123456");
		login.findViewById(R.id.btn_login).performClick();
		until(() -> userId() == 1);
		assertEquals(Activity_Tabs.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		Activity_Login again = start(Activity_Login.class, new Intent());
		assertEquals("123456", ((EditText) again.findViewById(R.id.etpassword)).getText().toString());
		// The password reaches the backend but does not appear in any address it recorded.
		assertFalse(backend.addresses().toString().contains("123456"));
	}

	@Test
	public void registrationChecksItsFieldsThenLogsInWithThePhone() throws Exception {
		Activity_Regist regist = start(Activity_Regist.class, new Intent());
		type(regist, R.id.Edit_Phone_number, "13912345678");
		type(regist, R.id.Edit_email, "new.user@mail.example.com");
		type(regist, R.id.Edit_passWork, "abcdef");
		type(regist, R.id.Edit_affirm_passWork, "abcdeg");
		// Clicked first, so the mismatched confirmation is the only thing left to refuse.
		regist.findViewById(R.id.imagecheck).performClick();
		regist.findViewById(R.id.Button_register).performClick();
		assertEquals("输入的密码不对应,请重新输入", toast());

		type(regist, R.id.Edit_affirm_passWork, "abcdef");
		regist.findViewById(R.id.Button_register).performClick();
		until(() -> userId() != 0);
		// A freshly reset backend gives the new account id 3.
		assertEquals(3, userId());
		assertFalse(backend.addresses().toString().contains("abcdef"));
		// The email is what the app keeps as the user name.
		assertEquals("new.user@mail.example.com", context().getSharedPreferences("userName", 0).getString("userName", null));
	}

	@Test
	public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
		login(1);
		Activity_ChangePwd change = start(Activity_ChangePwd.class, new Intent());
		type(change, R.id.oldpass, "000000");
		type(change, R.id.newpass, "new-secret");
		type(change, R.id.querenpass, "new-secreT");
		change.findViewById(R.id.surebutton).performClick();
		// The mismatched confirmation is refused before the old password is checked.
		assertEquals("输入的密码不对应,请重新输入", toast());
		type(change, R.id.querenpass, "new-secret");
		change.findViewById(R.id.surebutton).performClick();
		until(() -> "原密码错误".equals(toast()));
		type(change, R.id.oldpass, "123456");
		change.findViewById(R.id.surebutton).performClick();
		// A successful change closes the screen.
		until(change::isFinishing);
		assertFalse(backend.addresses().toString().contains("new-secret"));

		// Id 0 logs out, so the login attempts below start from nothing.
		login(0);
		tryLogin("13800138000", "123456");
		until(() -> "用户名或密码错误".equals(toast()));
		// After the change, the old password fails and the new one logs the account in by email.
		tryLogin("demo@mail.example.com", "new-secret");
		until(() -> userId() == 1);
	}

	@Test
	public void messagesComeAPageAtATime() throws Exception {
		login(1);
		Activity_MineMessage messages = start(Activity_MineMessage.class, new Intent());
		ListView list = (ListView) messages.findViewById(R.id.message_list);
		// The first page holds 10 messages; pulling up appends the remaining 2, and pulling down
		// reloads page one.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		pull((PullToRefreshBase) messages.findViewById(R.id.message_scrollView), true);
		until(() -> list.getAdapter().getCount() == 12);
		assertTrue(texts(list).contains("您购买的课程《团队管理实战》已开通"));
		pull((PullToRefreshBase) messages.findViewById(R.id.message_scrollView), false);
		// Until the reload answers, the old 12 rows stay on screen.
		assertEquals(12, list.getAdapter().getCount());
		until(() -> list.getAdapter().getCount() == 10);
	}
}
