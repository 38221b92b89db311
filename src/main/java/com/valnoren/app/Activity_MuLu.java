/*
 * Shows a course's catalog of video lessons as one flat list and turns a tap on a row into a
 * "play" broadcast for whatever screen plays the video. onCreate reads courseId, userId and an
 * optional JSON string from the intent. getinit then either parses that string with setMuLuData or
 * fetches it, and always calls setData, whose response fills beanList1 and sets the adapter. Both
 * responses write the shared ifContain flag, which onItemClick uses to choose between playing,
 * asking to log in and the non-member dialog. MyBroadcast, registered in onResume, can grant
 * access or highlight the first row from outside.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.gc.materialdesign.widgets.Dialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.CopyOfMuLuBaseAdapter;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CollectEntity;
import com.talneren.entivity.ContextEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 目录列表
 */

public class Activity_MuLu extends BaseActivity {
	private ListView listView;
	/**
	 * Filled by setMuLuData from the courseList/userKpointDtoList shape of the response;
	 * onItemClick and the adapter read beanList1 instead.
	 */
	private List<CollectEntity> beanList;
	private CopyOfMuLuBaseAdapter adapter;
	private AsyncHttpClient httpClient;
	private ProgressDialog mdialog;
	//是否有权限(是否购买过)
	private int ifContain;
	private boolean success;
	/**
	 * Course id from the "courseId" extra, sent to both endpoints as sellId; 0 when the extra is
	 * absent.
	 */
	private int commonId;
	private RequestQueue newRequestQueue;
	private StringRequest stringRequest;
	/**
	 * 0 when the caller passed no "userId" extra; onItemClick treats 0 as not logged in.
	 */
	private int userId ;
	/**
	 * Rows shown by the list: every video of every catalog, in response order, so a list position
	 * indexes straight into it in onItemClick.
	 */
	private List<CollectEntity> beanList1;
	private MyBroadcast myBroadcast;
	private String sellName;
	private String detail;
	private String muluData;
	private String muluUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before getinit, which branches on muluData and sends userId and commonId.
		getIntentMessage();
		setContentView(R.layout.activity_mulu);
		getinit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check keeps the receiver registered once, although onResume runs on every
		// return to the screen; onDestroy unregisters it.
		if (myBroadcast == null) {
			myBroadcast = new MyBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("is_ok");
			filter.addAction("playMuluoneItem");
			registerReceiver(myBroadcast, filter);
		}
	}
	/**
	 * Missing int extras default to 0, and a missing "data" extra leaves muluData null, which
	 * getinit treats like an empty string.
	 */
	public void getIntentMessage(){
		Intent intent = getIntent();
		commonId = intent.getIntExtra("courseId", 0);
		userId = intent.getIntExtra("userId", 0);
		muluData = intent.getStringExtra("data");
		
	}
	private void getBroad() {
		myBroadcast = new MyBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("is_ok");
		filter.addAction("playMuluoneItem");
		registerReceiver(myBroadcast, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the receiver exists only once onResume has run.
		if (myBroadcast != null) {
			unregisterReceiver(myBroadcast);
		}
	}

	/**
	 * 获取目录数据
	 * 
	 * @param userId
	 * @param sellId
	 */
	
	private void setData(int userId, int sellId) {
		// Posts userId and sellId to COURSE_DETAILSS. On a jumpType true response it copies
		// ifContain, sellName and detail from the entity, flattens catalogList into vedioDTOList
		// rows in beanList1, then builds a new adapter over beanList1 in mode 1; on false it shows
		// returnMessage.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("sellId", sellId);
		Log.i("lala",Address.COURSE_DETAILSS+"?"+params+"-------");
		httpClient.post(Address.COURSE_DETAILSS, params,new TextHttpResponseHandler() {
			
			public void onSuccess(int statusCode, Header[] headers, String data) {
				ContextEntity contextEntity = JSON.parseObject(data, ContextEntity.class);
				success = contextEntity.isJumpType();
				String message = contextEntity.getReturnMessage();
				if (success) {
					ContextEntity muluObject = contextEntity.getEntity();
					ifContain = muluObject.getIfContain();
					CollectEntity sellEntity = muluObject.getSellWay();
					sellName = sellEntity.getSellName();
					detail = sellEntity.getDetail();
					List<CollectEntity> jsonArray = muluObject.getCatalogList();
					// Example: two catalogs with 3 and 2 videos give 5 rows, positions 0 to 2 from
					// the first catalog and 3 to 4 from the second.
					for (int i  = 0; i < jsonArray.size(); i++) {
						List<CollectEntity> array = jsonArray.get(i).getVedioDTOList();
						for (int j = 0; j < array.size(); j++) {
							CollectEntity bean = new CollectEntity();
							CollectEntity jsonObject = array.get(j);
							// This response uses kpointName and getPointid, where setMuLuData's
							// shape uses name and getPointId.
							bean.setVoName(jsonObject.getKpointName());
							bean.setVoUrl(jsonObject.getCcUrl());
							bean.setAudition(jsonObject.getIsAudition());
							bean.setPointId(jsonObject.getPointid());
							bean.setOverdueStatus(jsonObject.getOverdueStatus());
							bean.setEndTimeStr(jsonObject.getEndTimeStr());
							bean.setSubjectId(jsonObject.getSubjectId());
							beanList1.add(bean);
						}
					}
					// Built after the loop, so the whole list appears at once; each call appends
					// to beanList1 rather than replacing it.
					adapter = new CopyOfMuLuBaseAdapter(getApplicationContext(), beanList1, 1);
					listView.setAdapter(adapter);
				}else {
					ShowUtils.showMsg(getApplicationContext(), message);
				}
			}
			
			// On failure the list stays empty and ifContain keeps its last value.
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}
		});
	}

	
	private void getStringData(int userId,int courseId) {
		// Used only when no JSON came with the intent; the dialog opened in onStart is closed in
		// both onSuccess and onFailure.
		RequestParams params = new RequestParams();
		params.put("sellId", courseId);
		params.put("userId", userId);
		
		httpClient.post(Address.COURSE_DETAILS, params,new TextHttpResponseHandler() {
			public void onStart() {
				super.onStart();
				Constant.showProgressDialog(mdialog);
			}
			public void onSuccess(int statusCode, Header[] headers, String data) {
				// Closed before parsing, so it goes away even if setMuLuData throws; an empty body
				// skips parsing, and any parse exception is caught and ignored.
				Constant.exitProgressDialog(mdialog);
				try {
					if (!TextUtils.isEmpty(data)) {
						setMuLuData(data);
					}
				} catch (Exception e) {
				}
			}
			
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Constant.exitProgressDialog(mdialog);
				
			}
		});
	}
	
	private void setMuLuData(String data){
		// Same envelope as setData (jumpType, returnMessage, entity), but reads courseList into
		// userKpointDtoList rows in beanList; the ifContain it sets can be overwritten by
		// setData's later response.
		ContextEntity contextEntity = JSON.parseObject(data, ContextEntity.class);
		success = contextEntity.isJumpType();
			String message = contextEntity.getReturnMessage();
			if (success) {
				ContextEntity muluObject = contextEntity.getEntity();
				ifContain = muluObject.getIfContain();
				
				CollectEntity sellEntity = muluObject.getSellWay();
				
				List<CollectEntity> jsonArray = muluObject.getCourseList();
				for (int i  = 0; i < jsonArray.size(); i++) {
					List<CollectEntity> array = jsonArray.get(i).getUserKpointDtoList();
					for (int j = 0; j < array.size(); j++) {
						CollectEntity bean = new CollectEntity();
						CollectEntity jsonObject = array.get(j);
						bean.setVoName(jsonObject.getName());
						bean.setVoUrl(jsonObject.getCcUrl());
						bean.setAudition(jsonObject.getIsAudition());
						bean.setPointId(jsonObject.getPointId());
						bean.setOverdueStatus(jsonObject.getOverdueStatus());
						bean.setEndTimeStr(jsonObject.getEndTimeStr());
						bean.setSubjectId(jsonObject.getSubjectId());
						beanList.add(bean);
					}
				}
				
			}else {
				ShowUtils.showMsg(getApplicationContext(), message);
			}
	}

	private void getinit() {
		// The client, the dialog and both lists must exist before either fetch starts, because the
		// callbacks use them.
		httpClient = new AsyncHttpClient();
		mdialog = new ProgressDialog(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		beanList = new ArrayList<CollectEntity>();
		beanList1 = new ArrayList<CollectEntity>();
		if (!TextUtils.isEmpty(muluData)) {
			setMuLuData(muluData);
		}else {
			getStringData(userId, commonId);
		}
		// Runs in both branches, so the displayed rows always come from COURSE_DETAILSS.
		setData(userId, commonId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 通过Broadcast传递参数
		Intent intentplay = new Intent("play");
		// Positions index beanList1, the same list the adapter was built on.
		String url = beanList1.get(position).getVoUrl();
		int pointId = beanList1.get(position).getPointId();
		int type = beanList1.get(position).getType();
		int audition = beanList1.get(position).getAudition();
		int subjectId = beanList1.get(position).getSubjectId();
		
		// 类型 1 和 2 不在此处理
		if (type != 1 && type != 2) {
			// ifContain 1 lets the user play any row; it comes from the last response or from an
			// "is_ok" broadcast.
			if (ifContain == 1) {
				adapter.setSelection(position);
				adapter.notifyDataSetChanged();
				//获取设置信息  是否可使用流量播放视频
				SharedPreferences sharedPreferences = getSharedPreferences("isboolean", MODE_PRIVATE);
				// Defaults to true, so a user who never changed the setting still gets the
				// mobile-data warning.
				boolean isCheck = sharedPreferences.getBoolean("isboolean", true);
				
				if (isCheck) {
					// The warning only informs the user: playback is broadcast on mobile data as
					// well as on Wi-Fi.
					boolean flag = HttpManager.isWifiActive(this);
					if (url != null) {
						if (!flag)
							Toast.makeText(this,
									"您正在用移动流量播放视频，请注意您的流量余额~", Toast.LENGTH_SHORT).show();
						intentplay.putExtra("URL", url);
						intentplay.putExtra("pointId", pointId);
						intentplay.putExtra("subjectId", subjectId);
						sendBroadcast(intentplay);
					} else {
						// A null URL means nothing is broadcast, whatever the access state.
						ShowUtils.showMsg(this, "此视频无法播放...");
					}
					
				}else {
					if (url != null) {
						intentplay.putExtra("URL", url);
						intentplay.putExtra("pointId", pointId);
						intentplay.putExtra("subjectId", subjectId);
						sendBroadcast(intentplay);
					} else {
						ShowUtils.showMsg(this, "此视频无法播放...");
					}
				}
			} else {
				// Without access, a userId of 0 prompts a login before the audition check.
				if (userId ==0) {
					ShowUtils.showDiaLog(this, "登陆", "你还没有登陆，是否去登陆？", Activity_Login.class);
				}else {
					// audition 0 lets a logged-in user without access still play the row; any
					// other value shows the member dialog.
					if (audition == 0) {
						intentplay.putExtra("URL", url);
						intentplay.putExtra("pointId", pointId);
						intentplay.putExtra("subjectId", subjectId);
						sendBroadcast(intentplay);
					}else {
						showDialog();
					}
				}
			} 
		}
	}

	
	/** 非会员提示 */
	private void showDialog(){
		// A single accept button that only closes the dialog.
		final Dialog mDialog = new Dialog(this, "提示", "抱歉，您还不是会员，暂无法继续观看。请到“我的中心”电话联系或线上留言，我们会尽快与您沟通。祝您愉快!");
		mDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			
			}
		});
		mDialog.show();
	}
	/**
	 * Handles the two actions registered in onResume: "is_ok" unlocks every row for later taps
	 * without reloading the list, and "playMuluoneItem" highlights row 0 and redraws.
	 */
	class MyBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("is_ok")) {
				ifContain = 1;
			}else if(action.equals("playMuluoneItem")){
				adapter.setSelection(0);
				adapter.notifyDataSetChanged();
			}

		}
	}


}
