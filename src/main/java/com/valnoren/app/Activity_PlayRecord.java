/*
 * Shows the user's play records as a paged list fetched from the server, and opens the matching
 * viewer when a row is tapped. onCreate builds the views, shows the progress dialog, reads the
 * user id from the "userId" preferences and requests page 1. getVolleyData parses each JSON page
 * into StudyEntity objects, appends them to studyEntities and binds a new PlayRecordAdapter over
 * that shared list. When scrolling stops on the last row, the next page is requested while the
 * previous response's row count, kept in index, is nonzero. onItemClick reads the same list and
 * picks the video, reading or audio screen by the item's type.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.talneren.apliction.LruCacheImageCache;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.PlayRecordEntity;
import com.talneren.entivity.StudyEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_PlayRecord extends BaseActivity {

	private TextView Title;
	private LinearLayout backImageViewcoll;
	private ListView listView;
	private PlayRecordAdapter adapter;
	private int userId;
	/**
	 * Rows from every loaded page are collected here. The adapter and onItemClick both index into
	 * this list, so list positions match positions in it.
	 */
	private List<StudyEntity> studyEntities;// 列表集合

	private ProgressDialog dialog;
	int courseId;
	/**
	 * Starts at 1 and is raised by one just before each next-page request.
	 */
	private int page = 1;
	/**
	 * Row count of the most recent pageResult array. Zero stops further page requests from the
	 * scroll listener.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_palyrecord);
		initView();
		addOnClick();
		// dialog is created in initView, so initView has to run before this line.
		Constant.showProgressDialog(dialog);
		SharedPreferences preferences_id = getSharedPreferences("userId",
				Context.MODE_PRIVATE);
		// Falls back to 0 when no id has been stored.
		userId = preferences_id.getInt("id", 0);
		getVolleyData(userId, page);
	}

	/**
	 * Queues an asynchronous request for one page. With jumpType true and totalPage 0, it only
	 * shows a toast. With pages present, it appends each pageResult row to studyEntities and
	 * rebinds the list. With jumpType false, it shows the server's returnMessage.
	 */
	private void getVolleyData(int userId, int page) {
		Log.i("lala", "" + Address.getPlayRecordUrl(userId, page) + "...");
		StringRequest rq = new StringRequest(Address.getPlayRecordUrl(userId,
				page), new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject object = new JSONObject(arg0);
					String str = object.getString("returnMessage");
					boolean scuess = object.getBoolean("jumpType");
					if (scuess) {
						JSONObject js = object.getJSONObject("entity");
						int totaPage = js.getInt("totalPage");
						if (totaPage == 0) {
							Constant.exitProgressDialog(dialog);
							Toast.makeText(Activity_PlayRecord.this, "还没有播放记录",
									Toast.LENGTH_SHORT).show();
						} else {
							PlayRecordEntity playentity = new PlayRecordEntity();
							playentity.setTotalPageSize(js.getInt("totalPage"));
							JSONArray jsonArray1 = js.getJSONArray("pageResult");
							// Saved before the loop so the scroll listener can tell whether this
							// page still returned rows.
							index = jsonArray1.length();
							if (jsonArray1.length() != 0) {
								for (int i = 0; i < jsonArray1.length(); i++) {
									StudyEntity entity = new StudyEntity();
									// 获取item里面数据详情
									JSONObject jsonObjectItem = jsonArray1
											.getJSONObject(i);
									// 获取各个值
									entity.setCourseId(jsonObjectItem
											.getInt("courseId"));
									// The server's cusId field is stored as the entity's user id.
									entity.setUserId(jsonObjectItem
											.getInt("cusId"));
									// kpointName becomes the course name, which the adapter shows
									// as the row title.
									entity.setCourseName(jsonObjectItem
											.getString("kpointName"));
									entity.setOverdueStatus(jsonObjectItem
											.getString("overdueStatus"));
									entity.setLogo(jsonObjectItem
											.getString("picUrl"));
									entity.setTeacherName(jsonObjectItem
											.getString("teacherName"));
									entity.setUpdateTime(jsonObjectItem
											.getString("endTime"));
									entity.setCcUrl(jsonObjectItem
											.getString("ccUrl"));
									entity.setRecordingTime(jsonObjectItem
											.getString("recordingTime"));
									entity.setType(jsonObjectItem
											.getInt("type"));
									entity.setVoId(jsonObjectItem
											.getInt("voId"));
									entity.setSellId(jsonObjectItem
											.getInt("sellId"));
									entity.setPointId(jsonObjectItem.getInt("pointId"));
									entity.setType(jsonObjectItem.getInt("type"));
									studyEntities.add(entity);

								}
								Constant.exitProgressDialog(dialog);
								// A fresh adapter is built over the whole accumulated list after
								// every page, not just over the new rows.
								adapter = new PlayRecordAdapter(studyEntities);
								listView.setAdapter(adapter);
							} else {
								Constant.exitProgressDialog(dialog);
							}
						}
					} else {
						Constant.exitProgressDialog(dialog);
						ShowUtils.showMsg(Activity_PlayRecord.this, str);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Constant.exitProgressDialog(dialog);
				ShowUtils.showMsg(getApplicationContext(), "获取数据失败");
			}
		});
		// Added to the shared queue from VolleyUtils. Volley delivers both listeners on the main
		// thread, so they can touch views directly.
		VolleyUtils.getQueue(getApplicationContext()).add(rq);
	}

	private void addOnClick() {
		// The activity itself handles the click; onClick below finishes on the back layout.
		backImageViewcoll.setOnClickListener(this);
	}

	private void initView() {
		Title = (TextView) findViewById(R.id.lookrecord);
		Title.setText("播放记录");
		backImageViewcoll = (LinearLayout) findViewById(R.id.backImageViewcoll);
		listView = (ListView) findViewById(R.id.recordlist);
		// Row taps go to onItemClick below.
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// 滚动到底部时加载下一页
				if (arg1 == SCROLL_STATE_IDLE
						&& arg0.getLastVisiblePosition() == arg0.getCount() - 1) {
					// index comes from the previous response. For example, if page 1 returned 10
					// rows, page becomes 2 and another request goes out.
					if (index == 0) {
						Toast.makeText(Activity_PlayRecord.this, "无更多数据！", Toast.LENGTH_LONG)
								.show();
					} else {
						Constant.showProgressDialog(dialog);
						page = page + 1;
						getVolleyData(userId, page);
					}
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		// Both objects are created here, before onCreate shows the dialog and the first response
		// adds rows.
		dialog = new ProgressDialog(this);
		studyEntities = new ArrayList<StudyEntity>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImageViewcoll:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Binds each StudyEntity to a row showing its title, watch time, teacher and type. It builds
	 * an ImageLoader on the shared request queue with the LruCacheImageCache singleton.
	 */
	class PlayRecordAdapter extends BaseAdapter {
		private ImageLoader imageLoader;

		public PlayRecordAdapter(List<StudyEntity> list) {
			super();
			this.mList = list;
			imageLoader = new ImageLoader(VolleyUtils
					.getQueue(getApplicationContext()),
					LruCacheImageCache.getInstance());

		}

		class ViewHolder {
			private TextView TitleName;
			private TextView upTime;
			private TextView TeacherName;
			private TextView type;
		}

		/**
		 * Holds the same list reference the activity passes in, so rows added later are counted by
		 * getCount.
		 */
		private List<StudyEntity> mList;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows carry their ViewHolder as the view tag, which avoids repeating the
			// findViewById lookups.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.activity_playrecord_item, null);
				holder.TitleName = (TextView) convertView
						.findViewById(R.id.PlayRecord_Title);
				holder.upTime = (TextView) convertView
						.findViewById(R.id.PlayRecord_time);
				holder.TeacherName = (TextView) convertView
						.findViewById(R.id.PlayTheacher_Name);
				holder.type = (TextView) convertView
						.findViewById(R.id.PlayTheacher_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.TitleName.setText(mList.get(position).getCourseName());

			// org.json's getString turns a JSON null into the text "null", and that text hides the
			// teacher label.
			if (mList.get(position).getTeacherName().equals("null") == false) {
				Log.i("info",
						"teacherName:" + mList.get(position).getTeacherName());
				holder.TeacherName.setVisibility(View.VISIBLE);
				holder.TeacherName
						.setText("讲师:" + mList.get(position).getTeacherName());
			} else {
				holder.TeacherName.setVisibility(View.GONE);
			}

			holder.upTime.setText("观看时间:"
					+ mList.get(position).getRecordingTime());
			// Type 1 labels the row as video, 2 as reading and 3 as audio.
			int status = mList.get(position).getType();
			if (status == 1) {
				holder.type.setText("类型： " + "视频");
			}
			if (status == 2) {
				holder.type.setText("类型： " + "阅读");
			}
			if (status == 3) {
				holder.type.setText("类型： " + "音频");
			}

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked position and the item's ccUrl are kept in the flag and url fields.
		flag = arg2;
		courseId = studyEntities.get(arg2).getCourseId();
		url = studyEntities.get(arg2).getCcUrl();
		// An overdueStatus of "2" only shows a message and opens nothing.
		if (studyEntities.get(arg2).getOverdueStatus().equals("2")) {
			ShowUtils.showMsg(Activity_PlayRecord.this, "此视频已过期,无法播放！");
		} else {
			int status = studyEntities.get(arg2).getType();
			Intent intent = new Intent();
			// Type 1 passes ccUrl as "URL". Type 2 passes voId as "id" plus sellId, userId and a
			// title, which are the extras Activity_PreView reads. Type 3 passes sellId and pointId
			// as "id".
			if (status == 1) {
				intent.setClass(Activity_PlayRecord.this,
						MediaPlayActivity_CC.class);
				intent.putExtra("URL", url);
				startActivity(intent);
			} else if (status == 2) {
				intent.setClass(Activity_PlayRecord.this,
						Activity_PreView.class);
				intent.putExtra("id", studyEntities.get(arg2).getVoId());
				intent.putExtra("sellId", studyEntities.get(arg2).getSellId());
				intent.putExtra("userId", userId);
				intent.putExtra("title", studyEntities.get(arg2)
						.getKpointName());
				startActivity(intent);
			} else if (status == 3) {
				int sellId = studyEntities.get(arg2).getSellId();
				intent.setClass(Activity_PlayRecord.this,
						Activity_Audio_play.class);
				intent.putExtra("sellId", sellId);
				intent.putExtra("id", studyEntities.get(arg2).getPointId());
				Log.i("lala",studyEntities.get(arg2).getPointId()+"--chuangId");
				startActivity(intent);
			}

		}

	}

	/**
	 * flag and url are written by onItemClick.
	 */
	int flag;
	String string;
	String url;

}
