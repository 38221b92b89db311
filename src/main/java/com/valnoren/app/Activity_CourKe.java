/*
 * Loads the courses related to one course and lists them; tapping one opens the video player for
 * it. onCreate, only when online, reads userId and courseId from the intent, shows a progress
 * dialog and starts a thread that runs runnable. That thread does a blocking HTTP fetch into
 * dataString, then posts message 0, or 1 when the fetch returned null, to handler. handler was
 * created on the main thread, so getString parses the JSON, fills list and calls initView there.
 * When offline nothing is fetched and the list is never set up.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talneren.adapter.CoursAdapter;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.TeacherEntity;
import com.talneren.entivity.XiangKeEntivity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_CourKe extends BaseActivity {
	private ListView curriclist;
	private CoursAdapter adapter;
	/**
	 * Filled by getString. CoursAdapter and onItemClick index into the same list, so positions
	 * match rows.
	 */
	private List<XiangKeEntivity> list = new ArrayList<XiangKeEntivity>();
	JSONObject jsonObject;
	JSONObject jsonObjectEntity;
	JSONArray boundCourseList;
	String courseName;
	String logo;
	TeacherEntity teacherEntity;
	XiangKeEntivity keEntivity;
	private ArrayList<String> nameList;
	private String backMessage;
	int lessionnum;
	boolean isok;
	private ProgressDialog dialog;
	private int userId;
	private int courseId;
	List<TeacherEntity> lisEntities;
	JSONArray teacherList;
	JSONArray array_catalogList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curriculum);
		// Offline, no request is made, no dialog is shown and the layout stays empty.
		boolean type = HttpManager.isNetworkAvailable(this);
		if (type) {
			Intent intent = getIntent();
			userId = intent.getIntExtra("userId", 0);
			courseId = intent.getIntExtra("courseId", 0);
			dialog = new ProgressDialog(this);
			Constant.showProgressDialog(dialog);
			// The network call runs off the main thread; its results come back through handler.
			new Thread(runnable) {
			}.start();
		}
	}

	public void initView() {
		curriclist = (ListView) findViewById(R.id.curriclist);
		adapter = new CoursAdapter(this, list);
		curriclist.setAdapter(adapter);
		curriclist.setOnItemClickListener(this);
		nameList = new ArrayList<String>();
	}

	/**
	 * Written by the worker thread before it posts message 0; getString reads it only after that
	 * message.
	 */
	private String dataString;
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Looper.prepare();
			String url = Address.getCourse(courseId, userId);
			Log.i("infp", url + "::相关");
			dataString = HttpManager.getStringContent(url);
			if (dataString != null) {
				// The progress dialog is dismissed here on success, and by message 1 when the
				// fetch returns null.
				Constant.exitProgressDialog(dialog);
				handler.obtainMessage(0).sendToTarget();
			} else {
				handler.obtainMessage(1).sendToTarget();
			}
		}
	};
	/**
	 * Created during construction on the main thread, so its messages run there, where views may
	 * be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getString();
				break;
			case 1:
				Constant.exitProgressDialog(dialog);
				ShowUtils.showMsg(Activity_CourKe.this, "获取数据失败...");
				break;

			default:
				break;
			}
		};
	};

	public void getString() {
		try {
			jsonObject = new JSONObject(dataString);
			// jumpType is the success flag; when it is false only returnMessage is shown and no
			// list is built.
			boolean sueccess = jsonObject.getBoolean("jumpType");
			Log.i("info", sueccess + "playvideo");
			backMessage = jsonObject.getString("returnMessage");
			if (sueccess) {
				jsonObjectEntity = jsonObject.getJSONObject("entity");
				boundCourseList = jsonObjectEntity
						.getJSONArray("relatedCoursesList");
				if (boundCourseList.length() == 0 || boundCourseList == null) {
					ShowUtils.showMsg(this, "暂无相关课程...");
				} else {
					// Each element becomes an entity with its image URL, sellName, sellId,
					// teacherName and an empty teacher list.
					for (int i = 0; i < boundCourseList.length(); i++) {
						lisEntities = new ArrayList<TeacherEntity>();
						keEntivity = new XiangKeEntivity();
						logo = boundCourseList.getJSONObject(i).getString(
								"imagesUrl");
						courseName = boundCourseList.getJSONObject(i).getString(
								"sellName");
						int courseID = boundCourseList.getJSONObject(i).getInt(
								"sellId");
						String teacherName = boundCourseList.getJSONObject(i)
								.getString("teacherName");
						keEntivity.setTeacherName(teacherName);
						keEntivity.setCourseName(courseName);
						keEntivity.setPicterUrl(logo);
						keEntivity.setTeacherList(lisEntities);
						keEntivity.setCourseId(courseID);
						list.add(keEntivity);
					}
				}
				// Runs for an empty result too, so the adapter is attached whenever jumpType is
				// true.
				initView();
				// A missing "isok" throws into the catch, but the list is already shown by then.
				isok = jsonObjectEntity.getBoolean("isok");
			} else {
				ShowUtils.showMsg(this, backMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked row's sellId is passed on as courseId, and finish() removes this screen from
		// the back stack.
		int courseId = list.get(position).getCourseId();
		Intent intent = new Intent(getApplicationContext(),
				Activity_PlayVideo.class);
		intent.putExtra("courseId", courseId);
		startActivity(intent);
		nameList.clear();
		finish();
	}

}
