/*
 * Base activity that registers itself with the application's activity list. When a user id is
 * stored, it loads a hidden WebView page carrying that id and the device id. The page calls back
 * through the "login" bridge into startFunction. If it reports the same user on a different
 * device, audio stops and a non-cancelable dialog appears. Either dialog button clears the stored
 * id and opens the login screen. The listener methods do nothing or return false, so subclasses
 * override the ones they use.
 */
package com.talneren.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valnoren.app.Activity_Login;
import com.valnoren.app.R;
import com.talneren.apliction.DemoApplication;
import com.talneren.service.AudioPlayService;
import com.talneren.util.Address;
import com.talneren.util.PhoneUtils;

public class BaseActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnFocusChangeListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>,
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {
	/**
	 * Never added to a layout; it exists only to run the page and its JavaScript bridge.
	 */
	private WebView webView;
	private PhoneUtils phoneUtils;
	/**
	 * 0 means no logged-in user. It is re-read from the "userId" preferences in onCreate, onResume
	 * and startFunction.
	 */
	private int userId;
	/**
	 * Set only in onCreate when a user is logged in, and used as this device's id in the
	 * comparison.
	 */
	private String phoneImei;
	private static SharedPreferences preferences;
	/**
	 * Built on the first show() and reused on later calls.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so the application's list holds only live
		// activities.
		DemoApplication.getInstance().addActivity(this);
		webView = new WebView(this);
		phoneUtils = new PhoneUtils(getApplicationContext());

		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);

		// With no stored user the page is never loaded, so startFunction can't be reached from it.
		if (userId != 0) {
			phoneImei = phoneUtils.getPhoneImei();
			initWebView(userId, phoneImei);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Picks up a login or logout made in another activity. The page is not reloaded here.
		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DemoApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	private void initWebView(int userId, String phoneImei) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Before 4.2 a page could reach any public method of the bridge by reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// JavaScript on the page sees this activity as the global "login" object. Below API 17
			// no bridge is added, so the device check never runs.
			webView.addJavascriptInterface(BaseActivity.this, "login");
		}
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});
		// Example: userId 42 and device id "abc" give GET_JS + "userId=42&imie=abc&type=android".
		webView.loadUrl(Address.GET_JS + "userId=" + userId + "&imie="
				+ phoneImei + "&type=android");
	}

	// Called from the page as "scheme://userId/imei"; another device's login shows the offline dialog.
	@JavascriptInterface
	public void startFunction(String string) {
		Log.i("lala", "王小明：" + string);
		String userIdWeb = string.split("://")[1].split("/")[0];
		String phoneImeiWeb = string.split("://")[1].split("/")[1];
		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
		if (userId != 0) {
			// The int id is turned into a string so it can be compared with the text from the
			// page.
			if (userIdWeb.equals(userId + "")) {
				// Only the same user on a different device triggers the logout. A different user
				// or the same device does nothing.
				if (!phoneImeiWeb.equals(phoneImei)) {
					// The bridge calls in on its own thread; the dialog is made on the main one.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show();
						}
					});
					// Audio stops right away on the bridge thread, without waiting for the dialog.
					// The static player is checked first.
					if (AudioPlayService.audioMediaPlayer != null) {
						AudioPlayService.getInstance().closeAudio();
					}
				}
			}
		}
	}

	/**
	 * Reuses the existing dialog. The first call inflates the custom layout, shows it, then fills
	 * in texts and handlers.
	 */
	public void show() {
		if (dialog != null) {
			dialog.show();
		} else {
			View view = getLayoutInflater().inflate(R.layout.show_dialog, null);
			TextView dialog_title = (TextView) view
					.findViewById(R.id.dialog_title);
			TextView dialog_message = (TextView) view
					.findViewById(R.id.dialog_message);
			Button dialog_left_button = (Button) view
					.findViewById(R.id.dialog_left_button);
			Button dialog_right_button = (Button) view
					.findViewById(R.id.dialog_right_button);

			dialog = new Dialog(this, R.style.custom_dialog);
			dialog.setContentView(view);
			dialog.show();

			// The title and message tell the user the account was signed in on another device.
			dialog_title.setText("下线通知");
			dialog_message.setText("您的账号已在其他设备上登陆。如非本人操作,则密码可能泄露,建议修改密码。");
			// Both buttons do the same thing. Each opens Activity_Login with isSingle true,
			// commits id 0, resets userId and dismisses the dialog. This activity itself is not
			// finished.
			dialog_left_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseActivity.this,
							Activity_Login.class);
					intent.putExtra("isSingle", true);
					startActivity(intent);
					SharedPreferences sharedPreferences = getSharedPreferences(
							"userId", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("id", 0);
					editor.commit();
					userId = 0;
					dialog.dismiss();
				}
			});
			dialog_right_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseActivity.this,
							Activity_Login.class);
					intent.putExtra("isSingle", true);
					startActivity(intent);
					SharedPreferences sharedPreferences = getSharedPreferences(
							"userId", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("id", 0);
					editor.commit();
					userId = 0;
					dialog.dismiss();
				}
			});

			// Back and outside touches can't close it, so only the two buttons dismiss it.
			dialog.setCancelable(false);
		}
	}

}
