/*
 * Lists unfinished downloads from DataSet and overlays live progress from DownloadService for the
 * one title the service reports. onCreateView builds the list, registers a receiver for two
 * download actions and binds the service, and onDestroyView undoes both. Every broadcast reloads
 * the records from the database. A ticker, running only between onResume and onPause, copies the
 * binder's status, progress and text into the matching row each second. Tapping the row the binder
 * is running toggles pause and download; any other row is handed to the service through
 * startService.
 */
package com.talneren.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.adapter.DownloadViewAdapter;
import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.service.DownloadService;
import com.valnoren.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载中: the unfinished downloads with their progress; a tap pauses or resumes one through
 * DownloadService.
 */
public class DownloadingFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Shared with the adapter; refresh clears and refills it in place so the adapter keeps the
	 * same list object.
	 */
	private final List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
	private DownloadViewAdapter adapter;
	private View emptyView;
	/**
	 * Null until the service connects and after it disconnects; every use below checks for null
	 * first.
	 */
	private DownloadService.DownloadBinder binder;
	private final Handler handler = new Handler();
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binder = null;
		}
	};
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};
	/** Shows the running download's progress once a second. */
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			showProgress();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.downloading_layout, null);
		ListView listView = (ListView) view.findViewById(R.id.downloading_listview);
		emptyView = view.findViewById(R.id.downloading_empty);
		adapter = new DownloadViewAdapter(getActivity(), infos, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		IntentFilter filter = new IntentFilter("demo.service.downloading");
		filter.addAction("demo.service.downloaded");
		// Registered before refresh so no change after this point is missed; onDestroyView must
		// unregister it.
		getActivity().registerReceiver(receiver, filter);
		getActivity().bindService(new Intent(getActivity(), DownloadService.class), connection, Context.BIND_AUTO_CREATE);
		// The binder may still be null here, since binding is asynchronous, so live progress shows
		// from the first tick after the connection.
		refresh();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// post runs the first tick at once; each tick reschedules itself, and onPause removes the
		// pending one so nothing ticks while paused.
		handler.post(ticker);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(ticker);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
		getActivity().unbindService(connection);
	}

	private void refresh() {
		infos.clear();
		for (DownloadInfo info : DataSet.getDownloadInfos()) {
			// Finished downloads are left out of this list.
			if (info.getStatus() != Downloader.FINISH) {
				infos.add(info);
			}
		}
		// The empty view shows only when no unfinished records remain.
		emptyView.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
		showProgress();
	}

	private void showProgress() {
		// Values are copied only while the binder reports it is not stopped.
		if (binder != null && !binder.isStop()) {
			for (DownloadInfo info : infos) {
				// Matched by title, so records that share a title all get the same values.
				if (info.getTitle().equals(binder.getTitle())) {
					info.setStatus(binder.getDownloadStatus());
					info.setProgress(binder.getProgress());
					info.setProgressText(binder.getProgressText());
				}
			}
		}
		// Runs even without a binder, so the database values loaded by refresh are still shown.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadInfo info = infos.get(position);
		// Same test as showProgress: the tapped row is the service's current download.
		if (binder != null && !binder.isStop() && info.getTitle().equals(binder.getTitle())) {
			if (binder.getDownloadStatus() == Downloader.DOWNLOAD) {
				binder.pause();
			} else {
				binder.download();
			}
		} else {
			// The row's title and path go to the service as extras, and startService starts it if
			// it is not running.
			getActivity().startService(new Intent(getActivity(), DownloadService.class)
					.putExtra("title", info.getTitle()).putExtra("path", info.getPath()));
		}
	}
}
