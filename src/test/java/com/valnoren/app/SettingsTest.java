/*
 * Robolectric tests of the settings screens: the update check and the apk download it leads to,
 * cache clearing, the mobile-data and download-count preferences, feedback sent to Backend, and
 * the contact page.
 */
package com.valnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talneren.service.UpLoadService;
import com.talneren.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppRunner {

	@Test
	public void aNewerVersionIsOfferedAndItsPackageDownloadedForInstall() throws Exception {
		Activity_Setting setting = start(Activity_Setting.class, new Intent());
		setting.findViewById(R.id.newsofware).performClick();
		until(() -> "暂无最新版本！".equals(toast()));
		// Until setVersion is called, v.txt carries the data file's version, which must not count
		// as newer, so no activity is started.
		assertEquals(null, shadowOf(setting).getNextStartedActivity());

		backend.setVersion("2.0");
		setting.findViewById(R.id.newsofware).performClick();
		until(() -> shadowOf(setting).peekNextStartedActivity() != null);
		UpdateEditionActivity update = follow(setting, UpdateEditionActivity.class);
		Intent download = new Intent(update, UpLoadService.class).putExtra("updateURL", update.getIntent().getStringExtra("url"));
		UpLoadService service = Robolectric.buildService(UpLoadService.class, download).create().startCommand(0, 1).get();
		// The service is built by hand and registered for bindService with this intent. The update
		// screen therefore binds to this instance, and its download can be watched through
		// shadowOf(service).
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(download, new ComponentName(update, UpLoadService.class), service.onBind(download));
		update.findViewById(R.id.update_ok).performClick();

		File apk = new File(FileUtil.getDirPath("download"), "MJJT.apk");
		until(() -> {
			Intent install = shadowOf(service).peekNextStartedActivity();
			return install != null && Intent.ACTION_VIEW.equals(install.getAction());
		});
		assertEquals(apk.getAbsolutePath(), shadowOf(service).getNextStartedActivity().getData().getPath());
		// The service must start an ACTION_VIEW intent for the saved MJJT.apk. The file must be as
		// long as files/app.apk, which Backend serves at the address v.txt names.
		assertEquals(new File("stubs/server/files/app.apk").length(), apk.length());
	}

	@Test
	public void settingsKeepCacheDownloadsMobileDataAndFeedback() throws Exception {
		FileOutputStream cached = new FileOutputStream(new File(context().getCacheDir(), "page.cache"));
		cached.write(new byte[2048]);
		cached.close();
		Activity_Setting setting = start(Activity_Setting.class, new Intent());
		TextView size = (TextView) setting.findViewById(R.id.loadnum);
		// The 2048 bytes written above are shown as 2048 / 1024 = 2.00 KB, with two decimals.
		assertEquals("2.00KB", size.getText().toString());
		setting.findViewById(R.id.cleanload).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> size.getText().length() == 0);
		assertFalse(new File(context().getCacheDir(), "page.cache").exists());

		((CheckBox) setting.findViewById(R.id.shezhi_cbtn)).setChecked(true);
		assertTrue(context().getSharedPreferences("isboolean", 0).getBoolean("isboolean", false));

		Activity_Loadnumber number = start(Activity_Loadnumber.class, new Intent());
		number.findViewById(R.id.loadnumthree).performClick();
		// The third choice is stored as 8 under select_number in the numb preferences.
		assertEquals(8, context().getSharedPreferences("numb", 0).getInt("select_number", 0));

		login(1);
		setting.findViewById(R.id.feedbacklayout).performClick();
		Activity_Feedback feedback = follow(setting, Activity_Feedback.class);
		feedback.findViewById(R.id.feedback_submit).performClick();
		// An empty submit gives this toast. The later submit with text must finish the screen, and
		// Backend must keep the text under user 1.
		assertEquals("请输入反馈内容", toast());
		((EditText) feedback.findViewById(R.id.feedback_text)).setText("希望增加更多音频课程");
		feedback.findViewById(R.id.feedback_submit).performClick();
		until(feedback::isFinishing);
		assertEquals("希望增加更多音频课程", backend.feedbacks().get(0).getString("context"));
		assertEquals(1, backend.feedbacks().get(0).getIntValue("userId"));
	}

	@Test
	public void contactPageShowsHowToReachUs() throws Exception {
		Activity_Contact contact = start(Activity_Contact.class, new Intent());
		assertTrue(texts(contact.getWindow().getDecorView()).contains("客服电话"));
		contact.findViewById(R.id.back_layout).performClick();
		assertTrue(contact.isFinishing());
	}
}
