/*
 * Asks whether to install a new version and, on confirmation, both starts and binds UpLoadService
 * with the update url. Once connected, it tells the binder to start and closes itself. Because the
 * service is also started, unbinding when this screen closes does not stop it, while bound records
 * whether onDestroy has a connection to release.
 */
package com.valnoren.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.talneren.service.UpLoadService;

/**
 * 版本更新: offers the new version; the update hands its url to UpLoadService and starts the download.
 */
public class UpdateEditionActivity extends Activity implements View.OnClickListener {
	private String url;
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			((UpLoadService.DownloadBinder) service).start();
			// Finishing here leads to onDestroy, which unbinds.
			finish();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	private boolean bound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_edition);
		url = getIntent().getStringExtra("url");
		((TextView) findViewById(R.id.update_name)).setText("发现新版本 " + getIntent().getStringExtra("name") + "，是否更新？");
		findViewById(R.id.update_ok).setOnClickListener(this);
		findViewById(R.id.update_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_ok) {
			Intent intent = new Intent(this, UpLoadService.class).putExtra("updateURL", url);
			startService(intent);
			// bindService returns false when the bind fails, and unbinding a connection that was
			// never bound throws, hence the flag.
			bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bound) {
			unbindService(connection);
		}
	}
}
