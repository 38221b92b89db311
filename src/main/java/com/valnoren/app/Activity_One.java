/*
 * Home screen of a course app: it downloads several JSON feeds at once and shows them as a banner
 * carousel, three course lists, a horizontal course strip and a subject grid. Each feed runs on
 * its own worker thread, which stores the raw reply in a field and posts a result code to handler.
 * Handler parses that reply on its looper thread and fills the matching list and adapter. Banners
 * take two hops: code 5 parses the entries and starts a bitmap download thread, and that thread's
 * code 3 attaches the pager and starts the rotation in scoPic. Clicks open player or course-list
 * screens using ids read from lists kept in step with each adapter.
 */
package com.valnoren.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talneren.adapter.All_Course_GridViewAdapter;
import com.talneren.adapter.All_One_Course_Adapter;
import com.talneren.adapter.HorizontalListViewAdapter;
import com.talneren.cache.ImageLruCache;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.entivity.PlayRecordEntity;
import com.talneren.entivity.StudyEntity;
import com.talneren.entivity.SubjectEntity;
import com.talneren.imageloader.AsyncImageLoaders;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpClientUtil;
import com.talneren.util.HttpManager;
import com.talneren.util.ScreenUtil;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;
import com.talneren.view.MeViewPager;
import com.talneren.view.NoScrollGridView;
import com.talneren.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_One extends Fragment implements OnClickListener,
		OnPageChangeListener, OnItemClickListener {
	// 课程列表
	private All_One_Course_Adapter mAdapter;
	private int ImagerCourseId;
	private View loadView;
	/**
	 * Entity array of the economy course reply, read by getJSON.
	 */
	private JSONArray courseList;
	private JSONObject json;
	private JSONObject jsonPager;
	private JSONArray jsonEntity;
	private JSONArray jsonPagerArray;
	/**
	 * Raw reply written by the getAll_LoadData thread and parsed by getJSON when message 0
	 * arrives.
	 */
	private String dataString;
	/**
	 * Raw banner feed written by the banner runnable and parsed in message 5.
	 */
	private String bannerData;
	private String Allurl;
	/**
	 * Raw subject list reply written by mRunnable and parsed by getSubjectList.
	 */
	private String data;
	private int courseId;
	private String logo;
	private String name;
	private View viewone;
	/**
	 * One indicator dot per banner, at the same index as list; setImageBackground highlights
	 * exactly one.
	 */
	private ImageView[] tips;
	private int currentPage = 1;
	/**
	 * Read from shared preferences in initview; 0 when no id has been stored. It goes into the
	 * play-record URL.
	 */
	private int userId;
	private ProgressDialog progressDialog;
	private String dataUrl;
	private Intent intent;
	private String imagerUrl;
	private LinearLayout layoutOne;
	private Activity activity;
	/**
	 * Backs one_ListView. Its click listener reads the entry at the clicked position, so the list
	 * order must match the adapter.
	 */
	private List<CourseAllEntivity> EntityList = new ArrayList<CourseAllEntivity>();
	private NoScrollListView manage_listView, renwen_listView;
	/**
	 * Raw reply of getData, parsed in message -1.
	 */
	private String mAnger_Data;
	/**
	 * Backs manage_listView, whose click listener reads the course id at the same position.
	 */
	private List<CourseAllEntivity> Manger_List = new ArrayList<CourseAllEntivity>();
	/**
	 * Backs renwen_listView, filled in message 7.
	 */
	private List<CourseAllEntivity> Renwen_List = new ArrayList<CourseAllEntivity>();
	/**
	 * Backs the horizontal strip, filled in message -2.
	 */
	private List<CourseAllEntivity> welcome_Manger_List = new ArrayList<CourseAllEntivity>();
	private CourseAllEntivity allEntivity, allEntivity_welcom;
	private CourseAllEntivity renwen_Entity;
	private TextView more1,more2,more3;
	private RelativeLayout displaylogo;
	private ImageView recordImg;
	/**
	 * Page number requested when the play-record button asks for history.
	 */
	private int pageSize = 1;
	private EditText searchBar;
	private LinearLayout searchBarLayout;
	private TextView cancelText;
	private ImageView soushuoImage,sousuo,imagePush;
	private LinearLayout backLayout;
	private ImageView searchBarImage;
	private CourseAllEntivity Allentity;
	private int[] images;
	/**
	 * Index of the next banner that scoPic sends. It is a field, so it keeps its value across
	 * rotation threads and wraps back to 0 past the last banner.
	 */
	private int i = 0;
	private String imagerTitlePager;
	/**
	 * Carousel pages, one ImageView per banner, in the same order as list and listTwo; the
	 * PagerAdapter reads pages from here.
	 */
	private List<ImageView> imageList = new ArrayList<ImageView>();
	private int totalPage ;	// 总页数
	private int course_id;
	/**
	 * Play records of the latest reply. It is cleared before each fill, so index 0 is always the
	 * first record of that reply.
	 */
	private List<StudyEntity> studyEntities;
	private int selectPosition;
	private List<Map<String, Object>> myList;

	private boolean flags ;
    private ProgressDialog dialog;
    private int ListPos;
    private HorizontalListViewAdapter horizontalListViewAdapter;
	private NoScrollGridView horizontaList;
	private TextView pagertext;
	private MeViewPager pager;

	private boolean is = true;
	/**
	 * Raw reply of the welcome feed, parsed in message -2.
	 */
	private String welcome_Data;
	private GridView gridView;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Shared intent used by the search listener. Each search writes the same extra keys, so it
		// overwrites the values from the previous search.
		intent = new Intent();
		viewone = inflater.inflate(R.layout.activity_home, null);
		activity = getActivity();
		// Must run after viewone and activity are set: initview finds every view inside viewone,
		// and the banner thread builds its ImageViews from activity.
		initview();
		return viewone;
	}

	/**
	 * 初始化数据
	 */
	public void getData() {
		// Fetches the manager course feed off the main thread. A reply leads to message -1, which
		// fills Manger_List; a null reply leads to message 2.
		new Thread() {
			public void run() {
				Looper.myLooper();
				Looper.prepare();
				String Mager_url = Address.MANGER_URL;
				mAnger_Data = HttpManager.getStringContent(Mager_url);
				if (mAnger_Data != null) {
					handler.obtainMessage(-1).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * // 加载数据
	 */
	public void getAll_LoadData(final int currentPage) {
		// Fetches the economy course feed into dataString. Message 0 then runs getJSON, and
		// message 2 reports no data.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Allurl = Address.getEconomyData();
				dataString = HttpManager.getStringContent(Allurl);
				if (dataString != null) {
					handler.obtainMessage(0).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * //加载数据
	 */
	public void getJSON() {
		// Closes the progress dialog before parsing, so it disappears even when the reply holds no
		// courses.
		Constant.exitProgressDialog(progressDialog);
		try {
			json = new JSONObject(dataString);
			if (json != null) {
				// When jumpType is false, nothing is added and no message is shown.
				boolean success = json.getBoolean("jumpType");
                if (success){
                	courseList = json.getJSONArray("entity");
                	if (courseList != null) {
    					if (courseList.length() != 0) {
    						for (int i = 0; i < courseList.length(); i++) {
    							Allentity = new CourseAllEntivity();
    							logo = courseList.getJSONObject(i).getString("imagesUrl");
    							name = courseList.getJSONObject(i).getString("sellName");
    							courseId = courseList.getJSONObject(i).getInt("sellId");
    							String startTime = courseList.getJSONObject(i).getString("startTime");
    							String teacherName = courseList.getJSONObject(i).getString("teacherName");
    							Allentity.setLogo(logo);
    							Allentity.setName(name);
    							Allentity.setCourseId(courseId);
    							Allentity.setTeacherName(teacherName);
    							Allentity.setStartTime(startTime);
    							// Appends rather than replaces, so EntityList keeps growing across
    							// the loads of one view. The list click handler indexes into this same list.
    							EntityList.add(Allentity);
    						}
    						// A new adapter is built over the whole EntityList each time, instead
    						// of notifying an existing one.
    						mAdapter = new All_One_Course_Adapter(getActivity(), EntityList);
    						one_ListView.setAdapter(mAdapter);
    					} else {
    						// An empty entity array refreshes the carousel adapter and shows a "no
    						// more data" toast; one_ListView keeps whatever adapter it had.
    						adapter.notifyDataSetChanged();
    						showMsg("无更多数..");
    					}
    				} else {
    					loadView.setVisibility(View.GONE);
    				}
                }
				
			}
			
		} catch (JSONException e) {
			// A missing key or wrong type stops the loop. Entries parsed before it stay in
			// EntityList, but no new adapter is set.
			e.printStackTrace();
		}
	}

	/**
	 * Short toast on the hosting activity.
	 */
	public void showMsg(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	private JSONArray courseImageEntity;
	private JSONObject courseImage;
	private List<SubjectEntity> listname = new ArrayList<SubjectEntity>();
	private String[] names;
	private String course;
	boolean loadfinish = false;
	ArrayList<String> list_image = new ArrayList<String>();
	/**
	 * Fetches the humanities course feed. A reply posts message 7, which fills Renwen_List; no
	 * reply posts message 100, which only shows a toast.
	 */
	Runnable loadCourses = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			String url = Address.PEOPLE_MANAGER_URL;
			course = HttpManager.getStringContent(url);
			if (course != null) {
				handler.obtainMessage(7).sendToTarget();
			} else {
				handler.obtainMessage(100).sendToTarget();
			}
		}
	};

	/**
	 * Receives the ticks from scoPic; arg1 is a banner index. setCurrentItem also fires
	 * onPageSelected when the page changes, which moves the dot and the pager's course id.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			pager.setCurrentItem(msg.arg1);
			pagertext.setText(listTwo.get(msg.arg1));
			
		};
	};
	
	/**
	 * 获取播放记录并播放第一条
	 */
	private void getVolleyData(final int userId,int pageSize) {
		Log.i("lala",
				Address.getPlayRecordUrl(userId, pageSize) + "...");
		// Volley delivers both callbacks on the main thread, so they may touch views and start
		// activities directly.
		StringRequest request = new StringRequest(Address.getPlayRecordUrl(
				userId, pageSize), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String message = object.getString("returnMessage");
					boolean b = object.getBoolean("jumpType");
					// A false jumpType shows the server's returnMessage instead.
					if(b){
					JSONObject entityObject = object.getJSONObject("entity");
					int totalPageSize = entityObject.getInt("totalPage");
					// 获取总页数便于判断
					if(totalPageSize==0){
						Toast.makeText(getActivity(), "还没有播放记录", Toast.LENGTH_SHORT).show();
					}else {
						PlayRecordEntity entity = new PlayRecordEntity();
						JSONArray jsonArray = entityObject
								.getJSONArray("pageResult");
						// An empty pageResult with a nonzero totalPage opens nothing and shows
						// nothing.
						if(jsonArray.length() != 0){
							studyEntities.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								StudyEntity entity2 = new StudyEntity();
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								int courseIs = jsonObject.getInt("courseId");
								entity2.setCourseId(courseIs);
								int cusId = jsonObject.getInt("cusId");
								entity2.setUserId(cusId);
								String kpointName = jsonObject.getString("kpointName");
								entity2.setCourseName(kpointName);// 获取视频名称
								String overdueStatus = jsonObject.getString("overdueStatus");// 过期状态,2为过期
								entity2.setOverdueStatus(overdueStatus);
								String picUrl = jsonObject.getString("picUrl");
								entity2.setLogo(picUrl);
								String teacherName = jsonObject.getString("teacherName");
								entity2.setTeacherName(teacherName);
								String endTime = jsonObject.getString("endTime");
								entity2.setUpdateTime(endTime);
								// cc视频地址
								String ccUrl = jsonObject.getString("ccUrl");
								entity2.setCcUrl(ccUrl);
								String recordingTime = jsonObject.getString("recordingTime");
								entity2.setRecordingTime(recordingTime);
								int type = jsonObject.getInt("type");
								entity2.setType(type);
								int voId = jsonObject.getInt("voId");
								entity2.setVoId(voId);
								int sellId = jsonObject.getInt("sellId");
								entity2.setSellId(sellId);
								int pointId = jsonObject.getInt("pointId");
								entity2.setPointId(pointId);
								int pType = jsonObject.getInt("type");
								entity2.setType(pType);
								studyEntities.add(entity2);
							}
							// 按类型打开第一条记录
							courseId = studyEntities.get(0).getCourseId();
								String url = studyEntities.get(0).getCcUrl();
								String overdue = studyEntities.get(0).getOverdueStatus();
								// An overdueStatus of "2" marks the record as expired; a message
								// is shown and no player is started.
								if (overdue.equals("2")) {
									ShowUtils.showMsg(getActivity(), "此视频已过期,无法播放！");
									return;
								}
								int type = studyEntities.get(0).getType();
								Intent intent = new Intent();
								Log.i("lala", type + "--------------type-----------");
								// The record type picks the screen: 1 plays the CC video by URL, 2
								// opens a preview with voId, sellId and userId, 3 opens the audio
								// player with sellId and pointId. Any other type opens nothing.
								if (type == 1) {
									intent.setClass(getActivity(),MediaPlayActivity_CC.class);
									intent.putExtra("URL", url);
									startActivity(intent);
								}else if (type == 2) {
									intent.setClass(getActivity(),Activity_PreView.class);
									intent.putExtra("id", studyEntities.get(0).getVoId());
									intent.putExtra("sellId", studyEntities.get(0).getSellId());
									intent.putExtra("userId", userId);
									intent.putExtra("title",studyEntities.get(0).getKpointName());
									startActivity(intent);
								}else if(type==3){
									int sellId = studyEntities.get(0).getSellId();
									intent.setClass(getActivity(),Activity_Audio_play.class);
									intent.putExtra("sellId", sellId);
									intent.putExtra("id", studyEntities.get(0).getPointId());
									Log.i("lala", studyEntities.get(0).getPointId()+"--chuangId");
									startActivity(intent);
								}
						}
					}
						
					}else {
						ShowUtils.showMsg(getActivity(), message);
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged; the user sees nothing.
					e.printStackTrace();
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP failure shows a generic failure toast.
				ShowUtils.showMsg(getActivity(), "获取数据失败");
			}
		});
		VolleyUtils.getQueue(getActivity()).add(request);
	}

	private List<Integer> idList ;
	/**
	 * <p>
	 * 功能描述:
	 * </p>
	 * 下载轮播图的数据
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Fetches the banner feed. A reply posts message 5; no reply posts message 6, which no
			// case in handler handles.
			Looper.prepare();
			String url = Address.BASE_IMAGER_URL;
			bannerData = HttpManager.getStringContent(url);
			if (bannerData != null) {
				handler.obtainMessage(5).sendToTarget();
			} else {
				handler.obtainMessage(6).sendToTarget();
			}
		}
	};

	/**
	 * <p>
	 * 功能描述:
	 * </p>
	 * 轮播图
	 */
	private PagerAdapter adapter = new PagerAdapter() {
		// Each page object is the ImageView itself, so identity comparison matches a page to its
		// view.
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every banner has exactly one view, so the container must remove it in destroyItem
			// before it can be added again.
			container.addView(imageList.get(position));
			return imageList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int pos, Object object) {
			container.removeView(imageList.get(pos));
		}
	};

	/**
	 * <p>
	 * 功能描述:
	 * </p>
	 * 轮播图的地址、标题和链接
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Banner titles. Indexes match list (image URLs), addressurl (link targets) and idList (course
	 * ids), so index k in each describes the same banner.
	 */
	private List<String> listTwo = new ArrayList<String>();
	private List<Integer> listPagerCourseId = new ArrayList<Integer>();
	private List<String> addressurl = new ArrayList<String>();

	List<Integer> courseIdList = new ArrayList<Integer>();
	List<Integer> manger_List = new ArrayList<Integer>();
	int number = 0;
	int maxpage = 0;
	ArrayList<String> mList = new ArrayList<String>();
	private Message msg;
	private NoScrollListView one_ListView;

	/**
	 * <p>
	 * 功能描述:
	 * </p>
	 * 功能处理
	 */
	Handler handler = new Handler() {
		// Created with no looper argument, so it runs on the looper of the thread that builds the
		// fragment. Every worker thread reports here by result code, and all JSON parsing and view
		// updates for the feeds happen in this method.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Welcome strip: each item carries sellId as its course id plus image, name and start
			// time, and no teacher name.
			case -2:
				try {
					JSONObject dataJson = new JSONObject(welcome_Data);
					JSONArray jsonArray = dataJson.getJSONArray("entity");

					for (int i = 0; i < jsonArray.length(); i++) {
						allEntivity_welcom = new CourseAllEntivity();
						int sellId = jsonArray.getJSONObject(i).getInt(
								"sellId");
						allEntivity_welcom.setCourseId(sellId);
						String imageUrl = jsonArray.getJSONObject(i).getString(
								"imagesUrl");
						allEntivity_welcom.setLogo(imageUrl);
						String sellName = jsonArray.getJSONObject(i).getString(
								"sellName");
						allEntivity_welcom.setName(sellName);
						String time = jsonArray.getJSONObject(i).getString(
								"startTime");
						allEntivity_welcom.setStartTime(time);
						welcome_Manger_List.add(allEntivity_welcom);
					}
					horizontalListViewAdapter = new HorizontalListViewAdapter(
							getActivity(), welcome_Manger_List);
					horizontaList.setAdapter(horizontalListViewAdapter);
				} catch (Exception e) {
					
					// Any failure is only logged. Items added before it stay in
					// welcome_Manger_List, but the strip gets no adapter.
					e.printStackTrace();
				}
				break;
			case -1:
				// Manager list: same fields as the welcome strip plus teacherName, shown in
				// manage_listView.
				try {
					JSONObject dataJson = new JSONObject(mAnger_Data);
					JSONArray jsonArray = dataJson.getJSONArray("entity");
					for (int i = 0; i < jsonArray.length(); i++) {
						allEntivity = new CourseAllEntivity();
						int sellId = jsonArray.getJSONObject(i).getInt(
								"sellId");
						allEntivity.setCourseId(sellId);
						String imageUrl = jsonArray.getJSONObject(i).getString(
								"imagesUrl");
						allEntivity.setLogo(imageUrl);
						String sellName = jsonArray.getJSONObject(i).getString(
								"sellName");
						allEntivity.setName(sellName);
						String teacherName = jsonArray.getJSONObject(i)
								.getString("teacherName");
						allEntivity.setTeacherName(teacherName);
						String time = jsonArray.getJSONObject(i).getString(
								"startTime");
						allEntivity.setStartTime(time);
						Manger_List.add(allEntivity);
					}
					All_One_Course_Adapter manger_Adapter = new All_One_Course_Adapter(
							getActivity(), Manger_List);
					manage_listView.setAdapter(manger_Adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 2:
				// Shared failure code of several feeds. It closes the dialog and shows a toast, so
				// one failed feed hides the dialog even while others are still loading.
				Constant.exitProgressDialog(progressDialog);
				ShowUtils.showMsg(getActivity(), "无相关数据...");
				break;
			case 0:
				getJSON();
				break;
			case 10:
				getSubjectList();
				break;
			case 3:
				// The adapter is attached only after the bitmaps are ready, so the pager never
				// shows an empty carousel. scoPic is started here; a thread started for an
				// earlier view ends on its own.
				pager.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				scoPic();
				break;
			case 5:
				try{
				// Banner feed: entity.imagesList holds one object per banner, each with a link
				// address, an image path and a title.
				jsonPager = new JSONObject(bannerData);
				if (jsonPager != null) {
					JSONObject entityObject = jsonPager.getJSONObject("entity");
					jsonPagerArray = entityObject.getJSONArray("imagesList");
					// A fresh idList replaces the previous one instead of being cleared.
					idList = new ArrayList<Integer>();
					// A recreated view loads the banners again; they replace the ones before.
					addressurl.clear();
					list.clear();
					listTwo.clear();
					listPagerCourseId.clear();
					imageList.clear();
					if (jsonPagerArray.length() > 0) {
						for (int i = 0; i < jsonPagerArray.length(); i++) {
							/**
							 * 路径分离,提取courseId
							 */
							String address = jsonPagerArray.getJSONObject(i).getString("linkAddress");
							// For a video course link the id sits between "info/" and ".0". For
							// example, a link ending in videoCourse/info/57.0 is cut at ".0" to
							// end in info/57, and the part after "info/" parses to 57.
							if (address.contains("videoCourse")) {
								// A link of that kind without "info/" or a number throws, and the
								// banners of this reply are dropped like a JSON error.
								String splitString = address.split("\\.0")[0];
								Integer courseIds = Integer.valueOf(splitString
										.split("info/")[1]);
								idList.add(courseIds);
							}else {
								// 0 marks a banner that does not point at a video course.
								idList.add(0);
							}

							imagerUrl = jsonPagerArray.getJSONObject(i)
									.optString("imagesUrl");
							// The feed gives a relative image path; the banner base URL is
							// prefixed to it.
							String path = Address.MJJT_BANNER_IMAGE_URL
									+ imagerUrl;
							imagerTitlePager = jsonPagerArray.getJSONObject(i)
									.getString("title");
							
							String address2 = jsonPagerArray.getJSONObject(i).getString("linkAddress");
							addressurl.add(address2);
							list.add(path);
							listTwo.add(imagerTitlePager);
							listPagerCourseId.add(ImagerCourseId);
						}
						// onPageSelected does not fire for the first page, so the first banner's
						// course id is set here.
						pager.setCourseId(idList.get(0));
						ViewGroup group = (ViewGroup) viewone
								.findViewById(R.id.diandian);
						// One indicator dot per banner URL. list is cleared above, so a second
						// message 5 replaces the banners instead of adding to them.
						tips = new ImageView[list.size()];

						for (int j = 0; j < tips.length; j++) {
							ImageView imageV = new ImageView(
									getActivity());
							// These 10x10 params are replaced by the WRAP_CONTENT params passed to
							// addView, so each dot takes the size of its drawable.
							imageV.setLayoutParams(new LayoutParams(10, 10));
							tips[j] = imageV;
							// Only the first dot starts highlighted, to match page 0.
							if (j == 0) {
								tips[0].setBackgroundResource(R.drawable.chooesbar);
							} else {
								tips[j]
										.setBackgroundResource(R.drawable.nochooese);
								imagerTitlePager = jsonPagerArray.getJSONObject(
										list.size()-j).getString("title");
							}
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									new LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT));
							// A 10-pixel margin on each side spaces the dots.
							layoutParams.leftMargin = 10;
							layoutParams.rightMargin = 10;
							group.addView(imageV, layoutParams);
						}

						// Bitmaps are fetched off the main thread because loadImageDisplay can hit
						// the network. A banner whose download fails gets a placeholder page.
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Runs through list in order, so imageList ends up with one page
								// per banner in the same order as the titles and ids.
								for (int j = 0; j < list.size(); j++) {
									
									// Blocks this thread on a cache miss while the bitmap
									// downloads.
									Bitmap bitmap_image = loadImageDisplay(list.get(j));

									if (bitmap_image != null) {
										ImageView image = new ImageView(
												activity);
										image
												.setScaleType(ScaleType.FIT_XY);
										image.setImageBitmap(bitmap_image);
										imageList.add(image);
									} else {
										// A banner whose image fails keeps its page, so titles and course ids stay in step.
										ImageView placeholder = new ImageView(activity);
										placeholder.setImageResource(R.drawable.jtloadimage);
										imageList.add(placeholder);
									}
								}
								if (imageList != null) {
									// Posted once, after every banner has a page, so the adapter
									// is attached to a complete imageList.
									handler
											.obtainMessage(
													3)
											.sendToTarget();
								} else {
									handler
											.obtainMessage(
													40)
											.sendToTarget();
								}
							}
						}).start();
					}
				}
			} catch (JSONException | ArrayIndexOutOfBoundsException | NumberFormatException e) {
				// A malformed reply, a bad video link or a non-numeric id leaves the carousel
				// without an adapter.
				e.printStackTrace();
			}
				break;
			case 100:
				// Reached when the humanities feed returns nothing; the list stays empty.
				ShowUtils.showMsg(getActivity(), "加載完成");
				break;
			case 7:
				try {
					// Humanities list: same fields as the manager list, shown in renwen_listView.
					// An empty array sets no adapter.
					courseImage = new JSONObject(course);
					courseImageEntity = courseImage.getJSONArray("entity");
					if (courseImageEntity.length() > 0) {
						for (int i = 0; i < courseImageEntity.length(); i++) {
							renwen_Entity = new CourseAllEntivity();
							int sellId = courseImageEntity.getJSONObject(i)
									.getInt("sellId");
							renwen_Entity.setCourseId(sellId);
							String imageUrl = courseImageEntity
									.getJSONObject(i).getString("imagesUrl");
							renwen_Entity.setLogo(imageUrl);
							String sellName = courseImageEntity.getJSONObject(
									i).getString("sellName");
							renwen_Entity.setName(sellName);
							String teacherName = courseImageEntity
									.getJSONObject(i).getString("teacherName");
							renwen_Entity.setTeacherName(teacherName);
							String time = courseImageEntity.getJSONObject(i)
									.getString("startTime");
							renwen_Entity.setStartTime(time);
							Renwen_List.add(renwen_Entity);
						}
						All_One_Course_Adapter manger_Adapter = new All_One_Course_Adapter(
								getActivity(), Renwen_List);
						renwen_listView.setAdapter(manger_Adapter);
						courseIdList.add(course_id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			// Subject list for typeId 1. A reply posts message 10, which runs getSubjectList; no
			// reply posts message 2.
			String nameUrl = Address.ALL_COURSE_URL + "?typeId=" + 1;
			data = HttpManager.getStringContent(nameUrl);
			if (data != null) {
				handler.obtainMessage(10).sendToTarget();
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		}
	};

	/**
	 * 加载科目列表
	 */
	private void getSubjectList() {
		// Closes the progress dialog before parsing, matching getJSON.
		Constant.exitProgressDialog(progressDialog);
		try {
			JSONObject dataJson = new JSONObject(data);
			boolean success = dataJson.getBoolean("jumpType");
			String returnMessage = dataJson.getString("returnMessage");
			if (success) {
				// Each subject keeps its name and id, in reply order, so a grid position maps to
				// the same subject.
				JSONArray jsonArray = dataJson.getJSONArray("entity");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						SubjectEntity subjectEntity = new SubjectEntity();
						String nameString = jsonArray.getJSONObject(i)
								.getString("subjectName");
						subjectEntity.setSubname(nameString);
						int subid = jsonArray.getJSONObject(i).getInt(
								"subjectId");
						subjectEntity.setSubId(subid);
						listname.add(subjectEntity);
					}
					// The adapter gets the whole listname, which was cleared in initview before
					// the request, so it shows only this reply's subjects.
					All_Course_GridViewAdapter gridViewAdapter = new All_Course_GridViewAdapter(getActivity(), listname,true);
					gridView.setAdapter(gridViewAdapter);
				}
			} else {
				// When the server refuses, its returnMessage is shown and the grid is left
				// unchanged.
				showMsg(returnMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private ImageLruCache cache;
	private LinearLayout activity_one;
	private TextView new_more;
	
	/**
	 * 
	 * <p>功能描述:</p>异步加载图片
	 * @param path 
	 * @param image
	 */
	public void initImages(String path,ImageView image){
		// A null path leaves the view untouched. Otherwise the full URL is stored as the view's
		// tag, and the loader task is handed the view.
		if (path!=null) {
			image.setTag(Address.MSJT_IMAGE_URL + path);
			new AsyncImageLoaders(getActivity(), null).execute(image);
		}
	}
	
	@Override
	public void onDestroy() {
		// Ends the banner rotation thread.
		is = false;
		// Clearing the flag first lets the rotation thread leave its loop after its current sleep.
		super.onDestroy();
	}

	/**
	 * <p>功能描述:</p>轮播显示
	 */
	public void scoPic(){
		// Ends with the fragment, or when a recreated view starts its own.
		final View shown = viewone;
		// Sends the current index at once, then one step every 5 seconds. With 3 banners the pager
		// shows 0, 1, 2, 0 and so on. Because i is a field, a later thread continues from where
		// the previous one stopped.
		new Thread(new Runnable() {

			@Override
			public void run() {
					// Loops until "is" becomes false in onDestroy, or a recreated view replaces
					// the one this thread was started for.
					while (is && shown == viewone) {
						try {
							msg = mhandler.obtainMessage();
							msg.arg1 = i;
							mhandler.sendMessage(msg);
							Thread.sleep(5000);
							i += 1;
							// With 3 banners, i goes from 2 to 3; 3 is greater than 2, so it
							// resets to 0.
							if (i > list.size() - 1) {
								i = 0;
							}
						} catch (Exception e) {
							// Any exception, including an interrupted sleep, is logged and the
							// loop goes on.
							e.printStackTrace();
						}
				}
			}
		}).start();
	}
	
	/**
	 * 
	 * <p>功能描述:</p>初始化布局
	 */
	public void initview() {
		// Shared LRU bitmap cache, used by loadImageDisplay.
		cache = ImageLruCache.getInstance();
		// Defaults to 0 when the preferences hold no id.
		userId = getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("id", 0);
		more1 = (TextView) viewone.findViewById(R.id.tv_more);
		more2 = (TextView) viewone.findViewById(R.id.tv2_more);
		more3 = (TextView) viewone.findViewById(R.id.tv3_more);
		manage_listView = (NoScrollListView) viewone
				.findViewById(R.id.manage_listView);
		renwen_listView = (NoScrollListView) viewone
				.findViewById(R.id.renwen_listView);
		studyEntities = new ArrayList<StudyEntity>();
		new_more = (TextView) viewone.findViewById(R.id.new_more);
		// Clicks open the video course at the same position in Manger_List.
		manage_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						Activity_PlayVideo.class);
				CourseAllEntivity entivity = Manger_List.get(arg2);
				intent.putExtra("courseId", entivity.getCourseId());
				startActivity(intent);
			}
		});
		// Clicks open the video course at the same position in Renwen_List.
		renwen_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						Activity_PlayVideo.class);
				CourseAllEntivity entivity = Renwen_List.get(arg2);
				intent.putExtra("courseId", entivity.getCourseId());
				startActivity(intent);
			}
		});
		horizontaList = (NoScrollGridView) viewone.findViewById(R.id.horizontaList);
		//设置高
		ViewGroup.LayoutParams layoutParams = horizontaList.getLayoutParams();
		int screenWidth = ScreenUtil.getInstance(getActivity()).getScreenWidth();
		int screenHeight = ScreenUtil.getInstance(getActivity()).getScreenHeight();
		layoutParams.width =screenWidth;
		// Strip height is a 4:3 slice of a third of the screen width, using integer division. For
		// a width of 1000: w = 333, 333/4 = 83, h = 83*3 = 249.
		int w = layoutParams.width/3;
		int h = w/4*3;
		layoutParams.height = h;
		horizontaList.setLayoutParams(layoutParams);
		//设置监听
		horizontaList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(),Activity_PlayVideo.class);
				CourseAllEntivity entivity = welcome_Manger_List.get(arg2);
				int courseId = entivity.getCourseId();
				intent.putExtra("courseId", courseId);
				startActivity(intent);
			}
		});
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int whit = dm.widthPixels;

		// 设置控件大小
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The carousel is as wide as the screen and half as tall; a width of 1080 gives a height
		// of 540.
		params.height = whit / 2;
		params.width = whit;
		pager = (MeViewPager) viewone.findViewById(R.id.page);
		pager.setLayoutParams(params);
		pager.setMyContext(getActivity());
		// Page changes come back to onPageSelected in this fragment.
		pager.setOnPageChangeListener(this);
		pagertext = (TextView) viewone.findViewById(R.id.pagertext);

		gridView = (GridView) viewone.findViewById(R.id.Myapp_Gridview);
		imagePush = (ImageView) viewone.findViewById(R.id.imagePush);	
		searchBarLayout = (LinearLayout) viewone.findViewById(R.id.search_bar);
		searchBar = (EditText) viewone.findViewById(R.id.courseseachtext);
		// The keyboard's action key becomes Search, which the editor listener below handles.
		searchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchBar.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		searchBar.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action is consumed, by returning true; other actions return
				// false and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftInputMode(getActivity(), soushuoImage);
					String seachNameString = searchBar.getText().toString();
					boolean empty = TextUtils.isEmpty(seachNameString);
					// A non-empty query clears the bar, collapses it back to the logo and opens
					// the full course list with -1 under name and the query text.
					if (!empty) {
						searchBar.setText("");
						searchBarLayout.setVisibility(View.GONE);
						displaylogo.setVisibility(View.VISIBLE);
						intent.putExtra("name", -1);
						intent.putExtra("nameStringData",
								seachNameString);
						intent.setClass(getActivity(),Activity_Allcourse.class);
						getActivity().startActivity(intent);
					} else {
						// An empty query keeps the bar open and shows a prompt.
						showMsg("请输入关键字！！");
					}
					return true;
				}
			return false;
			}
		});
	
		cancelText = (TextView) viewone.findViewById(R.id.cancel_logo);
		searchBarImage = (ImageView) viewone.findViewById(R.id.claentext_logo);
		soushuoImage = (ImageView) viewone.findViewById(R.id.soushuo);
		sousuo = (ImageView) viewone.findViewById(R.id.image_shousuo);
		recordImg = (ImageView) viewone.findViewById(R.id.image_record);
		displaylogo = (RelativeLayout) viewone.findViewById(R.id.display_logo);
		activity_one = (LinearLayout) viewone.findViewById(R.id.activity_one);
		layoutOne = (LinearLayout) viewone.findViewById(R.id.layoutOne);
		one_ListView = (NoScrollListView) viewone.findViewById(R.id.allCourse_List_one);
		progressDialog = new ProgressDialog(getActivity());
		// Network access is checked only once, when the view is built. Offline, the content layout
		// is hidden and no request is started.
		flags = HttpManager.isNetworkAvailable(getActivity());
		if (!flags) {
			activity_one.setVisibility(View.GONE);
		}else {
			// The progress dialog is closed by getJSON or getSubjectList, whichever runs first,
			// or by a failed request's message 2.
			Constant.showProgressDialog(progressDialog);
			// All requests start in parallel, and their handler messages can arrive in any order.
			// Each one fills its own list and view. A rebuilt view starts its lists afresh.
			EntityList.clear();
			Manger_List.clear();
			Renwen_List.clear();
			welcome_Manger_List.clear();
			listname.clear();
			getAll_LoadData(currentPage);
			display_image();
			ImagePager();
			addListener();
			getData();
			getWelcomeUrl();
			new Thread(mRunnable).start();
			gridView.setOnItemClickListener(this);
			// Clicks open the course at the same position in EntityList.
			one_ListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					Intent intent = new Intent(getActivity(),
							Activity_PlayVideo.class);
					intent.putExtra("courseId", EntityList.get(arg2).getCourseId());
					startActivity(intent);
					}
				});
		}
	
	}

	/**
	 * 加载欢迎大家
	 */
	private void getWelcomeUrl() {
		// Fetches the welcome course feed. A reply posts message -2, which fills the horizontal
		// strip; no reply posts message 2.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String welcome_Url = Address.WELCOME_URL;
				Log.i("lala", welcome_Url+"*************");
				welcome_Data = HttpManager.getStringContent(welcome_Url);
				if (welcome_Data != null) {
					handler.obtainMessage(-2).sendToTarget();
				}else {
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Every listener is this fragment, so all of these clicks end up in onClick and are told apart
	 * by view id.
	 */
	public void addListener() {
		sousuo.setOnClickListener(this);
		imagePush.setOnClickListener(this);
		soushuoImage.setOnClickListener(this);
		cancelText.setOnClickListener(this);		
		more1.setOnClickListener(this);
		more2.setOnClickListener(this);
		more3.setOnClickListener(this);
		recordImg.setOnClickListener(this);
		new_more.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new local intent per click, separate from the shared search intent field.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.image_shousuo:
			intent.setClass(getActivity(), Activity_Allcourse.class);
			getActivity().startActivity(intent);
			break;
		case R.id.image_record://播放历史
			// Requests the play history and opens its first record directly.
			getVolleyData(userId,pageSize);
			break;
		case R.id.soushuo:
			// Sends the tap through the search bar's editor listener, so the search icon behaves
			// exactly like the keyboard's Search key.
			searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			break;
		case R.id.courseseachtext:
			searchBar.setText("");
			hideSoftInputMode(getActivity(), searchBarImage);

			break;
		case R.id.claentext_logo:
			searchBar.setText("");
			break;
		case R.id.cancel_logo:
			searchBarLayout.setVisibility(View.GONE);
			displaylogo.setVisibility(View.VISIBLE);
			hideSoftInputMode(getActivity(), cancelText);
			break;
		// The more links each pass their own position to the course list: new_more passes -1,
		// tv_more 0, tv2_more 1 and tv3_more 2.
		case R.id.new_more:
			intent.setClass(getActivity(),Activity_Allcourse.class);
			intent.putExtra("position", -1);
			getActivity().startActivity(intent);
			break;
		case R.id.imagePush:
			currentPage++;
			Constant.showProgressDialog(progressDialog);
			break;
		case R.id.tv_more:
			intent.setClass(getActivity(),Activity_Allcourse.class);
			intent.putExtra("position",0);
			getActivity().startActivity(intent);
			break;
		case R.id.tv2_more:
			intent.setClass(getActivity(),Activity_Allcourse.class);
			intent.putExtra("position",1);
			getActivity().startActivity(intent);
			break;
		case R.id.tv3_more:
			intent.setClass(getActivity(),Activity_Allcourse.class);
			intent.putExtra("position",2);
			getActivity().startActivity(intent);
			break;
		}
	}
	/**
	 * 获取搜索课程的地址
	 */
	public void disPlayCourse(final String coursePage, final int PageP) {
		// Builds the search URL off the main thread and reports by code: 0 when a URL was built, 2
		// otherwise.
		new Thread() {
			public void run() {
				Looper.prepare();
				dataUrl = Address.getSeach_Course(coursePage, PageP);
				Log.i("inff", "----" + dataUrl);
				if (dataUrl != null) {
					handler.obtainMessage(0).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * <p>
	 * 功能描述:
	 * </p>
	 * 隐藏软键盘
	 */
	public static void hideSoftInputMode(Context context, View view) {
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED; the token comes
		// from whichever view is passed in.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * <p>
	 * 方法描述：加载课程列表
	 * </p>
	 */
	public void display_image() {
		// Starts loadCourses, the humanities list download.
		new Thread(loadCourses) {
		}.start();
	}

	/**
	 * <p>
	 * 功能描述:
	 * </p>
	 * 先从缓存取图片,没有则下载并缓存
	 */
	public Bitmap loadImageDisplay(String string) {
		// Looks up the bitmap in the cache by URL and downloads it only on a miss. A failed
		// download is not cached, so the next call tries again; a null URL returns null.
		Bitmap bitmap_new = null;
		if (string!=null) {
			bitmap_new = cache.getLruCache(string);
			if (bitmap_new == null) {
				bitmap_new = HttpClientUtil.getBitmap(string);
				if (bitmap_new != null) {
					cache.putLruCache(string, bitmap_new);
				}
			}
		}
		return bitmap_new;
	}

	/**
	 * <p>
	 * 功能描述:
	 * </p>
	 * 加载轮播图
	 */
	public void ImagePager() {
		// Starts the banner feed download, which leads to message 5.
		new Thread(runnable) {
		}.start();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the dot, the title and the pager's course id on the same index as the page shown.
		setImageBackground(arg0);
		pagertext.setText(listTwo.get(arg0));
		if (addressurl != null) {
			pager.setCourseId(idList.get(arg0));
		}
	}
	private void setImageBackground(int selectItems) {
		// For example, selecting page 2 of 4 gives dot 2 the chosen drawable and dots 0, 1 and 3
		// the unchosen one.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.chooesbar);
			} else {
				tips[i].setBackgroundResource(R.drawable.nochooese);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Activity_Allcourse.class);
		intent.putExtra("position", arg2);
		getActivity().startActivity(intent);
	}
}
