/*
 * Runs the audio-course player screen. On creation it reads sellId and id from the launching
 * intent and posts a course-info request; the reply fills three parallel lists and the header.
 * Choosing an item starts AudioPlayService with the titles, URLs and chosen index. State is shared
 * with the service and with later visits through SharedPreferences: getStartAudio,
 * getSharedPerences, PresentPosition and setAudioPlayExit write it, and setAudioPlayBack reads it
 * back on resume or screen-on. Broadcast receivers and the static handler keep the title, list
 * highlight, play icon and seek bar in step with playback.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gc.materialdesign.widgets.Dialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.adapter.AudioPlayListAdapter;
import com.talneren.apliction.DemoApplication;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CommentEntivity;
import com.talneren.entivity.TeacherEntity;
import com.talneren.entivity.XiangKeEntivity;
import com.talneren.service.AudioPlayService;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ParamsUtil;
import com.talneren.util.ScreenObserver;
import com.talneren.util.ShowUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * Receives seek bar callbacks directly, and handles clicks and list item clicks through
 * BaseActivity's overrides; addClick registers this instance for all of them.
 */
public class Activity_Audio_play extends BaseActivity implements
		SeekBar.OnSeekBarChangeListener {

	private AsyncHttpClient httpClient;
	private ListView listView;
	/**
	 * Static so the static handler and other static code can reach the view without an activity
	 * reference.
	 */
	private static ImageView player;
	private LinearLayout backLayout;
	/**
	 * Holds the instance created by getInstance, which is built with the constructor rather than
	 * by the system.
	 */
	private static Activity_Audio_play mainActivity;
	private PresentPosition presentP;
	private List<TeacherEntity> teacherEntities;
	private List<XiangKeEntivity> xiangEntivities;
	private List<String> listTitle;
	private List<String> listAudioUrl;
	private int page = 1;
	private int userId;
	private AudioPlayListAdapter adapter;
	private Animation animation;
	private ProgressDialog progressDialog;
	private int id;
	private static ImageView audio_play_lastimg;
	private static ImageView audio_play_nextimg;
	/**
	 * Becomes true once a track was started here or playback was restored; until then the
	 * previous, next and play buttons only show a toast.
	 */
	private boolean listClick;
	/**
	 * Set only by getStartAudio; setAudioPlayExit saves positionAudio only when it is true.
	 */
	private boolean selectBoolean;
	/**
	 * True when a track was started from this page, which lets PresentPosition highlight the
	 * playing row even when the restored sellId differs.
	 */
	private boolean ispage;
	private int positionA;
	/**
	 * Index most recently reported by the "Position" broadcast.
	 */
	private int positionAudio;
	private List<String> sKey;
	private int sellId;
	private ImageView audioImg;
	private TextView name;
	private TextView title;
	private TextView content;
	private String nameString;
	private String titleString;
	private String voiceUrl;
	private ImageLoader mLoader;
	/**
	 * Index of the chosen row, sent to the service as the "clickPosition" extra.
	 */
	private int posotionSelect;
	/**
	 * Row to highlight and title to show when restoring playback.
	 */
	private int selectPosition;
	/**
	 * Taken from the course reply; a value above 0 allows playback, otherwise the membership
	 * dialog is shown.
	 */
	private int ifContain;

	/**
	 * Static because only the static handler writes these, from message arguments.
	 */
	private static int position = 0;
	private static int duration;
	private static SeekBar skbProgress;
	private AudioPlayService instance;
	/**
	 * Reused by setPlayAudioMessage to start the service and by setExitService to stop it.
	 */
	private int jilu;
	private Intent intent;
	/**
	 * Seek target in milliseconds, computed in onProgressChanged and applied in
	 * onStopTrackingTouch.
	 */
	private int progress;

	private boolean ispositionA;
	private boolean isBackPlay;
	/**
	 * The value 1 means no playback state has been restored yet; setAudioPlayBack replaces it with
	 * the sellId saved by getStartAudio.
	 */
	private int backSellId = 1;
	private ScreenObserver mScreenObserver;
	private boolean notification_pause_music;
	private NotificationReceiver notificationReceiver;

	/**
	 * Only messages with what == 1 are used: arg1 carries the track duration and arg2 the current
	 * position, both in milliseconds.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				duration = msg.arg1;
				position = msg.arg2;
				// Guards the division below; a zero duration leaves the bar where it was.
				if (duration > 0) {
					// 计算进度（获取进度条最大刻度*当前音频播放位置 / 当前音频的长度）
					long pos = skbProgress.getMax() * position / duration;
					ParamsUtil.millsecondsToStr(position);

					skbProgress.setProgress((int) pos);
				}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentMessage must run before initView, because initView sends sellId in the request;
		// addClick runs last, once every view has been found.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_play);
		getIntentMessage();
		initView();
		addClick();
	}

	private void addClick() {
		player.setOnClickListener(this);
		skbProgress.setOnSeekBarChangeListener(this);
		listView.setOnItemClickListener(this);
		backLayout.setOnClickListener(this);
		audio_play_lastimg.setOnClickListener(this);
		audio_play_nextimg.setOnClickListener(this);
	}

	private void getIntentMessage() {
		Intent intent = getIntent();
		sellId = intent.getIntExtra("sellId", 0);
		id = intent.getIntExtra("id", 0);
		
	}

	public static Activity_Audio_play getInstance() {
		if (mainActivity == null) {
			mainActivity = new Activity_Audio_play();
		}
		return mainActivity;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The null checks keep repeated resumes from registering the receivers twice; both
		// receivers are unregistered in onDestroy.
		if (notificationReceiver == null) {
		notificationReceiver = new NotificationReceiver();
		IntentFilter intentNotificationFilter = new IntentFilter();
		intentNotificationFilter
				.addAction("com.example.communication.NOTIFICATION_TO_ACTIVITY");
		this.registerReceiver(notificationReceiver, intentNotificationFilter);
		}

		if (presentP == null) {
			presentP = new PresentPosition();
			IntentFilter filter = new IntentFilter();
			filter.addAction("Position");
			registerReceiver(presentP, filter);
		}

		// Restores title, play icon and selection if the service's player already exists.
		setAudioPlayBack();
	}

	private void initView() {
		// A stored id of 0 means no user is logged in; playback actions then open the login
		// dialog.
		userId = getSharedPreferences("userId", Context.MODE_PRIVATE).getInt(
				"id", 0);
		httpClient = new AsyncHttpClient();
		progressDialog = new ProgressDialog(this);

		player = (ImageView) findViewById(R.id.audio_play_img);
		player.setImageResource(R.drawable.suspended);

		animation = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);

		listView = (ListView) findViewById(R.id.pl_audio_List);
		
		intent = new Intent();
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		teacherEntities = new ArrayList<TeacherEntity>();
		xiangEntivities = new ArrayList<XiangKeEntivity>();
		audio_play_lastimg = (ImageView) findViewById(R.id.audio_play_lastimg);
		audio_play_nextimg = (ImageView) findViewById(R.id.audio_play_nextimg);

		audioImg = (ImageView) findViewById(R.id.play_audio_img);
		name = (TextView) findViewById(R.id.play_audio_name);
		title = (TextView) findViewById(R.id.play_audio_namee);
		content = (TextView) findViewById(R.id.play_audio_content);

		mLoader = ImageLoader.getInstance();

		listTitle = new ArrayList<String>();
		listAudioUrl = new ArrayList<String>();
		sKey = new ArrayList<String>();

		backLayout = (LinearLayout) findViewById(R.id.backSeting);

		// The reply arrives asynchronously in the handler's callbacks, which fill the lists and
		// set the adapter.
		getShowCourseInfoNew(page, userId, sellId);

		// Groups entries by equals and hashCode, then prints each distinct entry followed by every
		// index that holds an equal entry.
		Set<XiangKeEntivity> set = new HashSet<XiangKeEntivity>();
		for (XiangKeEntivity str : xiangEntivities) {
			set.add(str);
		}
		Iterator<XiangKeEntivity> it = set.iterator();
		while (it.hasNext()) {
			XiangKeEntivity str = it.next();
			System.out.println(str + "的位置如下");

			for (int i = 0; i < xiangEntivities.size(); i++) {
				if (xiangEntivities.get(i).equals(str)) {
					System.out.println(i);
				}
			}
		}
		initScreenObserver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops screen-state callbacks so onScreenOn and onScreenOff are not delivered after
		// destruction.
		if (mScreenObserver != null) {
			mScreenObserver.stopScreenStateUpdate();
		}

		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
		}
		if (presentP != null) {
			unregisterReceiver(presentP);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Saves the playing title and position before the screen closes.
		case R.id.backSeting:
			setAudioPlayExit();
			finish();

			break;
		case R.id.audio_play_lastimg:
			if (listClick) {
				// Each playback button follows the same order: first require a selection, then a
				// logged-in user, and only then call the service.
				if (userId == 0) {
					ShowUtils.showDiaLog(Activity_Audio_play.this, "登录",
							"你还没有登陆，是否去登陆？", Activity_Login.class);

				} else {
					// Shows the playing icon before asking the service to change track.
					player.setImageResource(R.drawable.bofang);
					AudioPlayService.getInstance().lastAudio();
				}
				// Sends the "visibilityAudio" broadcast whether or not the user is logged in.
				setCartoon();
			} else {
				Toast.makeText(this, "请选择播放资源", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.audio_play_nextimg:
			if (listClick) {
				if (userId == 0) {
					ShowUtils.showDiaLog(Activity_Audio_play.this, "登录",
							"你还没有登陆，是否去登陆？", Activity_Login.class);
				} else {
					player.setImageResource(R.drawable.bofang);
					AudioPlayService.getInstance().nextAudio();
				}
				setCartoon();
			} else {
				Toast.makeText(this, "请选择播放资源", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.audio_play_img:

			if (listClick) {
				if (userId == 0) {
					ShowUtils.showDiaLog(Activity_Audio_play.this, "登录",
							"你还没有登陆，是否去登陆？", Activity_Login.class);
				} else {
					// pauseOrPlay toggles the player, so the icon below reflects the state after
					// the toggle.
					AudioPlayService.getInstance().pauseOrPlay();
					if (AudioPlayService.audioMediaPlayer.isPlaying()) {
						player.setImageResource(R.drawable.bofang);
					} else {
						player.setImageResource(R.drawable.suspended);
					}
					// Uses the same "Title" and "posotionSelect" keys that setAudioPlayBack and
					// setAudioPlayExit use.
					SharedPreferences mSettingsSP = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor mSettingsEd = mSettingsSP.edit();
					titleString = (String) title.getText();
					mSettingsEd.putString("Title", titleString);
					mSettingsEd.putInt("posotionSelect", positionAudio);
					mSettingsEd.commit();
				}
				setCartoon();
				break;
			} else {
				Toast.makeText(this, "请选择播放资源", Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 saves state once per press rather than once per repeat of a held
		// key; super still runs, so Back keeps its default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setAudioPlayExit();

		}

		return super.onKeyDown(keyCode, event);
	}

	public void getShowCourseInfoNew(int page, int userId, final int sellId) {
		RequestParams params = new RequestParams();
		params.put("currentPage", page);
		params.put("userId", userId);
		params.put("sellId", sellId);
		Log.i("lala", Address.SHOWCOURSEINFONEW + "?" + params + "......");
		// The progress dialog shown in onStart is dismissed in both onSuccess and onFailure.
		httpClient.post(Address.SHOWCOURSEINFONEW, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						Constant.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int s, Header[] headers, String data) {
						Constant.exitProgressDialog(progressDialog);
						try {
							if (!TextUtils.isEmpty(data)) {
								XiangKeEntivity keEntivity = JSON
										.parseObject(data,
												XiangKeEntivity.class);
								// Teachers from each reply are appended, so the header always uses
								// the first teacher ever received.
								List<TeacherEntity> teacherList = keEntivity
										.getEntity().getTeacherList();
								for (int i = 0; i < teacherList.size(); i++) {
									teacherEntities.add(teacherList.get(i));
								}
								// Only the first course's point list is used. Entities, titles and
								// URLs are appended in one loop, so an index means the same track
								// in all three lists and in the adapter.
								List<XiangKeEntivity> courseList = keEntivity
										.getEntity().getCourseList()
										.get(0).getUserKpointDtoList();
								for (int i = 0; i < courseList.size(); i++) {
									xiangEntivities.add(courseList.get(i));
									listTitle.add(courseList.get(i).getName());
									listAudioUrl.add(courseList.get(i)
											.getCcUrl());
								}

								mLoader.displayImage(Address.IMAGE
										+ teacherEntities.get(0).getPicPath(),
										audioImg, ShowUtils.getDisPlay());

								name.setText(teacherList.get(0).getName());
								// Read before any getStartAudio call below, which checks it.
								ifContain = keEntivity.getEntity()
										.getIfContain();

								content.setText(teacherList.get(0).getCareer());

								adapter = new AudioPlayListAdapter(
										Activity_Audio_play.this, xiangEntivities);
								listView.setAdapter(adapter);

								// When opened with a point id, playback starts at the matching
								// item; with duplicate point ids each match calls getStartAudio,
								// and the last match wins.
								if (id != 0) {

									for (int i = 0; i < xiangEntivities.size(); i++) {
										int pointId = xiangEntivities.get(i)
												.getPointId();
										if (id == pointId) {
											selectPosition = i;
											getStartAudio(i);
										}
									}
								}
								// backSellId 1 means nothing was restored, and a different sellId
								// means the service is playing another course; only when the
								// restored course is this one is its title and highlight
								// reapplied.
								if (backSellId == 1) {

								} else {
									if (backSellId != sellId) {

									} else {
										if (isBackPlay) {
											title.setText(listTitle
													.get(selectPosition));
											adapter.changeSelected(selectPosition);
											adapter.notifyDataSetChanged();
										}
									}
								}
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(int s, Header[] headers, String data,
							Throwable throwable) {
						Constant.exitProgressDialog(progressDialog);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// The list position is used as the index into xiangEntivities, matching the adapter built
		// over that list.
		if (userId == 0) {

			ShowUtils.showDiaLog(Activity_Audio_play.this, "登录", "你还没有登陆，是否去登陆？",
					Activity_Login.class);
		} else {
			getStartAudio(position);
		}
	}

	public void getStartAudio(int position) {
		if (ifContain > 0) {

			xiangEntivities.get(position).getCourseId();
			xiangEntivities.get(position).getPointId();
			// Saves the chosen item's sellId under "sellIdd" so setAudioPlayBack can later tell
			// whether the running audio belongs to the page being shown.
			int sellId = xiangEntivities.get(position).getSellId();
			xiangEntivities.get(position).getSubjectId();
			SharedPreferences sharedPreferences = getSharedPreferences(
					"sellIdd", Context.MODE_PRIVATE);
			sharedPreferences.edit().putInt("sellIdd", sellId).commit();

			posotionSelect = position;
			adapter.changeSelected(posotionSelect);
			adapter.notifyDataSetChanged();

			// These flags enable the playback buttons, the position save and the highlight in
			// PresentPosition.
			listClick = true;
			selectBoolean = true;
			ispage = true;
			skbProgress.setVisibility(View.VISIBLE);
			title.setText(xiangEntivities.get(position).getName());
			player.setImageResource(R.drawable.bofang);

			// If the application holds no service reference, one is taken from
			// AudioPlayService.getInstance; otherwise the current player is stopped first. Both
			// paths then store the reference and start the service.
			instance = DemoApplication.getAudioPlayService();
			if (instance == null) {

				instance = AudioPlayService.getInstance();

				setPlayAudioMessage();

			} else {
				AudioPlayService.audioMediaPlayer.stop();

				setPlayAudioMessage();
			}

			// Same broadcast that setCartoon sends.
			Intent intentShared = new Intent();
			intentShared.setAction("visibilityAudio");
			sendBroadcast(intentShared);
		} else {
			// Also closes the dialog when this is reached from the course reply.
			Constant.exitProgressDialog(progressDialog);
			showDialog();
		}
	}

	public void getSharedPerences() {

		// Writes "Status_size" and one "Status_i" per title. For example, 3 titles give
		// Status_size 3 and Status_0 to Status_2. Readers stop at Status_size, so stale keys left
		// from a longer list are never read.
		SharedPreferences mSettingsSPp = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor mSettingsEdd = mSettingsSPp.edit();
		mSettingsEdd.putInt("Status_size", listTitle.size());
		for (int i = 0; i < listTitle.size(); i++) {

			mSettingsEdd.remove("Status_" + i);
			mSettingsEdd.putString("Status_" + i, listTitle.get(i));
		}
		mSettingsEdd.commit();
	}

	private void showDialog() {
		final Dialog mDialog = new Dialog(this, "提示",
				"抱歉，您还不是会员，暂无法继续观看。请到“我的中心”电话联系或线上留言，我们会尽快与您沟通。祝您愉快!");
		mDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		mDialog.show();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Runs for programmatic changes too, so progress also follows handler updates. Example:
		// duration 200000, progress 50, max 100 gives 100000 ms.
		this.progress = (duration * progress) / seekBar.getMax();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Seeks to the last value computed in onProgressChanged.
		AudioPlayService.audioMediaPlayer.seekTo(progress);
	}

	private void initScreenObserver() {
		// Turning the screen off saves the playback state, and turning it on restores it.
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver
				.observerScreenStateUpdate(new ScreenObserver.observerScreenStateUpdateListener() {
					@Override
					public void onScreenOn() {
						whenScreenOn();
					}

					@Override
					public void onScreenOff() {
						whenScreenOnOff();
					}
				});
	}

	private void whenScreenOn() {
		setAudioPlayBack();
	}

	private void whenScreenOnOff() {
		setAudioPlayExit();

	}

	public void setAudioPlayBack() {
		// The static player exists only after the service has been started, so nothing is restored
		// before a first play.
		if (AudioPlayService.audioMediaPlayer != null) {
			SharedPreferences mSettingsSP = getPreferences(MODE_PRIVATE);
			selectPosition = mSettingsSP.getInt("posotionSelect", 0);
			title.setText(mSettingsSP.getString("Title", ""));
			listClick = true;
			isBackPlay = true;

			// The sellId written by getStartAudio identifies which course the running service is
			// playing; comparing it with this page's sellId decides whether the restored selection
			// applies here.
			backSellId = getSharedPreferences("sellIdd", MODE_PRIVATE).getInt(
					"sellIdd", 0);
			positionA = getSharedPreferences("positionAudio", MODE_PRIVATE)
					.getInt("positionAudio", 0);
			// The index saved by PresentPosition replaces the "posotionSelect" value read above.
			selectPosition = positionA;

			skbProgress.setVisibility(View.VISIBLE);
			if (AudioPlayService.audioMediaPlayer.isPlaying()) {
				player.setImageResource(R.drawable.bofang);
			} else {
				player.setImageResource(R.drawable.suspended);
			}
			// Replaces the stored "Title" with the saved title list entry at selectPosition.
			setPlayingTitle();
		}
	}

	public void setAudioPlayExit() {

		SharedPreferences mSettingsSP = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor mSettingsEd = mSettingsSP.edit();
		// Writes only while something was selected and is playing; a paused track leaves the
		// earlier saved values as they are.
		if (listClick) {
			boolean mIsPlaying = AudioPlayService.audioMediaPlayer.isPlaying();
			if (mIsPlaying) {

				mSettingsEd.putBoolean("IsPlaying", mIsPlaying);
				if (selectBoolean) {
					mSettingsEd.putInt("posotionSelect", positionAudio);
				}

				String titleString = (String) title.getText();
				mSettingsEd.putString("Title", titleString);
				mSettingsEd.commit();
			}
		}
	}

	public void setCartoon() {
		Intent intentShared = new Intent();
		intentShared.setAction("visibilityAudio");
		sendBroadcast(intentShared);
	}

	public void setPlayingTitle() {
		SharedPreferences mSettingsSP = getPreferences(MODE_PRIVATE);
		sKey.clear();
		int size = mSettingsSP.getInt("Status_size", 0);
		for (int i = 0; i < size; i++) {
			sKey.add(mSettingsSP.getString("Status_" + i, null));
		}
		// selectPosition must be a valid index into the titles saved by getSharedPerences; when
		// nothing was saved, size is 0 and get throws.
		title.setText(sKey.get(selectPosition));
	}

	public void setPlayAudioMessage() {
		// Shares the service reference with the application, so a later getStartAudio stops the
		// old player instead of creating a new one.
		DemoApplication.setAudioPlayService(instance);
		intent.setClass(this, AudioPlayService.class);
		// Both casts rely on initView having created these lists as ArrayList.
		intent.putStringArrayListExtra("audioTitle", (ArrayList<String>) listTitle);
		// Saves the titles before the service starts, so PresentPosition can map the indexes it
		// broadcasts to titles.
		getSharedPerences();
		intent.putStringArrayListExtra("audioUrl", (ArrayList<String>) listAudioUrl);
		intent.putExtra("clickPosition", posotionSelect);
		// Passed as Serializable, which the ArrayList created in initView satisfies.
		intent.putExtra("entity", (Serializable) xiangEntivities);
		startService(intent);

	}

	public void setExitService() {
		// Stops the service only after it has created its player.
		if (AudioPlayService.audioMediaPlayer != null) {
			stopService(intent);
		}
	}

	public void addPlays(int userId, int courseId, int kpointId, int sellId,
			int subjectId) {
		// All ids are sent as strings to the statistics endpoint; errors in the reply are
		// swallowed.
		RequestParams params = new RequestParams();
		params.add("courseId", courseId + "");
		params.add("pointId", kpointId + "");
		params.add("userId", userId + "");
		params.add("sellId", sellId + "");
		params.add("subjectId", subjectId + "");
		Log.i("lala", Address.ADD_VIDEO_STATISTICS + "?" + params
				+ "--------------------------------");
		httpClient.post(Address.ADD_VIDEO_STATISTICS, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int s, Header[] headers, String data) {
						try {
							if (!TextUtils.isEmpty(data)) {
								CommentEntivity commentEntivity = JSON
										.parseObject(data,
												CommentEntivity.class);
								commentEntivity.isJumpType();
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(int s, Header[] headers, String data,
							Throwable throwable) {

					}
				});
	}

	private class Lixian extends BroadcastReceiver {

		private int pointId;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			intent.getIntExtra("id", 0);

			if (action.equals("lixian")) {
				for (int i = 0; i < xiangEntivities.size(); i++) {
					// Each pass overwrites pointId, so afterwards it holds the last entry's point
					// id, or its previous value when the list is empty.
					pointId = xiangEntivities.get(i).getPointId();
				}

			}

		}
	}

	class PresentPosition extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			SharedPreferences mSettingsSP = getPreferences(MODE_PRIVATE);
			// Set before the action check, so any broadcast delivered here moves selectPosition.
			selectPosition = intent.getIntExtra("presentPosition", 0);
			sKey.clear();
			int size = mSettingsSP.getInt("Status_size", 0);
			for (int i = 0; i < size; i++) {
				sKey.add(mSettingsSP.getString("Status_" + i, null));
			}

			if (action.equals("Position")) {
				// Falls back to 2 when the extra is missing; sKey must hold at least positionAudio
				// + 1 saved titles, or get throws.
				positionAudio = intent.getIntExtra("presentPosition", 2);
				Toast.makeText(Activity_Audio_play.this, sKey.get(positionAudio), Toast.LENGTH_SHORT).show();
				title.setText(sKey.get(positionAudio));
				if (adapter == null) {
					// The course list has not come yet; it highlights this index when it does.
					selectPosition = positionAudio;
				} else if (backSellId == sellId || backSellId == 1) {
					adapter.changeSelected(positionAudio);
					adapter.notifyDataSetChanged();
				} else {
					if (ispage) {
						adapter.changeSelected(positionAudio);
						adapter.notifyDataSetChanged();
					}
				}
				// Persisted so setAudioPlayBack can restore this index after the screen or
				// activity comes back.
				SharedPreferences sharedPreferences = getSharedPreferences(
						"positionAudio", Context.MODE_PRIVATE);
				sharedPreferences.edit().putInt("positionAudio", positionAudio)
						.commit();
			}

		}

	}

	private class NotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// true shows the icon onClick uses while playing; false or a missing extra shows the
			// paused icon.
			notification_pause_music = intent.getBooleanExtra(
					"notification_pause_music", false);

			if (notification_pause_music) {
				player.setImageResource(R.drawable.bofang);
			} else {
				player.setImageResource(R.drawable.suspended);
			}
		}
	}
}
