/*
 * Splash screen that starts a DRM server, stores its port on the application object, then opens
 * Activity_Tabs after a delay and finishes. A boolean in the "file" preferences marks the first
 * launch. The first launch waits 1 second and clears that flag, and later launches wait 2 seconds.
 */
package com.talneren.apliction;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.valnoren.app.Activity_Tabs;
import com.valnoren.app.R;

public class LoadingActivity extends Activity {

	private SharedPreferences preferences;
	private boolean isFirstLaunch;
	private Handler handler;
	private DemoApplication app;
	DRMServer drmServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		preferences = getSharedPreferences("file", MODE_PRIVATE);
		isFirstLaunch = preferences.getBoolean("boolean", true);
		drmServer  = new DRMServer();
		drmServer.start();
		app = (DemoApplication) getApplication();
		// The port is read only after start() has been called, so the stored value belongs to the
		// running server.
		app.setDrmServerPort(drmServer.getPort());
		if (isFirstLaunch) {
			handler = new Handler();
			handler.postDelayed(new MyAction(), 1000);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("boolean", false);
			// commit() writes the flag at once, so the next launch takes the 2-second path. The
			// in-memory isFirstLaunch stays true for MyAction.
			editor.commit();
		} else {
			handler = new Handler();
			handler.postDelayed(new MyAction(), 2000);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both paths return false and never call the superclass, so Activity's own key handling is
		// skipped for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return false;

	}

	/**
	 * Both branches open Activity_Tabs and call finish(), so the splash screen does not stay on
	 * the back stack.
	 */
	class MyAction implements Runnable {
		@Override
		public void run() {
			if (isFirstLaunch) {
				Intent intent = new Intent();
				intent.setClass(LoadingActivity.this,Activity_Tabs.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(LoadingActivity.this,
						Activity_Tabs.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
