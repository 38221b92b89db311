/*
 * Settings screen that offers a video-buffer count, an auto-play style toggle stored as a boolean
 * preference, cache clearing, an update check and a feedback page. On creation it reads the
 * installed package info, which is needed later to compare version names. It also shows the size
 * of the app's cache directory. onStart restores the checkbox and buffer-count label from
 * SharedPreferences each time the screen becomes visible, so changes made on Activity_Loadnumber
 * appear on return. The update check fetches a "name,url" string and opens UpdateEditionActivity
 * when the name differs from the installed versionName.
 */
package com.valnoren.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.UpdataEntivity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;
import com.talneren.util.StringUtil;

import java.io.File;

import org.apache.http.Header;

/**
 * 设置
 * 
 */
public class Activity_Setting extends BaseActivity {
	private TextView loadnum;
	private LinearLayout backSeting,loadnumb,cleanload,newsofware,feedbacklayout;
	/**
	 * Holds the installed versionName that the update reply is compared against. If the package
	 * lookup fails it stays null.
	 */
	private PackageInfo info;
	private PackageManager manager;
	private File files;
	private boolean isboolean;
	/**
	 * Buffer count read from the "numb" file under "select_number".
	 */
	private int num;
	private TextView yunxu;
	private CheckBox shezhi_cbtn;
	private UpdataEntivity entivity;
	private ProgressDialog progressDialog;
	private boolean isok;
	private SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager=getPackageManager();
		try {
			info=manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_setting);
		progressDialog = new ProgressDialog(this);
		initView();
		addListener();
		// onStart runs right after onCreate and rereads this key with a default of 4. The label
		// therefore shows onStart's value, and this default of 2 never reaches the screen.
		preferences = getSharedPreferences("numb", MODE_PRIVATE); 
		num = preferences.getInt("select_number", 2);
	}
	@Override
	protected void onStart() {
		Log.i("info", "omStart");
		preferences = getSharedPreferences("numb", MODE_PRIVATE); 
		num = preferences.getInt("select_number", 4);
		// The checkbox mirrors the stored "isboolean" flag. It defaults to unchecked when nothing
		// is stored.
		isok=getSharedPreferences("isboolean", MODE_PRIVATE).getBoolean("isboolean", false);
		if (!isok) {
			shezhi_cbtn.setChecked(false);
		}else{
			shezhi_cbtn.setChecked(true);
		}
		// A stored 0 is displayed as "4"; any other value is shown as is.
		if (num==0) {
			yunxu.setText("4");
		}else {
			yunxu.setText(num+"");
		}
		super.onStart();
	}
	
	public void initView(){
		backSeting=(LinearLayout)findViewById(R.id.backSeting);
		yunxu=(TextView)findViewById(R.id.yunxu);
		loadnum=(TextView)findViewById(R.id.loadnum);
		shezhi_cbtn=(CheckBox)findViewById(R.id.shezhi_cbtn);
		shezhi_cbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener writes the preference on every change. The setChecked calls in
				// onStart also trigger it when they change the state, and they rewrite the same
				// stored value.
				if (shezhi_cbtn.isChecked()) {
					isboolean=true;
				}else{
					isboolean=false;
				}
				getSharedPreferences("isboolean", MODE_PRIVATE).edit().putBoolean("isboolean", isboolean).commit();
			}
		});
		cleanload=(LinearLayout)findViewById(R.id.cleanload);
		loadnumb=(LinearLayout)findViewById(R.id.loadnumb);
		try {
			files=getCacheDir();
			// Size of getCacheDir, formatted for display. Any exception is only logged, and the
			// label then keeps its layout text.
			long size=StringUtil.getFolderSize(files);//获取缓存
			String format = StringUtil.FormatFileSize(size);
			loadnum.setText(format);
		} catch (Exception e) {
			e.printStackTrace();
		}
		newsofware=(LinearLayout)findViewById(R.id.newsofware);
		feedbacklayout=(LinearLayout)findViewById(R.id.feedbacklayout);
	}
	
	public void addListener(){
		backSeting.setOnClickListener(this);
		cleanload.setOnClickListener(this);
		loadnumb.setOnClickListener(this);
		newsofware.setOnClickListener(this);
		feedbacklayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backSeting:
			Log.i("info", isboolean+"");
			finish();
			break;
		case R.id.cleanload:/*清除缓存*/
			// An empty label means the cache was cleared in this session, so the tap only shows a
			// toast.
			if (loadnum.getText().equals("")) {
				Toast.makeText(Activity_Setting.this, "无视频缓冲...", Toast.LENGTH_SHORT).show();
			}else{
				showDialog();
			}
			break;
		case R.id.loadnumb:/*缓冲数*/
			Intent intent = new Intent(Activity_Setting.this,Activity_Loadnumber.class);
			startActivity(intent);
			break;
		case R.id.newsofware:/*新软件升级*/
			getUpgradeInfo();
			break;
		case R.id.feedbacklayout:/*意见反馈*/
			Intent intent2 = new Intent(Activity_Setting.this,Activity_Feedback.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}


	// 获取升级信息
	private void getUpgradeInfo() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// The progress dialog opens in the handler's onStart, and both success and failure close
		// it.
		asyncHttpClient.get(Address.UPDATA_URL, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Constant.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data) {
				Log.i("infd", data);
				Constant.exitProgressDialog(progressDialog);
				// 返回格式：版本名,下载地址
				int index = data.indexOf(",");
				if (index < 0) {
					Toast.makeText(Activity_Setting.this, "暂无最新版本！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String name = data.substring(0, index);
				String url = data.substring(index + 1, data.length());
				Log.i("infd", name + "---" + url);
				// Any name that differs from the installed versionName opens the update screen,
				// whether it is older or newer. The extras pass name, url and flag 2.
				if (name != null && url != null
						&& !name.equals(info.versionName)) {
					Intent intent = new Intent();
					intent.setClass(Activity_Setting.this,
							UpdateEditionActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("url", url);
					intent.putExtra("flag", 2);
					startActivity(intent);
				} else {
					Log.i("infd", name + "---" + url + "----");
					Toast.makeText(Activity_Setting.this, "暂无最新版本！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Constant.exitProgressDialog(progressDialog);
				ShowUtils.showMsg(Activity_Setting.this, "联网失败，请检查网络设置！");
			}
		});
	}
	/**
	 * 弹出对话框
	 */
	public void showDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// The dialog shows the current size text as its message.
		builder.setMessage(loadnum.getText()).setTitle("确定清空吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the cache folder contents through StringUtil. The label is then emptied,
				// so a second tap shows the toast instead of the dialog.
				StringUtil.deleteFolderFile(files.getAbsolutePath(), true);
				loadnum.setText("");
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
