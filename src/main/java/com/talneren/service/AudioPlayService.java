/*
 * Plays a list of audio tracks as a started Android service and keeps an ongoing notification with
 * previous, play/pause, next and exit buttons in step with playback. The notification buttons send
 * broadcasts that NotificationBroad turns into calls on the shared service instance. Each track
 * change goes through playmethod, which replaces the static MediaPlayer, posts a play statistic,
 * starts a one-second progress reporter for the player activity and broadcasts the new index.
 * Phone ringing pauses playback, and screen on/off events refresh the notification for a logged-in
 * user. The static player, service instance and notification manager are shared across the
 * service, the receiver and the reporter thread.
 */
package com.talneren.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valnoren.app.Activity_Audio_play;
import com.valnoren.app.R;
import com.talneren.entivity.CommentEntivity;
import com.talneren.entivity.XiangKeEntivity;
import com.talneren.util.Address;
import com.talneren.util.ScreenObserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AudioPlayService extends Service {
	/**
	 * Titles for the playlist; index audioPosition selects the same track here, in audioUrl and in
	 * xiangEntivities.
	 */
	private ArrayList<String> audioTitle;
	/**
	 * File names appended to the fixed media base path in playmethod.
	 */
	private ArrayList<String> audioUrl;

	/**
	 * Replaced by each playmethod call and set to null by close; the progress thread compares
	 * against it to know when to stop.
	 */
	public static MediaPlayer audioMediaPlayer = null;
	/**
	 * Current track index, wrapped at both ends by nextAudio and lastAudio and persisted by
	 * setSavePosition.
	 */
	private int audioPosition;
	private String titleString;//保存最后显示的题目的字符串
	//通知栏相关
	public static NotificationManager myNotificationManager;
	private Notification myNotification;
	private NotificationBroad notificationbroad;
	/**
	 * Set to the system-created instance in onCreate; the receiver and the completion listener
	 * reach the service through it.
	 */
	public static AudioPlayService audioPlayService;
	/**
	 * True after start, next or last and false after pause or exit; the receiver forwards it to
	 * the activity.
	 */
	private boolean notification_pause_music;
	/**
	 * One intent reused for every state broadcast, so each send overwrites its extra first.
	 */
	private Intent notification_to_activity = new Intent("com.example.communication.NOTIFICATION_TO_ACTIVITY");
	private List<XiangKeEntivity> xiangEntivities;
	private AsyncHttpClient client;
	//判断是否息屏
	private boolean isClose;
	private ScreenObserver mScreenObserver;//监听息屏和亮屏
	//保存用户的ID
	private int userId;
	//获取服务对象
	public static AudioPlayService getInstance()
	{
		// Returns the instance published by onCreate; only when none exists yet is one built with
		// new.
		if (audioPlayService == null) {
			audioPlayService = new AudioPlayService();
		}
		return audioPlayService;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Publishes the system-created instance so getInstance and the receiver reach this live
		// service instead of building a new one.
		audioPlayService = this;
		// Registered once per instance; the four actions match the intents the notification
		// buttons send.
		if (notificationbroad == null) {
			notificationbroad = new NotificationBroad();
			IntentFilter filter = new IntentFilter();
			filter.addAction("last");
			filter.addAction("stop");
			filter.addAction("next");
			filter.addAction("exit");
			registerReceiver(notificationbroad, filter);
		}
		// Used only by addPlays for the statistics post.
		client = new AsyncHttpClient();
		addClick();
		initScreenObserver();
	}
	private void  addClick(){
		//电话监听
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only the ringing state acts; idle and off-hook leave playback as it is.
		telManager.listen(new MobilePhoneStateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	private class MobilePhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				try {
					// Any failure here, such as no player before the first track, is swallowed so
					// the call still rings.
					audioMediaPlayer.pause();
				} catch (Exception e) {
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;
			default:
				break;
			}
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//接受传过来的数据并执行了音频播放
		try {
			// Any exception, for example from a null intent or missing extras, is caught below, so
			// nothing plays and no notification appears.
			audioTitle = intent.getStringArrayListExtra("audioTitle");
			audioUrl = intent.getStringArrayListExtra("audioUrl");
			audioPosition = intent.getIntExtra("clickPosition", 0);
			xiangEntivities = (List<XiangKeEntivity>) intent.getSerializableExtra("entity");
			// 0 when no user id has been stored.
			userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
			// Must come before initMyNotification, which reads isPlaying from the player this call
			// creates.
			playmethod();
			initMyNotification();
		} catch (Exception e) {
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	private void initMyNotification() {

		// The whole notification is rebuilt on each call and replaces the previous one under id 1.
		titleString = audioTitle.get(audioPosition);
		//初始化通知栏
		myNotification = new Notification(R.drawable.jtang_logo,
				titleString, System.currentTimeMillis());
		//初始化通知管理
		myNotificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// Ongoing, so the user cannot swipe it away while audio is loaded.
		myNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentViews = new RemoteViews(getPackageName(),R.layout.statusbar_audio_play);

		// 更改图标
		contentViews
		.setImageViewResource(R.id.icon, R.drawable.jtang_logo);
		// 更改标题
		contentViews.setTextViewText(R.id.trackname, titleString);
		//更改播放状态图片
		if (audioMediaPlayer.isPlaying()) {
			contentViews.setImageViewResource(R.id.statusbar_pause, R.drawable.player_img);
		}else {
			contentViews.setImageViewResource(R.id.statusbar_pause, R.drawable.player_stop_img);
		}

		myNotification.contentView = contentViews;
		//上一首操作
		Intent lastButtonIntent = new Intent("last");
		// All four PendingIntents use request code 0, but their different actions keep them
		// distinct.
		PendingIntent pendlastButtonIntent = PendingIntent.getBroadcast(this,
				0, lastButtonIntent, 0);
		contentViews.setOnClickPendingIntent(R.id.statusbar_prev,
				pendlastButtonIntent);
		//下一首操作
		Intent nextButtonIntent = new Intent("next");
		PendingIntent pendNextButtonIntent = PendingIntent.getBroadcast(this, 0,
				nextButtonIntent, 0);
		contentViews.setOnClickPendingIntent(R.id.statusbar_next,
				pendNextButtonIntent);
		//播放、暂停操作
		Intent playButtonIntent = new Intent("stop");
		PendingIntent pendPlayButtonIntent = PendingIntent.getBroadcast(this, 0,
				playButtonIntent, 0);
		contentViews.setOnClickPendingIntent(R.id.statusbar_pause,
				pendPlayButtonIntent);
		//退出操作
		Intent exitButton = new Intent("exit");
		PendingIntent pendingExitButtonIntent = PendingIntent.getBroadcast(this, 0, exitButton, 0);
		contentViews.setOnClickPendingIntent(R.id.statusbar_exit, pendingExitButtonIntent);
		//显示通知
		myNotificationManager.notify(1, myNotification);
	}

	//监听锁屏和亮屏
	private void initScreenObserver() {
		// Both callbacks reread the stored user id and do nothing while it is 0.
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.observerScreenStateUpdate(new ScreenObserver.observerScreenStateUpdateListener() {
			@Override
			public void onScreenOn() {
				userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
				if (userId != 0) {
					whenScreenOn();
				}
			}

			@Override
			public void onScreenOff() {
				userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
				if (userId != 0) {
					whenScreenOnOff();
				}
			}
		});
	}
	//亮屏
	private void whenScreenOn() {
		try {
			// Only refreshes when a screen-off was recorded first.
			if (isClose) {
				// Back on: the next screen-off saves its title again.
				isClose = false;
				// After an exit nothing plays, and the cancelled notification stays away.
				if (audioMediaPlayer.isPlaying()) {
					//修改通知栏显示题目
					titleString = getSharedPreferences("titleString", MODE_PRIVATE).getString("titleString", "");
					initMyNotification();			
				}
			}
		} catch (Exception e) {
		}
	}
	//锁屏
	private void whenScreenOnOff() {
		try {
			if (!isClose) {
				//保存当锁屏时的题目
				SharedPreferences sharedPreferences = getSharedPreferences("titleString", MODE_PRIVATE);
				// commit writes synchronously, so the title is stored before the screen is off.
				sharedPreferences.edit().putString("titleString", titleString).commit();
				isClose = true;
			}
		} catch (Exception e) {

		}

	}
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; clients use the static instance instead.
		return null;
	}
	//暂停和播放
	public void pauseOrPlay(){
		// Toggles playback and rebuilds the notification so its button image matches the new
		// state.
		if (audioMediaPlayer.isPlaying()) {
			audioMediaPlayer.pause();
			notification_pause_music = false;
			//修改通知栏
			initMyNotification();
		} else {
			audioMediaPlayer.start();
			notification_pause_music = true;
			//修改通知栏
			initMyNotification();
		}
	}
	//是否播放
	public boolean isPlay(){
		return audioMediaPlayer.isPlaying();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tears down what onCreate set up: stops the player, unregisters the receiver and stops
		// the screen observer.
		if (audioMediaPlayer != null) {
			audioMediaPlayer.stop();
		}
		if (notificationbroad != null) {
			audioPlayService.unregisterReceiver(notificationbroad);
		}
		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}
	}

	//音频播放
	public void player(int position){
		// Jumps straight to a given index, with no wrapping applied.
		audioPosition = position;
		if (audioMediaPlayer.isPlaying()) {
			audioMediaPlayer.pause();
			audioMediaPlayer.stop();
		}
		playmethod();
		initMyNotification();
	}
	//下一首
	public void nextAudio(){
		if (audioMediaPlayer.isPlaying()) {
			audioMediaPlayer.pause();
			audioMediaPlayer.stop();
		}
		// Wraps forward: with 5 tracks, index 4 goes to 0, and index 2 goes to 3.
		if (audioPosition >= audioUrl.size() - 1) {
			audioPosition = 0;
		}
		else {
			audioPosition++;
		}
		Log.i("lala", audioUrl.size() + "======size");
		notification_pause_music = true;
		playmethod();
		initMyNotification();
	}
	//上一首
	public void lastAudio(){
		if (audioMediaPlayer.isPlaying()) {
			audioMediaPlayer.pause();
			audioMediaPlayer.stop();
		}
		// Wraps backward: with 5 tracks, index 0 goes to 4.
		if (audioPosition == 0) {
			audioPosition = audioUrl.size() - 1;
		}
		else{ 
			audioPosition--;
		}
		notification_pause_music = true;
		playmethod();
		initMyNotification();
	}
	//音频播放方法
	public void playmethod(){
		try {
			Log.i("lala", audioUrl.get(audioPosition)+ "*****************");
			// MediaPlayer.create prepares the source synchronously before returning, so start can
			// be called right away; the stored file name is appended to a fixed media base path.
			// The player being replaced lets go of its native resources.
			if (audioMediaPlayer != null) {
				audioMediaPlayer.release();
			}
			audioMediaPlayer = MediaPlayer.create(this,Uri.parse("http://media.example/upload/vedio/" + audioUrl.get(audioPosition)));
			// Without network or file there is no player; an idle one plays nothing and keeps the
			// calls below safe.
			if (audioMediaPlayer == null) {
				audioMediaPlayer = new MediaPlayer();
			}
			audioMediaPlayer.start();
			// The statistics come from the entity at the same index, so the entity list must be at
			// least as long as the URL list; otherwise the catch skips the statistic and the
			// progress thread.
			int courseId = xiangEntivities.get(audioPosition).getCourseId();
			int pointId = xiangEntivities.get(audioPosition).getPointId();
			int sellId = xiangEntivities.get(audioPosition).getSellId();
			int subjectId = xiangEntivities.get(audioPosition).getSubjectId();
			// userId is the logged-in user read when the playlist arrived.
			addPlays(userId, courseId, pointId, sellId, subjectId);
			//向activity传递正在播放音频的时间
			StartSubThread startSubThread = new StartSubThread();
			// A new reporter per track; the previous one ends because the static player no longer
			// matches its own.
			new Thread(startSubThread).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//以下两段代码表示播完后的监听事件,播是播放完后切歌以及发生了错误的对策
		audioMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// Advances to the next track when one finishes, wrapping to the first after the last.
			public void onCompletion(MediaPlayer mp) {
				//播完后切换歌曲
				try {
					audioPlayService.nextAudio();
				} catch (Exception e) {
				}
			}
		});
		audioMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			public boolean onError(MediaPlayer mp, int what, int extra) {
				// 发生错误时重置一下，完成监听还要用它切到下一首
				try {
					mp.reset();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false makes MediaPlayer call the completion listener, so an error also
				// moves to the next track.
				return false;
			}
		});
		//更新playAudioActivity中显示的文字以及播放图片
		Intent intent = new Intent();
		// Tells the activity which index is now playing.
		intent.setAction("Position");
		intent.putExtra("presentPosition", audioPosition);
		//保存练习播放的位置
		setSavePosition();
		// Only sets the extra; this intent is sent later by the receiver, not here.
		notification_to_activity.putExtra(
				"notification_pause_music", true);
		sendBroadcast(intent);
	}
	//退出
	public void close(){
		// Releases and clears the player, which also ends the progress thread; notifications are
		// cancelled only when a player existed.
		if (audioMediaPlayer != null) {
			audioMediaPlayer.stop();
			audioMediaPlayer.release();
			audioMediaPlayer = null;
			myNotificationManager.cancelAll();
		}

	}
	//退出--听说课
	public void closeAudio(){
		// Pauses instead of releasing, so pauseOrPlay can resume the same track later.
		if (audioMediaPlayer != null) {
			audioMediaPlayer.pause();
			myNotificationManager.cancelAll();
			Intent intentShared = new Intent();
			intentShared.setAction("visibilityAudio");
			sendBroadcast(intentShared);
		}

	}

	//保存练习中每下一首和上一首切换的位置
	public void setSavePosition(){
		// Saves the current index under key positionAudio after each track change and each
		// notification action.
		SharedPreferences sharedPreferences = getSharedPreferences("positionAudio", MODE_PRIVATE);
		sharedPreferences.edit().putInt("positionAudio", audioPosition).commit();
	}

	//通知栏显示信息
	class NotificationBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Actions come from the notification buttons built in initMyNotification.
			String action = arg1.getAction();
			if ("last".equals(action)) {
				//上一首
				audioPlayService.lastAudio();
			} else if ("stop".equals(action)) {
				//暂停、播放
				audioPlayService.pauseOrPlay();
			} else if ("next".equals(action)) {
				//下一首
				audioPlayService.nextAudio();
			} else if ("exit".equals(action)) {
				//退出
				myNotificationManager.cancelAll();
				// Exit pauses without releasing, unlike close, and hides the notification.
				audioMediaPlayer.pause();
				notification_pause_music = false;
				Intent intentShared = new Intent();
				intentShared.setAction("visibilityAudio");
				sendBroadcast(intentShared);
			}
			//保存上一次练习位置
			setSavePosition();
			//更改播放按钮状态
			notification_to_activity.putExtra("notification_pause_music", notification_pause_music);
			// For "stop" the flag carries the result of the toggle, so the activity's button
			// follows the notification.
			sendBroadcast(notification_to_activity);
			//显示下边播放视图
			Intent intentShared = new Intent();
			// Sent for every action, so exit sends it twice.
			intentShared.setAction("visibilityAudio");
			sendBroadcast(intentShared);
		}
	}
	//每秒向播放界面发送播放进度
	public class StartSubThread implements Runnable {  
		// The player this thread reports on; when another track or close replaces it, the thread ends.
		private final MediaPlayer player = audioMediaPlayer;

		public void run() {//复写run方法
			// Stops once playmethod or close replaces the static player.
			while(player == audioMediaPlayer){
				try {
					//线程的睡眠
					Thread.sleep(1000);
					// Duration and position are in milliseconds; message what 1 carries total in
					// arg1 and elapsed in arg2.
					int totalTime = player.getDuration();
					int currentTime = player.getCurrentPosition();
					Message msg = new Message();
					msg.arg1 = totalTime;
					msg.arg2 = currentTime;
					msg.what = 1;
					Activity_Audio_play.handler.sendMessage(msg);
				} catch (InterruptedException | IllegalStateException e) {
					// An illegal-state error, such as after reset, is logged and the loop keeps
					// going.
					e.printStackTrace();
				}
			}  
		}  
	}
	//统计播放
	public void addPlays(int userId,int courseId,int kpointId,int sellId,int subjectId) {
		// The five ids are sent as string form fields.
		RequestParams requestParams = new RequestParams();
		requestParams.add("courseId", courseId + "");
		requestParams.add("pointId", kpointId + "");
		requestParams.add("userId", userId + "");
		requestParams.add("sellId", sellId + "");
		requestParams.add("subjectId", subjectId + "");
		Log.i("lala", Address.ADD_VIDEO_STATISTICS + "?" + requestParams + "--------------------------------");
		client.post(Address.ADD_VIDEO_STATISTICS, requestParams, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				try {
					// Parse errors are swallowed, so the statistic has no effect on playback.
					CommentEntivity commentEntivity = JSON.parseObject(response, CommentEntivity.class);
					if (!TextUtils.isEmpty(response)) {
						commentEntivity.isJumpType();
					}
				} catch (Exception e) {
				}
			}

			// Failures are ignored, so a lost statistic is not retried.
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
			}
		});

	}


}
