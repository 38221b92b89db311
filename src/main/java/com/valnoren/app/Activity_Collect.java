/*
 * Shows the signed-in user's saved videos. onCreate reads the user id, and initView wires the
 * views, shows the progress dialog and requests the first page. getVolleyData parses the reply
 * into CollectEntity items, appends them to entityList and hands that list to CollectAdapter,
 * which fills each row with Volley network images. Tapping a row opens Activity_PlayVideo with the
 * item's sellId as courseId. The size field keeps the item count of the latest reply, and the
 * scroll listener reads it to report when there is no more data.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.apliction.LruCacheImageCache;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CollectEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 描述：我收藏的视频
 *
 */

public class Activity_Collect extends BaseActivity {

	private ListView listView;
	private TextView bianji;
	/**
	 * A row's name is added here on tap and cleared again right after the player starts.
	 */
	private ArrayList<String> feiLeiList;
	private SharedPreferences preferences;
	private int userId;
	private Button quanButton, deleteButton;
	private ProgressDialog dialog;
	private int index;
	/**
	 * This holds the number of items in the most recent reply; a value of 0 makes the scroll
	 * listener show "no more data".
	 */
	private int size;
	/**
	 * This page number is passed to getMyCollectUrl.
	 */
	private int page = 1;// 第一页
	private List<CollectEntity> entityList;
	private LinearLayout backImageViewcoll;
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucang);
		preferences = getSharedPreferences("userId", MODE_PRIVATE);
		dialog = new ProgressDialog(this);
		userId = preferences.getInt("id", 0);
		initView();
	}

	/**
	 * This fetches one page with an AsyncHttpClient GET and handles the text reply inside the
	 * anonymous handler.
	 */
	private void getVolleyData(int userId, int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		// 获取收藏列表地址
		String address = Address.getMyCollectUrl(userId, page);
		Log.i("lrann", "收藏地址--" + address);
		client.get(address, new TextHttpResponseHandler() {

			// A new adapter is built on each successful non-empty reply and wraps the whole
			// accumulated entityList.
			private CollectAdapter adapter;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				JSONObject object;
				try {
					object = new JSONObject(responseString);
					// returnMessage is read before jumpType so it can be shown when jumpType is
					// false.
					message = object.getString("returnMessage");
					boolean isBoolean = object.getBoolean("jumpType");
					if (isBoolean) {
						// The items sit at entity.favoriteList.pageResult; a missing level throws
						// JSONException and goes to the catch below.
						JSONObject object_favorite = object.getJSONObject("entity");
						JSONObject object_2 = object_favorite.getJSONObject("favoriteList");
						JSONArray jsonArray = object_2.getJSONArray("pageResult");
						// This is recorded before the empty check, so an empty page sets size to
						// 0.
						size = jsonArray.length();
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								CollectEntity entity = new CollectEntity();
								entity.setName(jsonArray.getJSONObject(i).getString("sellName"));
								entity.setTitle(jsonArray.getJSONObject(i).getString("teacherName"));
								entity.setLogo(jsonArray.getJSONObject(i).getString("imagesUrl"));
								entity.setIdString(jsonArray.getJSONObject(i).getString("sellId"));
								// Items are appended rather than replacing old ones, so repeated
								// calls add to the same list.
								entityList.add(entity);
							}
							Constant.exitProgressDialog(dialog);
							adapter = new CollectAdapter(entityList);
							listView.setAdapter(adapter);
						} else {
							Constant.exitProgressDialog(dialog);
							ShowUtils.showMsg(getApplicationContext(), "您还没有收藏");
						}
					} else {
						Constant.exitProgressDialog(dialog);
						ShowUtils.showMsg(getApplicationContext(), message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.i("lrann", e.getMessage() + "--------eeee");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// On a transport failure only the dialog is closed, and nothing is shown to the
				// user.
				Constant.exitProgressDialog(dialog);
			}
		});
	}

	// 初始化控件
	private void initView() {
		backImageViewcoll = (LinearLayout) findViewById(R.id.backImageViewcoll);
		entityList = new ArrayList<CollectEntity>();
		listView = (ListView) findViewById(R.id.recordlist);
		bianji = (TextView) findViewById(R.id.Bianjiedittext);
		quanButton = (Button) findViewById(R.id.choosebtn);
		deleteButton = (Button) findViewById(R.id.deleteBtn);
		feiLeiList = new ArrayList<String>();
		quanButton.setOnClickListener(this);
		backImageViewcoll.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		bianji.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// The dialog is shown before the request and dismissed by the reply handler.
		Constant.showProgressDialog(dialog);
		getVolleyData(userId, page);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// The toast appears only if the last reply was empty.
						if (size == 0) {
							Toast.makeText(Activity_Collect.this, "无更多数据！",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImageViewcoll:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// sellId arrives as a string; Integer.parseInt throws NumberFormatException if it is not
		// numeric.
		int sellId = Integer.parseInt(entityList.get(position).getIdString());
		feiLeiList.add(entityList.get(position).getName());
		Intent intent = new Intent(this, Activity_PlayVideo.class);
		intent.putExtra("courseId", sellId);
		startActivity(intent);
		feiLeiList.clear();
	}

	// listView适配器
	class CollectAdapter extends BaseAdapter {
		private List<CollectEntity> list;
		private ImageLoader imageLoader;

		public CollectAdapter(List<CollectEntity> mList) {
			list = mList;
			// Images are loaded through the shared Volley queue and cached in the LRU image cache
			// singleton.
			imageLoader = new ImageLoader(VolleyUtils
				.getQueue(getApplicationContext()), LruCacheImageCache
				.getInstance());
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when no recycled view is available; otherwise the holder
			// stored in the tag is reused.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_shoucang, null);
				viewHolder.imageView = (NetworkImageView) convertView
						.findViewById(R.id.image_item);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.textitem1);
				viewHolder.teacherName = (TextView) convertView
						.findViewById(R.id.textName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// getTitle holds the JSON teacherName field and getName holds sellName, as set in
			// getVolleyData.
			viewHolder.teacherName.setText(list.get(position).getTitle());
			viewHolder.title.setText(list.get(position).getName());
			// The image URL is built by prefixing Address.MSJT_IMAGE_URL to the relative logo path
			// from imagesUrl.
			viewHolder.imageView.setImageUrl(Address.MSJT_IMAGE_URL + list.get(position).getLogo(), imageLoader);
			return convertView;
		}

		/**
		 * The holder keeps the row's child views so getView does not call findViewById again on
		 * recycled rows.
		 */
		class ViewHolder {
			private NetworkImageView imageView;
			private TextView teacherName;
			private TextView title;
		}
	}
}
