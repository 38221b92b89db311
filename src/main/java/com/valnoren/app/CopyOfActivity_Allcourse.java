/*
 * Shows a paged, searchable list of courses under a grid of subjects, loading each page from the
 * server and appending it to one shared list. The mark field picks the source: all courses, one
 * subject, a name search or an order filter, and the pull-up gesture asks that source for its next
 * page. Worker threads fetch the subject list and course pages and post the raw text to the
 * main-thread handler. The name search goes through a Volley POST whose reply also arrives on the
 * main thread, and both paths end in AllCourse, which parses the reply and rebuilds the list
 * adapter. A broadcast with the action MjApp switches the source from outside, as the filter
 * buttons do, and every switch clears the list and resets page to 1 before its first request.
 */
package com.valnoren.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talneren.adapter.All_Course_Adapter;
import com.talneren.adapter.All_Course_GridViewAdapter;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.entivity.SubjectEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;
import com.talneren.view.NoScrollGridView;
import com.talneren.view.NoScrollListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buttons, grid taps, searches and broadcasts all change the same fields on the main thread. Only
 * the network fetches run on other threads, and they hand results back through the handler, or for
 * the subject list through the data field.
 */
public class CopyOfActivity_Allcourse extends BaseActivity {
	private static final String TAG = "BookAllCourse";
	private JSONArray jsonArray;
	private JSONObject dataJson;
	private boolean success;
	private JSONArray jsonArray2;
	private JSONObject jsonObject;
	private JSONObject jsonEntity;
	private JSONObject courseJson;
	private boolean success2;
	private JSONArray orderArray;
	/**
	 * Page of the current source, starting at 1. Pull-up increments it, and every source switch
	 * puts it back to 1.
	 */
	private int page = 1;
	/**
	 * Current list source: 1 all courses, 2 one subject, 3 name search, 4 order filter. The pull
	 * handlers read it to pick the loader to call again, and AllCourse checks it for 4 to hide the
	 * list when a reply has no entity or a false jumpType.
	 */
	private int mark;
	/**
	 * Raw subject-list reply, written by the worker in runnable and read by getSubjectList after
	 * message 0.
	 */
	private String data;
	/**
	 * Rows shown in the course list. Each parsed page is appended, and item taps read the sell id
	 * from it by position.
	 */
	private List<CourseAllEntivity> courseLists = new ArrayList<CourseAllEntivity>();
	private String allcoursUrl;
	/**
	 * Subject chosen in the grid, kept so that pull-up fetches later pages of the same subject.
	 */
	private int subjectId;
	private String imageurl;
	int a;
	private String name;
	private int courseId;
	private String teacherName;
	private int totalPage;
	private All_Course_Adapter adapter;
	private String message;
	/**
	 * Order code for newThread_where: "0" from the newest button, "1" from the time button and
	 * from broadcast data 2, "a" from the free button, which switches to the free-course URL.
	 */
	private String orderString;

	private ProgressDialog progressDialog;
	/**
	 * Read once in initview, so later connectivity changes are not seen by the search-key check.
	 */
	private boolean isNetwork;
	/**
	 * Course-page reply that AllCourse parses, set both by handler message 1 and by the Volley
	 * response.
	 */
	private String dataString;
	private EditText seachtwo;
	private String seachNameString;
	private ImageView edittextclean;
	private String nameString;
	private NoScrollGridView subgriview;
	private All_Course_GridViewAdapter gridViewAdapter;
	private SubjectEntity subjectEntity;
	private String nameUrl;
	private TextView btnnewest;
	private TextView mianfei;
	private ImageView seachimage;
	private TextView allcoursebtn;
	private LinearLayout actvity_two;
	private LinearLayout layoutTwo;
	private NoScrollListView noScrollListView;
	/**
	 * Subjects parsed from the subject reply. Grid positions index straight into this list.
	 */
	private List<SubjectEntity> listname = new ArrayList<SubjectEntity>();
	private PullToRefreshScrollView mScrollView;
	/**
	 * URL-encoded search text, kept so that pull-up can request the next page of the same search.
	 */
	String strName;
	private int ListPos;
	private CourseAllEntivity allEntivity;
	private Button loadbtn;
	private MyReceiver myReceiver;
	String url;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in onCreate, so MjApp broadcasts are handled for the
		// whole life of the activity.
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copyofactivity_two);
		// Receiver callbacks run on the main thread, so none can arrive before initview below has
		// found the views they change.
		myReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter("MjApp");
		registerReceiver(myReceiver, intentFilter);
		initview();
	};

	/**
	 * Loads one page of the all-courses list (mark 1). The page number is captured as a final
	 * copy, so a later change to the field does not affect a request already started. The response
	 * goes to the handler with its message, and the UI work is done there.
	 */
	private void newThread(final int page) {
		// mark is set on the calling thread before the worker starts, so a pull-up right after
		// this call already sees source 1.
		mark = 1;
		new Thread() {
			public void run() {
				Looper.prepare();
				// Each loader appends &type=2 to its URL, and the search posts to a URL with
				// ?type=2, so all four sources ask for the same type.
				allcoursUrl = Address.getAll_CourseString(page) + "&type=2";
				String body = HttpManager.getStringContent(allcoursUrl);
				Log.i("lrannn", "名家所有分类课程" + allcoursUrl);
				// A null body is reported as message 2, which shows the failure toast. Anything
				// else goes to message 1 with the body, which parses it on the main thread.
				if (body != null) {
					handler.obtainMessage(1, body).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}

		}.start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views; workers only post to it. Message 0 means the subject reply is in
	 * the data field, 1 carries a course-page reply in obj, and 2 means a fetch returned nothing.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getSubjectList();
				break;
			case 1:
				// Each loader hands on its own reply, so a later one cannot replace it first.
				dataString = (String) msg.obj;
				AllCourse();
				break;
			case 2:
				// Closes both the dialog and the pull-up indicator so the screen is not left
				// spinning after a failed load.
				Constant.exitProgressDialog(progressDialog);
				mScrollView.onRefreshComplete();
				showMsg("获取数据失败！");
				break;
			}
		}
	};
	/**
	 * Fetches the subject list for typeId 2 on the worker that initview starts. The reply travels
	 * through the data field rather than the message, which is why getSubjectList reads the field.
	 */
	Runnable runnable = new Runnable() {

		public void run() {
			Looper.prepare();
			nameUrl = Address.ALL_COURSE_URL + "?typeId=2";
			data = HttpManager.getStringContent(nameUrl);
			if (data != null) {
				// 加载科目数据
				handler.obtainMessage(0).sendToTarget();
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		}

	};

	/**
	 * Parses the data field: jumpType must be true, then each object in the entity array becomes a
	 * SubjectEntity appended to listname. Example: two entries give grid positions 0 and 1, and a
	 * tap on position 1 loads the courses of listname.get(1).getSubId(). A false jumpType shows
	 * returnMessage, and a JSON error is only logged.
	 */
	private void getSubjectList() {//加载科目数据
		Constant.exitProgressDialog(progressDialog);
		mScrollView.onRefreshComplete();
		try {
			dataJson = new JSONObject(data);
			success = dataJson.getBoolean("jumpType");
			message = dataJson.getString("returnMessage");
			if (success) {
				jsonArray = dataJson.getJSONArray("entity");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						subjectEntity = new SubjectEntity();
						nameString = jsonArray.getJSONObject(i).getString(
								"subjectName");
						subjectEntity.setSubname(nameString);
						subjectEntity.setSubId(jsonArray.getJSONObject(i)
								.getInt("subjectId"));
						listname.add(subjectEntity);
					}
					subgriview = (NoScrollGridView) findViewById(R.id.subgriview);
					// This new adapter replaces the one made in initview, so from now on the
					// filter buttons clear the highlight on this one.
					gridViewAdapter = new All_Course_GridViewAdapter(this, listname,
							false);
					subgriview.setAdapter(gridViewAdapter);
					subgriview
							.setOnItemClickListener(new NoScrollGridView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// A subject tap starts source 2. It clears the list, shows the
									// all-courses button as chosen and the two filter buttons as
									// not, and requests page 1 of that subject.
									courseLists.clear();
									btnnewest
											.setBackgroundResource(R.drawable.buttonfalse);
									btnnewest
											.setTextColor(getResources()
													.getColor(
															R.color.viewColor3));
									allcoursebtn
											.setBackgroundResource(R.drawable.buttonchoose);
									allcoursebtn
											.setTextColor(getResources()
													.getColor(R.color.bgWhite));
									mianfei.setBackgroundResource(R.drawable.buttonfalse);
									mianfei.setTextColor(getResources()
											.getColor(R.color.viewColor3));
									mark = 2;
									page = 1;
									subjectId = listname.get(arg2).getSubId();
									Constant.showProgressDialog(progressDialog);
									newThread_subjectId(page, subjectId);//加载科目对应课程
									gridViewAdapter.setSelection(arg2);
									gridViewAdapter.notifyDataSetChanged();//更新
								}
							});
				} else {
					ShowUtils.showMsg(CopyOfActivity_Allcourse.this,"暂时没有数据");
				}

			} else {
				showMsg(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses dataString, the reply of whichever loader finished last, and appends its rows to
	 * courseLists. The reply needs jumpType true and an entity holding courseList with totalPage
	 * and a pageResult array; totalPage 0 hides the list and reports no courses. Each row's
	 * imagesUrl, sellName, sellId, startTime and teacherName fill one CourseAllEntivity. A missing
	 * key throws JSONException, which is only logged, so rows parsed before it stay in
	 * courseLists.
	 */
	public void AllCourse() {//所有数据（共用）
		Constant.exitProgressDialog(progressDialog);
		mScrollView.onRefreshComplete();
		try {
			jsonObject = new JSONObject(dataString);
			if (jsonObject != null) {
				success2 = jsonObject.getBoolean("jumpType");
				if (success2) {
					jsonEntity = jsonObject.getJSONObject("entity");
					if (jsonEntity != null) {// 当加载更多的时候判断返回的json数据是否为空

						courseJson = jsonEntity.getJSONObject("courseList");
						orderArray = jsonEntity.getJSONArray("orderList");
						totalPage = courseJson.getInt("totalPage");
						if (totalPage == 0) {
							noScrollListView.setVisibility(View.GONE);
							showMsg("无相关课程...");
						} else {
							noScrollListView.setVisibility(View.VISIBLE);
							jsonArray2 = courseJson.getJSONArray("pageResult");
							if (jsonArray2.length() != 0) {
								for (int i = 0; i < jsonArray2.length(); i++) {
									allEntivity = new CourseAllEntivity();
									imageurl = jsonArray2.getJSONObject(i)
											.getString("imagesUrl");
									name = jsonArray2.getJSONObject(i)
											.getString("sellName");
									courseId = jsonArray2.getJSONObject(i)
											.getInt("sellId");
									String startTime = jsonArray2
											.getJSONObject(i).getString(
													"startTime");
									teacherName = jsonArray2.getJSONObject(i)
											.getString("teacherName");
									allEntivity.setTeacherName(teacherName);
									allEntivity.setLogo(imageurl);
									allEntivity.setName(name);
									allEntivity.setCourseId(courseId);
									allEntivity.setStartTime(startTime);
									courseLists.add(allEntivity);
								}
								// The adapter is rebuilt and reattached after each page over the
								// whole list, so after page 2 it shows the rows of pages 1 and 2.
								adapter = new All_Course_Adapter(this,
										courseLists, noScrollListView);
								noScrollListView.setAdapter(adapter);//更新
								noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										try {
											// Opens the detail screen with the sellId of the
											// tapped row; position indexes courseLists directly.
											Intent intent = new Intent(
													CopyOfActivity_Allcourse.this,
													Activity_BookDetails.class);
											intent.putExtra(
													"sellId",
													(courseLists.get(position))
															.getCourseId());
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} else {
								// An empty pageResult leaves the rows as they are and only reports
								// that there is no more data. page has already been advanced by
								// the pull.
								adapter.notifyDataSetChanged();
								showMsg("无更多数据...");
							}
						}
					} else {
						// Only the filter source hides the list when the reply has no entity; the
						// other sources keep what is shown.
						if (mark == 4) {
							noScrollListView.setVisibility(View.GONE);
						}
					}

				} else {
					if (mark == 4) {
						noScrollListView.setVisibility(View.GONE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载网络图片
	 * 
	 * @param imageUrl
	 *            请求图片的URL地址
	 * @param imageView
	 *            加载图片的ImageView组件
	 * @param imageLoader
	 *            图片加载器
	 */
	public void loadImage(String imageUrl, NetworkImageView imageView,
			ImageLoader imageLoader) {
		// 设置请求的URL地址
		imageView.setImageUrl(imageUrl, imageLoader);
	}

	private void addListener() {
		// Called only when the network check passes, so with no network the search icon, clear
		// icon and three buttons never respond to taps.
		seachtwo.setOnClickListener(this);
		seachimage.setOnClickListener(this);
		edittextclean.setOnClickListener(this);
		btnnewest.setOnClickListener(this);
		mianfei.setOnClickListener(this);
		allcoursebtn.setOnClickListener(this);
	}

	private void initview() {
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);//下拉加载组件上拉
		// PULL_FROM_END makes pulling up at the bottom of the scroll the gesture that fetches the
		// next page.
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// Clears the list and restarts the current source at page 1, using the same mark
				// branches as pull-up.
				courseLists.clear();
				page = 1;
				if (mark == 1) {
					Constant.showProgressDialog(progressDialog);
					newThread(page);
				} else if (mark == 2) {
					Constant.showProgressDialog(progressDialog);
					newThread_subjectId(page, subjectId);
				} else if (mark == 3) {
					Constant.showProgressDialog(progressDialog);
					getData(strName, page + "");
				} else {
					Constant.showProgressDialog(progressDialog);
					newThread_where(page, orderString);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// page is advanced before the request. Example: on page 2 with mark 3, the search
				// then posts currentPage "3".
				page += 1;
				if (mark == 1) {
					Constant.showProgressDialog(progressDialog);
					newThread(page);//加载所有数据
				} else if (mark == 2) {
					Constant.showProgressDialog(progressDialog);
					newThread_subjectId(page, subjectId);//加载同一科目的不同页的数据
				} else if (mark == 3) {
					Constant.showProgressDialog(progressDialog);
					getData(strName, page + "");//加载搜索的不同页的内容
				} else {
					Constant.showProgressDialog(progressDialog);
					newThread_where(page, orderString);//按筛选条件加载不同页的数据
				}
			}

		});
		isNetwork = HttpManager.isNetworkAvailable(this);
		// Created before any load starts, so every show and exit call below has a dialog to work
		// on.
		progressDialog = new ProgressDialog(this);
		// Made before the subject list comes, so the filters can clear its highlight at once.
		gridViewAdapter = new All_Course_GridViewAdapter(this, listname, false);
		seachimage = (ImageView) findViewById(R.id.seachimage);
		edittextclean = (ImageView) findViewById(R.id.edittextclean);
		seachtwo = (EditText) findViewById(R.id.seachtwo);
		seachtwo.setInputType(InputType.TYPE_CLASS_TEXT);
		// Handles the keyboard's search action like the search icon, but checks isNetwork first.
		// Example: "math 1" encodes to "math+1" and is sent as sellName, while an empty box
		// encodes to an empty string and shows the empty-input toast. Returning true consumes the
		// action either way; other actions return false and keep their default handling.
		seachtwo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						seachNameString = seachtwo.getText().toString();
						try {
							strName = URLEncoder.encode(seachNameString,
									"UTF-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						collapseSoftInputMethod(CopyOfActivity_Allcourse.this,seachtwo);
						if (!TextUtils.isEmpty(strName)) {
							Constant.showProgressDialog(progressDialog);
							courseLists.clear();
							mark = 3;
							page = 1;
							if (!isNetwork) {
								ShowUtils.showMsg(CopyOfActivity_Allcourse.this,
										"无网络链接，请检查您的网络设置");
							} else {
								getData(strName, page + "");//加载同一名称的不同页的内容
							}
							return true;
						} else {
							showMsg("输入的内容不能为空...");
						}
						return true;
					}
					return false;
				}
			});
		btnnewest = (TextView) findViewById(R.id.btnnewest);
		mianfei = (TextView) findViewById(R.id.mianfei);
		allcoursebtn = (TextView) findViewById(R.id.allcoursebtn);
		layoutTwo = (LinearLayout) findViewById(R.id.layoutTwo);
		actvity_two = (LinearLayout) findViewById(R.id.actvity_two);
		noScrollListView = (NoScrollListView) findViewById(R.id.allCourse_List);
		// With no network the content layout is hidden and nothing loads. Otherwise the subject
		// request and page 1 of all courses start on separate threads, and whichever finishes
		// first closes the shared progress dialog.
		if (!isNetwork) {
			// 无网络时隐藏页面
			actvity_two.setVisibility(View.GONE);
		} else {
			Constant.showProgressDialog(progressDialog);
			// 网络获取
			new Thread(runnable) {

			}.start();//获取科目
			newThread(page);//获取所有数据
			addListener();
		}
	}

	@Override
	public void onClick(View v) {
		// Each button switches the source. It sets page to 1 and the new mark, gives the chosen
		// button the buttonchoose look, clears courseLists, drops the subject highlight with
		// setSelection(-1) and requests page 1.
		switch (v.getId()) {
		case R.id.seachimage:
			try {
				collapseSoftInputMethod(CopyOfActivity_Allcourse.this, seachimage);//关闭键盘
				seachNameString = seachtwo.getText().toString();//获取输入的课程名称
				try {
					strName = URLEncoder.encode(seachNameString, "UTF-8");//URL编码
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// Only empty input encodes to an empty string, so this rejects an empty box;
				// spaces encode to plus signs and are searched.
				if (!TextUtils.isEmpty(strName)) {//判断是否为空
					courseLists.clear();
					mark = 3;
					page = 1;
					Constant.showProgressDialog(progressDialog);//加载框
					getData(strName, page + "");//加载搜索的内容
				} else {
					showMsg("输入的内容不能为空...");
				}
			} catch (Exception e) {
			}

			break;
		case R.id.seachtwo:
			TextUtils.isEmpty(seachtwo.getText().toString());
			break;
		case R.id.edittextclean:
			seachtwo.setText("");//清空编辑的内容
			collapseSoftInputMethod(CopyOfActivity_Allcourse.this, edittextclean);//关闭键盘
			break;
		case R.id.btnnewest://时间排序按钮
			try {

				// Order "0" is the newest filter; the broadcast with data 1 sets up exactly the
				// same state.
				orderString = "0";
				page = 1;
				mark = 4;
				btnnewest.setBackgroundResource(R.drawable.buttonchoose);
				btnnewest.setTextColor(getResources()
						.getColor(R.color.bgWhite));
				allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
				allcoursebtn.setTextColor(getResources().getColor(
						R.color.viewColor3));
				mianfei.setBackgroundResource(R.drawable.buttonfalse);
				mianfei.setTextColor(getResources()
						.getColor(R.color.viewColor3));
				courseLists.clear();
				gridViewAdapter.setSelection(-1);
				gridViewAdapter.notifyDataSetChanged();
				Constant.showProgressDialog(progressDialog);
				newThread_where(page, orderString);
			} catch (Exception e) {
			}
			break;
		case R.id.btntime://日期排序按钮
			try {
				// Same steps as the newest button, but with order "1".
				orderString = "1";
				page = 1;
				mark = 4;
				btnnewest.setBackgroundResource(R.drawable.buttonfalse);
				btnnewest.setTextColor(getResources().getColor(
						R.color.viewColor3));
				allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
				allcoursebtn.setTextColor(getResources().getColor(
						R.color.viewColor3));
				mianfei.setTextColor(getResources()
						.getColor(R.color.viewColor3));
				courseLists.clear();
				gridViewAdapter.setSelection(-1);
				gridViewAdapter.notifyDataSetChanged();
				Constant.showProgressDialog(progressDialog);
				newThread_where(page, orderString);
			} catch (Exception e) {
			}
			break;
		case R.id.allcoursebtn://所有课程按钮
			try {
				page = 1;
				mark = 1;
				btnnewest.setBackgroundResource(R.drawable.buttonfalse);
				btnnewest.setTextColor(getResources()
						.getColor(R.color.viewColor3));
				allcoursebtn.setBackgroundResource(R.drawable.buttonchoose);
				allcoursebtn.setTextColor(getResources()
						.getColor(R.color.bgWhite));
				mianfei.setBackgroundResource(R.drawable.buttonfalse);
				mianfei.setTextColor(getResources()
						.getColor(R.color.viewColor3));
				courseLists.clear();
				gridViewAdapter.setSelection(-1);
				gridViewAdapter.notifyDataSetChanged();
				Constant.showProgressDialog(progressDialog);
				newThread(page);
			} catch (Exception e) {
			}
			break;
		case R.id.mianfei:
			try {
				// "a" makes newThread_where build the free-course URL instead of the hot one.
				orderString = "a";
				page = 1;
				mark = 4;
				btnnewest.setBackgroundResource(R.drawable.buttonfalse);
				btnnewest.setTextColor(getResources()
						.getColor(R.color.viewColor3));
				allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
				allcoursebtn.setTextColor(getResources()
						.getColor(R.color.viewColor3));
				mianfei.setBackgroundResource(R.drawable.buttonchoose);
				mianfei.setTextColor(getResources()
						.getColor(R.color.bgWhite));
				courseLists.clear();
				gridViewAdapter.setSelection(-1);
				gridViewAdapter.notifyDataSetChanged();
				Constant.showProgressDialog(progressDialog);
				newThread_where(page, orderString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	//根据筛选条件查找
	public void newThread_where(final int currentPage, final String order) {
		new Thread() {
			public void run() {
				// Runs on a new worker thread: order "a" picks getHot_FREEUrlString, and any other
				// order picks getHot_UrlString, both with the page number. mark is not set here,
				// so callers set it to 4 before calling.
				if (order.equals("a")) {
					url = Address.getHot_FREEUrlString(currentPage, order) + "&type=2";
					Log.i(TAG,url);
				}else {
					url = Address.getHot_UrlString(currentPage, order) + "&type=2";
				}
				// The result goes with message 1, which parses it.
				String body = HttpManager.getStringContent(url);
				if (body != null) {
					handler.obtainMessage(1, body).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}.start();
	}

	public void showMsg(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	
	/**
	 * 关闭虚拟键盘
	 * 
	 * @param context
	 * @param v
	 */
	public static void collapseSoftInputMethod(Context context, View v) {
		// A null view is skipped; otherwise the keyboard is hidden for the window the view is
		// attached to.
		if (null != v) {
			InputMethodManager imm = ((InputMethodManager) context
					.getSystemService(INPUT_METHOD_SERVICE));
			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
		}
	}

	/**
	 * Loads one page of courses for a subject (mark 2). The result reaches AllCourse via message
	 * 1, like the other loaders.
	 */
	public void newThread_subjectId(final int currentPage, final int subjectId) {//根据科目id加载数据
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				// The subjectId parameter shadows the field, so the value passed at call time is
				// used even if another subject is tapped before this thread runs.
				String url = Address.getCourseIdUrl(currentPage, subjectId)+"&type=2";
				String body = HttpManager.getStringContent(url);

				if (body != null) {
					// 加载数据
					handler.obtainMessage(1, body).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}).start();
	}

	
	//按课程名称分页搜索
	public void getData(final String name, final String page) {
		// Search uses Volley instead of a worker thread: a POST with form parameters sellName and
		// currentPage, added to the shared queue from VolleyUtils. Volley delivers both callbacks
		// on the main thread, so onResponse can call AllCourse directly.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				Address.ALL_COURSE + "?type=2",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							Constant.exitProgressDialog(progressDialog);
							// Writes the same field that handler message 1 sets, so search replies
							// go through the same parsing and list building as the other sources.
							dataString = response;
							AllCourse();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error the progress dialog and the refresh are closed. The list keeps
						// its previous contents.
						Constant.exitProgressDialog(progressDialog);
						mScrollView.onRefreshComplete();
						showMsg("获取数据失败！");
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				// Every caller passes the name already URL-encoded by URLEncoder.
				map.put("sellName", name);
				map.put("currentPage", page);
				return map;
			};

		};
		VolleyUtils.getQueue(CopyOfActivity_Allcourse.this).add(stringRequest);
	}

	/**
	 * Lets another screen change the source by broadcasting MjApp with an int extra named data.
	 * The value 1 picks order "0", 2 picks "1", 0 picks the free order "a", -1 searches for the
	 * string extra nameStringData, and any other value returns to all courses. Each branch repeats
	 * the reset of the matching button in onClick, and since onReceive runs on the main thread it
	 * may change views directly.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean equals = intent.getAction().equals("MjApp");
			try {
				if (equals) {
					// The default of 1 makes a broadcast without the extra act as the newest-order
					// filter.
					int data = intent.getIntExtra("data", 1);
					if (data == 1) {
						orderString = "0";
						page = 1;
						mark = 4;
						btnnewest.setBackgroundResource(R.drawable.buttonchoose);
						btnnewest.setTextColor(getResources().getColor(R.color.bgWhite));
						allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
						allcoursebtn.setTextColor(getResources().getColor(R.color.viewColor3));
						mianfei.setBackgroundResource(R.drawable.buttonfalse);
						mianfei.setTextColor(getResources().getColor(R.color.viewColor3));
						courseLists.clear();
						gridViewAdapter.setSelection(-1);
						gridViewAdapter.notifyDataSetChanged();
						Constant.showProgressDialog(progressDialog);
						newThread_where(page, orderString);
					} else if (data == 2) {
						orderString = "1";
						page = 1;//重新加载首页数据
						mark = 4;
						btnnewest.setBackgroundResource(R.drawable.buttonfalse);
						btnnewest.setTextColor(getResources().getColor(R.color.viewColor3));
						allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
						allcoursebtn.setTextColor(getResources().getColor(R.color.viewColor3));
						mianfei.setBackgroundResource(R.drawable.buttonfalse);
						mianfei.setTextColor(getResources().getColor(R.color.viewColor3));
						courseLists.clear();
						gridViewAdapter.setSelection(-1);
						gridViewAdapter.notifyDataSetChanged();
						Constant.showProgressDialog(progressDialog);
						newThread_where(page, orderString);
					} else if (data == 0) {
						orderString = "a";
						page = 1;//重新加载首页数据
						mark = 4;
						btnnewest.setBackgroundResource(R.drawable.buttonfalse);
						btnnewest.setTextColor(getResources().getColor(R.color.viewColor3));
						allcoursebtn.setBackgroundResource(R.drawable.buttonfalse);
						allcoursebtn.setTextColor(getResources().getColor(R.color.viewColor3));
						mianfei.setBackgroundResource(R.drawable.buttonchoose);
						mianfei.setTextColor(getResources().getColor(R.color.bgWhite));
						courseLists.clear();
						gridViewAdapter.setSelection(-1);
						gridViewAdapter.notifyDataSetChanged();
						Constant.showProgressDialog(progressDialog);
						newThread_where(page, orderString);
					}else if (data==-1) {
						// This search runs without the network check that the search key makes,
						// and an empty name does nothing and shows no toast.
						String nameStringData = intent
								.getStringExtra("nameStringData");
						seachNameString = nameStringData;
						try {
							strName = URLEncoder.encode(seachNameString,"UTF-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						if (!TextUtils.isEmpty(strName)) {
							Constant.showProgressDialog(progressDialog);
							courseLists.clear();
							mark = 3;
							page = 1;
							getData(strName, page + "");
						}
					}else{
						// Any value other than 1, 2, 0 and -1 lands here and reloads page 1 of all
						// courses, just as the all-courses button does.
						page = 1;//重新加载首页数据
						mark = 1;
						btnnewest.setBackgroundResource(R.drawable.buttonfalse);
						btnnewest.setTextColor(getResources().getColor(R.color.viewColor3));
						allcoursebtn.setBackgroundResource(R.drawable.buttonchoose);
						allcoursebtn.setTextColor(getResources().getColor(R.color.bgWhite));
						mianfei.setBackgroundResource(R.drawable.buttonfalse);
						mianfei.setTextColor(getResources().getColor(R.color.viewColor3));
						courseLists.clear();
						gridViewAdapter.setSelection(-1);
						gridViewAdapter.notifyDataSetChanged();
						Constant.showProgressDialog(progressDialog);
						newThread(page);
					
					}
				}
			
			}catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
