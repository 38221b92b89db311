/*
 * Shows the signed-in user's purchased courses as a paged list and loads the next page when
 * scrolling stops at the bottom. The user id comes from the "userId" preferences file, and page
 * starts at 1. getVolleyData requests one page, appends its entries to courserList and refreshes a
 * single CourseAdapter over that list. index holds the size of the last page received, and the
 * scroll listener checks it before asking for more. Tapping a row opens Activity_PlayVideo with
 * the course's sellId as "courseId".
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.talneren.apliction.LruCacheImageCache;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.MyCourseEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MyCourse extends BaseActivity {
		
	    private LinearLayout backImageViewcoll;
		private TextView Title;
		private ListView listView;
		/**
		 * The last page requested; it is incremented before each further request.
		 */
		private int page = 1;
		/**
		 * Entry count of the last successful page; 0 stops further requests.
		 */
		private int index;
		//我的ID
	    private int userId;
	    //课程Entity
		private MyCourseEntity courseEntity;
		/**
		 * CourseAdapter holds this same list, so appended pages show after notifyDataSetChanged.
		 */
		private List<MyCourseEntity> courserList;
		private ProgressDialog dialog;
		private String message;
		/**
		 * Collects a course name each time a row is bound, including rebinds while scrolling, and
		 * is cleared when a row is clicked.
		 */
		private  ArrayList<String> feiLeiList;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_mycourse_layout);
			// 0 when no id is stored; it is still sent in the request.
			userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
			initView();
		}
		/**
		 *  初始化数据
		 * @param page 页码
		 * @param userId  我的Id
		 */
		private void getVolleyData(int page, int userId) {
			// A Volley GET whose listeners run on the main thread, so they can touch the list and
			// dialog directly.
			StringRequest stringRequest = new StringRequest(Address.getMyCourseUrl(page, userId), 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Closed first, so every outcome, including a JSON error, hides it.
							Constant.exitProgressDialog(dialog);
							try {
								JSONObject object = new JSONObject(response);
								message = object.getString("returnMessage");
								boolean b = object.getBoolean("jumpType");
								if(b){
									JSONArray entityArray = object.getJSONArray("entity");
									// Set before the empty check so that an empty page records 0.
									// Example: page 1 with 10 entries leaves index at 10, so
									// reaching the bottom requests page 2; if page 2 has 0
									// entries, index becomes 0 and later bottoms only show the
									// toast.
									index = entityArray.length();
									if(entityArray.length() != 0){
										for (int i = 0; i< entityArray.length(); i++) {
											courseEntity = new MyCourseEntity();
											JSONObject entityObject = entityArray.getJSONObject(i);
											// Title and name both take sellName, so the category
											// and title views show the same text.
											courseEntity.setTitle(entityObject.getString("sellName"));
											courseEntity.setName(entityObject.getString("sellName"));
											courseEntity.setLogo(entityObject.getString("imagesUrl"));
											courseEntity.setCourseId(entityObject.getInt("sellId"));
											// validityNum is stored as the lesson count.
											courseEntity.setLessionnum(entityObject.getInt("validityNum"));
											courseEntity.setTeacherName(entityObject.getString("teacherName"));	
											
											courserList.add(courseEntity);
										}
										Constant.exitProgressDialog(dialog);
										// One adapter over the growing list, so a new page keeps the scroll position.
										if (listView.getAdapter() == null) {
											listView.setAdapter(new CourseAdapter(courserList));
										} else {
											((CourseAdapter) listView.getAdapter()).notifyDataSetChanged();
										}
										
								}else{
									Toast.makeText(Activity_MyCourse.this, "无更多数据！", Toast.LENGTH_LONG).show();
								}
								}else{
									// A jumpType of false shows the server's returnMessage and
									// leaves page and index as they were.
									Constant.exitProgressDialog(dialog);
									ShowUtils.showMsg(Activity_MyCourse.this,message);
								}
								
							} catch (JSONException e) {
								// A missing key or a malformed body is logged, and the list stays
								// as it was.
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network and HTTP errors close the dialog and show a generic failure
							// message.
							Constant.exitProgressDialog(dialog);
							ShowUtils.showMsg(Activity_MyCourse.this, "获取数据失败");
						}
					});	
			
			VolleyUtils.getQueue(this).add(stringRequest);	
		}
		
		private void addOnClick() {
			backImageViewcoll.setOnClickListener(this);
		}


		/**
		 *  初始化控件
		 */
		private void initView() {
			Title = (TextView) findViewById(R.id.lookrecord);
			Title.setText("我的课程");
			backImageViewcoll = (LinearLayout)findViewById(R.id.backImageViewcoll);
			listView = (ListView) findViewById(R.id.recordlist);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Fires once scrolling stops with the final row visible, since positions run
					// from 0 to getCount() - 1.
					if (scrollState == SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						//当前滑动停止 并且 滑到底部
						if (index == 0) {
							// index 0 means the last page was empty, so no request is made.
							Toast.makeText(Activity_MyCourse.this, "无更多数据！", Toast.LENGTH_LONG).show();
						}else {
							Constant.showProgressDialog(dialog);
							page++;
							getVolleyData(page, userId);
						}
					}
					
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
				}
			});
			
			courserList = new ArrayList<MyCourseEntity>();
			dialog = new ProgressDialog(this);
			feiLeiList = new ArrayList<String>();
			addOnClick();
			Log.i("inff", userId + "：：我的ID");
			// The dialog opened here is closed by either callback of the first request.
			Constant.showProgressDialog(dialog);
			getVolleyData(page,userId);
			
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
		 *  课程Adapter
		 */
	   class CourseAdapter  extends BaseAdapter{
	    	
		    private List<MyCourseEntity> courseEntities;
			private ImageLoader imageLoader;
				
	    	/**
	    	 * Keeps the caller's list itself, and uses the app-wide request queue and
	    	 * LruCacheImageCache to load images.
	    	 */
	    	public CourseAdapter(List<MyCourseEntity> courseList) {
	    		this.courseEntities = courseList;
					imageLoader = new ImageLoader(VolleyUtils.getQueue(getApplicationContext()), LruCacheImageCache.getInstance());		
			}
	    	@Override
			public int getCount() {
				return courseEntities.size();
			}

			@Override
			public Object getItem(int position) {
				return courseEntities.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView( final int position, View convertView, ViewGroup parent) {
				ViewHolder holder ;
				// Reuses a recycled row and its ViewHolder, so findViewById runs only once per row
				// view.
				if(convertView == null){
					holder = new ViewHolder();
					convertView =  getLayoutInflater().inflate(R.layout.activity_courseitem, null);
					holder.imageView = (NetworkImageView) convertView.findViewById(R.id.Courseimage_item);
					holder.FeileiName = (TextView) convertView.findViewById(R.id.Course_fenlei);
					holder.TitleName = (TextView) convertView.findViewById(R.id.Course_Title);
					holder.TeacherName = (TextView) convertView.findViewById(R.id.Theacher_Name);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
					
					holder.TitleName.setText(courseEntities.get(position).getName());
					holder.FeileiName.setText(courseEntities.get(position).getTitle());
					// The logo is a path relative to MSJT_IMAGE_URL.
					holder.imageView.setImageUrl(Address.MSJT_IMAGE_URL + courseEntities.get(position).getLogo(), imageLoader);
					holder.TeacherName.setText(courseEntities.get(position).getTeacherName());
					feiLeiList.add(courseEntities.get(position).getName());
					
					// A new listener is set on every bind, so a recycled view opens the course at
					// its current position.
					convertView.setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							int courseId = courseEntities.get(position).getCourseId();
							Intent intent = new Intent(Activity_MyCourse.this,Activity_PlayVideo.class);
							intent.putExtra("courseId", courseId);
							Log.i("info",courseId+"Activity");
							startActivity(intent);
							// Cleared after startActivity, emptying the names collected while
							// binding.
							feiLeiList.clear();
						}
					});	
					return convertView;
			}
			
			class ViewHolder {
			private TextView FeileiName;
			private TextView TitleName;
			private TextView TeacherName;
			private NetworkImageView imageView;
			}
			
		}
}
