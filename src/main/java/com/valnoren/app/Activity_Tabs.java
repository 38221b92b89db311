/*
 * Runs the app's main screen: a five-page ViewPager of fragments paired with a bottom bar of five
 * tabs, each made of a layout, an icon and a label. Tapping a tab or swiping a page highlights one
 * tab by swapping the icon drawables and colouring that tab's label lanse and the others
 * color_textcolor. At startup it registers a receiver that can move the pager and relay an "MjApp"
 * broadcast, and it asks a server for the latest version name, opening the update screen when that
 * name differs from the installed one. The back key opens an exit dialog that stops audio, blanks
 * the stored user id and name, goes to the home screen and ends the process.
 */
package com.valnoren.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.apliction.DemoApplication;
import com.talneren.base.BaseActivity;
import com.talneren.database.DataSet;
import com.talneren.service.AudioPlayService;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Activity_Tabs extends BaseActivity {

	/**
	 * Holds the running activity once initview stores it; getInstance only constructs an instance
	 * itself when nothing has been stored yet.
	 */
	private static Activity_Tabs mainActivity;

	/**
	 * Tab containers; onClick maps them to pages as shouye 0, kecheng 1, yinpin 2, zixun 3, wo 4.
	 */
	private LinearLayout shouye_layout, kecheng_layout, zixun_layout,
			wo_layout, yinpin_layout;

	private ImageView shouye_imageView, kecheng_imageView, zixun_imageView,
			wo_imageView, yinpin_imageView;

	private TextView shouye_textView, kecheng_textView, zixun_textView,
			wo_TextView, yinpin_textView;

	private ViewPager pager;

	/**
	 * Pages in tab order; Myadapter reads from this list, so its order decides which page each tab
	 * index shows.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	private LinearLayout backLayout;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private myReceiver myReceiver;
	
	/**
	 * Created in getUpgradeInfo before the request starts, so the response callbacks can show and
	 * dismiss it.
	 */
	private ProgressDialog progressDialog;
	
	private PackageManager manager;
	
	/**
	 * Installed package info, whose versionName is compared with the server's reply; it stays null
	 * if the package lookup throws.
	 */
	private PackageInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DataSet.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabsmenu);
		// The check only shows a message; startup continues either way, and the update request
		// later reports its own failure.
		boolean isNetWork = HttpManager.isNetworkAvailable(this);
		if (!isNetWork) {
			ShowUtils.showMsg(this, "网络不可用,请检查网络设置!");
		}
		myReceiver = new myReceiver();
		// Only these two actions reach myReceiver from this registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction("MJguangbo");
		filter.addAction("shouye");
		registerReceiver(myReceiver, filter);
		initview();
		// Runs after initview, so the update screen is started on top of a fully built tab screen.
		getUpgradeInfo();
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// relies on onCreate having registered it.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	public static Activity_Tabs getInstance() {
		if (mainActivity == null) {
			mainActivity = new Activity_Tabs();
		}
		return mainActivity;
	}

	private void initview() {
		// Publishes this instance for getInstance before any view lookup happens.
		mainActivity = this;
		backLayout = (LinearLayout) findViewById(R.id.backlayout);

		pager = (ViewPager) findViewById(R.id.viewpage);

		// A limit of 5 on each side covers all five pages, so every fragment stays alive while the
		// user switches tabs.
		pager.setOffscreenPageLimit(5);
		fragmentList.add(new Activity_One());
		fragmentList.add(new Activity_ReadMain());
		fragmentList.add(new Activity_Audio());
		fragmentList.add(new Activity_Three());
		fragmentList.add(new Activity_Four());

		// The adapter reads fragmentList, so the list must be filled before this call.
		pager.setAdapter(new Myadapter(getSupportFragmentManager()));
		pager.setCurrentItem(0);

		yinpin_layout = (LinearLayout) findViewById(R.id.yinpin_layout);
		shouye_layout = (LinearLayout) findViewById(R.id.shouye_layout);
		kecheng_layout = (LinearLayout) findViewById(R.id.kecheng_layout);
		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout);
		wo_layout = (LinearLayout) findViewById(R.id.wo_layout);

		yinpin_imageView = (ImageView) findViewById(R.id.yinping_imageView);
		shouye_imageView = (ImageView) findViewById(R.id.shouye_imageView);
		kecheng_imageView = (ImageView) findViewById(R.id.kecheng_imageView);
		zixun_imageView = (ImageView) findViewById(R.id.zixun_imageView);
		wo_imageView = (ImageView) findViewById(R.id.wo_imageView);
				
		yinpin_textView = (TextView) findViewById(R.id.yinpin_textView);
		shouye_textView = (TextView) findViewById(R.id.shouye_textView);
		kecheng_textView = (TextView) findViewById(R.id.kecheng_textView);
		zixun_textView = (TextView) findViewById(R.id.zixun_textView);
		wo_TextView = (TextView) findViewById(R.id.wo_textView);

		// Initial state highlights the first tab; the icon set here is replaced two lines below,
		// so newshou is what ends up shown.
		shouye_imageView.setBackgroundResource(R.drawable.newke);
		shouye_textView.setTextColor(getResources().getColor(R.color.lanse));
		shouye_imageView.setBackgroundResource(R.drawable.newshou);

		addListener();

		// Keeps the bar in step with swipes: each case sets all five icons and labels, so exactly
		// one tab looks selected. For example, landing on page 2 gives yinpin the audio_click icon
		// and lanse label, and the other four get their unselected drawables and color_textcolor.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					pager.setCurrentItem(0);
					shouye_imageView.setBackgroundResource(R.drawable.newshou);
					kecheng_imageView
							.setBackgroundResource(R.drawable.newkeno);
					zixun_imageView.setBackgroundResource(R.drawable.newzino);
					wo_imageView.setBackgroundResource(R.drawable.newwono);
					yinpin_imageView.setBackgroundResource(R.drawable.audio);

					shouye_textView.setTextColor(getResources().getColor(
							R.color.lanse));
					kecheng_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					wo_TextView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					yinpin_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));

					break;
				case 1:
					pager.setCurrentItem(1);
					shouye_imageView
							.setBackgroundResource(R.drawable.newshowno);
					kecheng_imageView.setBackgroundResource(R.drawable.newke);
					zixun_imageView.setBackgroundResource(R.drawable.newzino);
					wo_imageView.setBackgroundResource(R.drawable.newwono);
					yinpin_imageView.setBackgroundResource(R.drawable.audio);

					shouye_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(
							R.color.lanse));
					zixun_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					wo_TextView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					yinpin_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));

					break;
				case 2:
					pager.setCurrentItem(2);
					shouye_imageView
							.setBackgroundResource(R.drawable.newshowno);
					kecheng_imageView
							.setBackgroundResource(R.drawable.newkeno);
					zixun_imageView.setBackgroundResource(R.drawable.newzino);
					wo_imageView.setBackgroundResource(R.drawable.newwono);
					yinpin_imageView
							.setBackgroundResource(R.drawable.audio_click);

					shouye_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					wo_TextView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					yinpin_textView.setTextColor(getResources().getColor(
							R.color.lanse));
					break;

				case 3:
					pager.setCurrentItem(3);
					shouye_imageView
							.setBackgroundResource(R.drawable.newshowno);
					kecheng_imageView
							.setBackgroundResource(R.drawable.newkeno);
					zixun_imageView.setBackgroundResource(R.drawable.newzi);
					wo_imageView.setBackgroundResource(R.drawable.newwono);
					yinpin_imageView.setBackgroundResource(R.drawable.audio);

					shouye_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(
							R.color.lanse));
					wo_TextView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					yinpin_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					break;
				case 4:
					pager.setCurrentItem(4);
					shouye_imageView
							.setBackgroundResource(R.drawable.newshowno);
					kecheng_imageView.setBackgroundResource(R.drawable.newkeno);
					zixun_imageView.setBackgroundResource(R.drawable.newzino);
					wo_imageView.setBackgroundResource(R.drawable.newwo);
					yinpin_imageView.setBackgroundResource(R.drawable.audio);

					shouye_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));
					wo_TextView.setTextColor(getResources().getColor(
							R.color.lanse));
					yinpin_textView.setTextColor(getResources().getColor(
							R.color.color_textcolor));

					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
	 * position yet, and then it keeps that fragment, so each list entry is handed over at most
	 * once per manager.
	 */
	class Myadapter extends FragmentPagerAdapter {

		public Myadapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	/**
	 * Passing this as the listener routes every tab tap into onClick below.
	 */
	private void addListener() {
		shouye_layout.setOnClickListener(this);
		kecheng_layout.setOnClickListener(this);
		zixun_layout.setOnClickListener(this);
		wo_layout.setOnClickListener(this);
		yinpin_layout.setOnClickListener(this);
	}

	/**
	 * Maps each tab id to its page index and sets the highlighting at once. When the page actually
	 * changes, setCurrentItem also fires onPageSelected, which applies the same highlighting
	 * again. Tapping the tab that is already current runs only this code.
	 */
	@Override
	public void onClick(View v) {
		// 底部分布为5个模块
		switch (v.getId()) {
		case R.id.shouye_layout:
			pager.setCurrentItem(0);
			shouye_imageView.setBackgroundResource(R.drawable.newshou);
			kecheng_imageView.setBackgroundResource(R.drawable.newkeno);
			zixun_imageView.setBackgroundResource(R.drawable.newzino);
			wo_imageView.setBackgroundResource(R.drawable.newwono);
			yinpin_imageView.setBackgroundResource(R.drawable.audio);

			shouye_textView.setTextColor(getResources().getColor(
					R.color.lanse));
			kecheng_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			wo_TextView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			break;

		case R.id.kecheng_layout:
			pager.setCurrentItem(1);
			shouye_imageView.setBackgroundResource(R.drawable.newshowno);
			kecheng_imageView.setBackgroundResource(R.drawable.newke);
			zixun_imageView.setBackgroundResource(R.drawable.newzino);
			wo_imageView.setBackgroundResource(R.drawable.newwono);
			yinpin_imageView.setBackgroundResource(R.drawable.audio);

			shouye_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(
					R.color.lanse));
			zixun_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			wo_TextView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			break;

		case R.id.yinpin_layout:
			pager.setCurrentItem(2);

			shouye_imageView.setBackgroundResource(R.drawable.newshowno);
			kecheng_imageView.setBackgroundResource(R.drawable.newkeno);
			zixun_imageView.setBackgroundResource(R.drawable.newzino);
			wo_imageView.setBackgroundResource(R.drawable.newwono);
			yinpin_imageView.setBackgroundResource(R.drawable.audio_click);

			shouye_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			wo_TextView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			yinpin_textView.setTextColor(getResources().getColor(
					R.color.lanse));
			break;

		case R.id.zixun_layout:
			pager.setCurrentItem(3);
			shouye_imageView.setBackgroundResource(R.drawable.newshowno);
			kecheng_imageView.setBackgroundResource(R.drawable.newkeno);
			zixun_imageView.setBackgroundResource(R.drawable.newzi);
			wo_imageView.setBackgroundResource(R.drawable.newwono);
			yinpin_imageView.setBackgroundResource(R.drawable.audio);

			shouye_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(
					R.color.lanse));
			wo_TextView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			yinpin_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			break;

		case R.id.wo_layout:

			pager.setCurrentItem(4);
			shouye_imageView.setBackgroundResource(R.drawable.newshowno);
			kecheng_imageView.setBackgroundResource(R.drawable.newkeno);
			zixun_imageView.setBackgroundResource(R.drawable.newzino);
			wo_imageView.setBackgroundResource(R.drawable.newwo);
			yinpin_imageView.setBackgroundResource(R.drawable.audio);

			shouye_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(
					R.color.color_textcolor));
			wo_TextView.setTextColor(getResources().getColor(
					R.color.lanse));
			break;
		}

	}

	/**
	 * Builds a "width*height" string in pixels from the default display, for example "1080*1920".
	 */
	public String getPhoneSize() {
		WindowManager manager = getWindowManager();
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		return width + "*" + height;
	}

	/**
	 * Intercepts the back key on key-down only; returning true stops the default back handling
	 * from finishing the activity. Key-up events and other keys go to the base class.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) { // 当手机按下的是返回键
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				new AlertDialog.Builder(Activity_Tabs.this)
						.setCancelable(false).setTitle("温馨提示").setMessage("您确定要退出吗?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								// 停止音频服务
								Intent intent = new Intent();
								// Stops the background audio playback service before the user data
								// is cleared.
								intent.setClass(Activity_Tabs.this, AudioPlayService.class);
								stopService(intent); // 关闭后台的音频播放服务
								// 将用户数据置空
								SharedPreferences settings = getSharedPreferences(
										"UserInfo", 0);
								// Blanks userId and userName in the "UserInfo" preferences with
								// empty strings; commit writes them synchronously before the
								// process is killed below.
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putString("userId", "");
								editor.putString("userName", "");
								editor.commit();

								// 回到手机Home画面
								Intent i = new Intent(Intent.ACTION_MAIN);
								i.addCategory(Intent.CATEGORY_HOME);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
								
								// The static player field is non-null only while a player exists,
								// so the service close and the play screen's exit call run only
								// then.
								if (AudioPlayService.audioMediaPlayer != null) { // 音频播放器存在时关闭并释放
									AudioPlayService.getInstance().close();
									Activity_Audio_play.getInstance()
											.setExitService();
								}
								// Lets the application object end its tracked activities, then
								// System.exit(0) ends the whole process, so nothing after it runs.
								DemoApplication.getInstance().exit();

								System.exit(0);

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
				// Consumes the back press whichever dialog button is chosen later; Cancel simply
				// dismisses the dialog.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * On "MJguangbo" it shows page 1 and relays an "MjApp" broadcast whose "data" extra copies
	 * "name" when that is 0, 1, 2 or -1. Any other value, including an absent extra (default 3),
	 * is sent as 3; for example, name 7 becomes data 3. Only -1 also forwards "nameStringData". On
	 * "shouye" it shows page 0.
	 */
	class myReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("MJguangbo")) {
				pager.setCurrentItem(1);
				Intent intentData = new Intent();
				intentData.setAction("MjApp");
				int name = intent.getIntExtra("name", 3);
				String nameString = intent.getStringExtra("nameStringData");
				if (name == 0) {
					intentData.putExtra("data", 0);
					sendBroadcast(intentData);
				} else if (name == 1) {
					intentData.putExtra("data", 1);
					sendBroadcast(intentData);
				} else if (name == 2) {
					intentData.putExtra("data", 2);
					sendBroadcast(intentData);
				} else if (name == -1) {
					intentData.putExtra("data", -1);
					intentData.putExtra("nameStringData", nameString);
					sendBroadcast(intentData);
				} else {
					intentData.putExtra("data", 3);
					sendBroadcast(intentData);
				}
			} else if (action.equals("shouye")) {
				pager.setCurrentItem(0);
			} else if (action.equals("back")) {
				pager.setCurrentItem(0);

			}

		}
	}
	
	/**
	 * 检查版本更新
	 */
	private void getUpgradeInfo() {
		// The dialog is created here rather than in onStart, so the same instance is available to
		// both onSuccess and onFailure.
		progressDialog = new ProgressDialog(Activity_Tabs.this);
		manager = getPackageManager();   
        try {
			// GET_CONFIGURATIONS is only a lookup flag; versionName is filled whichever flag is
			// passed.
			info =  manager.getPackageInfo(getPackageName(),
			        PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// The request runs asynchronously; onCreate returns while it is in flight, and the
		// callbacks below handle the reply.
		asyncHttpClient.get(Address.UPDATA_URL, new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						
						Constant.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						// The dialog is dismissed first, so it is closed even when the reply is
						// rejected by the early returns below.
						Constant.exitProgressDialog(progressDialog);
						// 返回格式为 "版本名,下载地址"
						if (arg2 == null) {
							return;
						}
						// The reply is split at its first comma only. For example, "2.1,abc,d"
						// gives version "2.1" and url "abc,d"; a reply with no comma is ignored.
						int commaIndex = arg2.indexOf(",");
						if (commaIndex < 0) {
							return;
						}
						String versionname = arg2.substring(0, commaIndex);
						String updataUrl = arg2.substring(commaIndex + 1,arg2.length());
						// Any difference from the installed versionName opens the update screen,
						// whether the server's version is older or newer; flag 2 and the parsed
						// name and url go to the update screen as extras.
						if(versionname != null &&updataUrl != null && !versionname.equals(info.versionName)){
							Intent intent = new Intent();
							intent.setClass(Activity_Tabs.this, UpdateEditionActivity.class);
							intent.putExtra("name", versionname);
							intent.putExtra("url", updataUrl);
							intent.putExtra("flag", 2);
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						// On a network or HTTP failure the dialog is closed and a message is
						// shown, and no update screen is opened.
						Constant.exitProgressDialog(progressDialog);
						ShowUtils.showMsg(Activity_Tabs.this, "联网失败，请检查网络设置！");
					}
				});
	}
}
