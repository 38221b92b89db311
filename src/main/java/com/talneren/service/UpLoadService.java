/*
 * Downloads an APK from the URL in the start intent, shows progress in an ongoing notification,
 * and opens the file with ACTION_VIEW when it finishes. onStart stores the URL and the
 * notification manager. A bound client then calls DownloadBinder.start, which runs startDownload
 * on a new thread, so onStart must come first. The worker reports through two Handlers: handler
 * updates or replaces notifications, and handMessage shows error toasts and then clears the
 * progress notification. The cancelled flag is shared by the binder, the worker loop and
 * onDestroy; setting it ends the loop and deletes the partial file.
 */
package com.talneren.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.valnoren.app.R;
import com.talneren.apliction.BaseHelper;
import com.talneren.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * APK升级
 */
public class UpLoadService extends Service {
	private static final int NOTIFY_DOW_ID = 0;
	private static final int NOTIFY_OK_ID = 1;
	/**
	 * Last percent posted. sendMessage compares against it to limit how often the notification is
	 * updated.
	 */
	private int progress;// 主要用于判断进度的变化
	// 通知栏
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Context mContext = this;
	private final String fileName = "名家";
	private final String apkName = "MJJT.apk";
	private File downFile;
	private int fileSize;
	private int downSize;
	/**
	 * Bytes returned by the latest read. The notification shows this figure with a "b/s" label.
	 */
	private int readSize;
	private DownloadBinder binder = new DownloadBinder();
	private boolean cancelled;
	private String serverUrl = "";

	@Override
	public void onStart(Intent intent, int startId) {
		// 开启服务
		super.onStart(intent, startId);
		// A null intent leaves serverUrl and mNotificationManager unset, and both are used by the
		// worker started from the binder.
		if (intent != null) {
			serverUrl = intent.getStringExtra("updateURL");

			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// cancelled starts as true, and only the binder's start() clears it.
			cancelled = true;
		}
	}

	public class DownloadBinder extends Binder {
		public void start() {
			// Cleared before the thread starts so the loop can run. It is set back to true once
			// startDownload returns, whatever the outcome.
			cancelled = false;
			new Thread() {
				@Override
				public void run() {
					// The progress notification is posted first so the handler has a contentView
					// to update.
					createNotification(NOTIFY_DOW_ID);
					startDownload();
					cancelled = true;
				}
			}.start();
		}

		public int getProgress() {
			return progress;
		}

		public void cancel() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
	}

	/**
	 * NOTIFY_DOW_ID builds an ongoing notification with a custom layout. NOTIFY_OK_ID builds one
	 * that is cancelled when tapped and opens downFile with its MIME type; this case also stops
	 * the service. Each notification is posted under its own id.
	 */
	private void createNotification(int notifyId) {
		// 创建通知,开始下载
		switch (notifyId) {
		case NOTIFY_DOW_ID:
			int icon = R.drawable.jtang_logo;
			CharSequence tickerText = "名家开始下载";
			long when = System.currentTimeMillis();
			mNotification = new Notification(icon, tickerText, when);
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;

			Intent notificationIntent = new Intent();

			RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.download_notification_layout);
			contentView.setTextViewText(R.id.fileName, "正在下载" + fileName);
			mNotification.contentView = contentView;

			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

			mNotification.contentIntent = contentIntent;
			break;
		case NOTIFY_OK_ID:
			int icon2 = R.drawable.jtang_logo;
			CharSequence tickerText2 = "下载完毕";
			long when2 = System.currentTimeMillis();
			mNotification = new Notification(icon2, tickerText2, when2);
			// FLAG_AUTO_CANCEL参数，点击之后notification消失
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;

			CharSequence contentTitle2 = "名家";
			CharSequence contentText2 = "已下载完毕";
			Intent notificationIntent2 = new Intent();
			notificationIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 要使构造PendIntent的Activity能够正常跳转，必须在构造PendingIntent的Intent中添加FLAG_ACTIVATY_NEW_TASK
																 // 的flag,缺少这条语句的话，跳转不会成功
			notificationIntent2.setAction(android.content.Intent.ACTION_VIEW);
			String type = getMIMEType(downFile);
			notificationIntent2.setDataAndType(Uri.fromFile(downFile), type);
			PendingIntent contentIntent2 = PendingIntent.getActivity(mContext, 0, notificationIntent2, 0);

			mNotification.setLatestEventInfo(mContext, contentTitle2, contentText2, contentIntent2);
			// The service stops once completion is shown. openFile, which the handler calls right
			// after this, cancels this notification again.
			stopSelf();
			cancelled = true;
			break;
		}
		mNotificationManager.notify(notifyId, mNotification);
	}

	private void startDownload() {
		// Resets the counters so a repeated start does not carry over earlier totals.
		fileSize = 0;
		readSize = 0;
		downSize = 0;
		progress = 0;
		URL myURL;
		URLConnection conn;
		InputStream is = null;
		FileOutputStream fos = null;
		FileOutputStream output;
		try {
			myURL = new URL(serverUrl);
			conn = myURL.openConnection();
			conn.connect();
			// getContentLength returns -1 when the server sends no length. sendMessage then
			// computes a negative percent and posts no progress.
			fileSize = conn.getContentLength();
			is = conn.getInputStream();
			if (null == is) {
				throw new RuntimeException("stream is null");
			}
			// Builds the path in the "download" directory from FileUtil. When external storage is
			// not mounted, BaseHelper sets mode 777 on the full path before the file is opened.
			String path = (FileUtil.getDirPath("download")) + File.separator;
			// 设置值
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				downFile = new File(path + apkName);
			} else {
				path = path + apkName;
				BaseHelper.chmod("777", path);
				downFile = new File(path);
			}
			output = new FileOutputStream(downFile);
			fos = output;

			byte[] buffer = new byte[1024 * 1024];
			// cancelled is checked before each read, so a cancel takes effect after the current
			// read. A read returning 0 or -1 also ends the loop.
			while (!cancelled && (readSize = is.read(buffer)) > 0) {
				output.write(buffer, 0, readSize);
				downSize += readSize;
				sendMessage(NOTIFY_DOW_ID);
			}
			// On cancel, message 2 removes the progress notification and the partial file is
			// deleted. Otherwise NOTIFY_OK_ID leads to the completion notification and openFile on
			// the handler's thread.
			if (cancelled) {
				handler.sendEmptyMessage(2);
				File file = downFile;
				file.delete();
			} else
				handler.sendEmptyMessage(NOTIFY_OK_ID);
		} catch (MalformedURLException e) {
			// A malformed URL and any other exception show the connection-failure toast (0). An
			// IOException shows the missing-file toast (1).
			handMessage.sendEmptyMessage(0);
		} catch (IOException ioe) {
			handMessage.sendEmptyMessage(1);
		} catch (Exception e) {
			handMessage.sendEmptyMessage(0);
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 发送message
	 */
	public void sendMessage(int what) {
		// Converts bytes to a percent: 3,000,000 of 10,000,000 gives 30. A message is sent only
		// when the percent exceeds the last posted value by more than 1, so the bar moves in steps
		// of at least 2.
		int num = (int) (((double) downSize / (double) fileSize) * 100);
		if (num > progress + 1) {
			progress = num;
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.arg1 = progress;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 将处理的消息事件显示到通知栏上
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIFY_DOW_ID:
				RemoteViews contentView = mNotification.contentView;
				contentView.setTextViewText(R.id.rate, (readSize >= 0 ? readSize : 0) + "b/s" + "   " + msg.arg1 + "%");
				contentView.setProgressBar(R.id.progress, 100, msg.arg1, false);
				mNotificationManager.notify(NOTIFY_DOW_ID, mNotification);
				break;
			case NOTIFY_OK_ID:
				// 如果下载文件存在，启动打开
				mNotificationManager.cancel(NOTIFY_DOW_ID);
				createNotification(NOTIFY_OK_ID);
				openFile(downFile);
				break;
			case 2:
				mNotificationManager.cancel(NOTIFY_DOW_ID);
				break;

			}
		}
	};

	private Handler handMessage = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, "服务器连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(mContext, "服务器端文件不存在，下载失败！", Toast.LENGTH_SHORT).show();
				break;

			}
			// After any error toast, the progress notification is removed through handler.
			handler.sendEmptyMessage(2);
		}
	};

	/**
	 * 打开sdcard下载的文件
	 * 
	 * @param f
	 */
	private void openFile(File f) {
		// Cancels the completion notification, then starts the viewer directly.
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
		mNotificationManager.cancel(NOTIFY_OK_ID);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		startActivity(intent);
	}

	/**
	 * 根据文件后缀名判断文件类型
	 * 
	 * @param f
	 */
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

		/* 依扩展名的类型决定MimeType */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
				|| end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
				|| end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		/*
		 * 非apk类型补全为通配的MIME子类型
		 */
		if (end.equals("apk")) {
		} else
			type += "/*";
		return type;
	}
}
