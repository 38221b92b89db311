/*
 * Shows the course catalogue: it first loads a list of subjects, shows them as a selectable grid,
 * and then lists courses for the chosen subject, a search term or a sort order. Network calls run
 * on plain background threads that store the raw reply in shared fields and post a code to one
 * main-thread handler, which parses it. Searches instead go through a Volley POST whose callback
 * parses the reply directly. The fields page, mark, subjectId, orderString and strName hold the
 * current query, so pull-to-load-more and grid taps can repeat it. Each response is appended to
 * courseLists, which is cleared whenever a query restarts at page 1.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talneren.adapter.All_Course_Adapter;
import com.talneren.adapter.All_Course_GridViewAdapter;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.entivity.SubjectEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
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

public class Activity_Allcourse extends BaseActivity {
	private boolean success,success2;;
	private int courseId;
	private int subjectId;
	/**
	 * data holds the raw subject-list reply read by getSubjectList. dataString holds the raw
	 * course reply; a worker thread writes it before posting code 1, and getData's callback writes
	 * it before calling AllCourse.
	 */
	private String data,imageurl,teacherName,nameString,dataString,message;
	private String name,nameUrl;//课程名
	private ImageView mImageView,seachimage,edittextclean;
	private JSONObject dataJson,courseJson,jsonEntity,jsonObject;
	private JSONArray jsonArray,jsonArray2,orderArray;
	/**
	 * Pages are 1-based. A new query resets this to 1, and each pull at the bottom adds one.
	 */
	private int page = 1;
	private ProgressDialog progressDialog;
	private PullToRefreshScrollView mScrollView;
	private All_Course_Adapter adapter ;
	private All_Course_GridViewAdapter gridViewAdapter;
	private Intent intent;
	/**
	 * Holds courses from every page fetched for the current query, so page 2's items are added
	 * after page 1's. It is cleared only when a query restarts.
	 */
	private List<CourseAllEntivity> courseLists = new ArrayList<CourseAllEntivity>();
	/**
	 * Filled by getSubjectList, and indexed by grid position to look up subject ids.
	 */
	private List<SubjectEntity> listname = new ArrayList<SubjectEntity>();
	private EditText seachtwo;
	private SubjectEntity subjectEntity;
	private CourseAllEntivity allEntivity;
	/**
	 * newThread sets this to 1, searches set it to 3, and getDataFromTabActivity sets it to 4.
	 * Refresh and grid-tap handlers read it to repeat the same kind of request. Value 2 is handled
	 * the same way as 1.
	 */
	private int mark;//1、2 按科目加载  3 是搜索  4 是排序加载
	/**
	 * strName is the URL-encoded search text; it is kept so later pages of a search resend it.
	 */
	private String seachNameString,strName;//搜索的字符串
	private int totalPage;
	private NoScrollListView noScrollListView;
	private LinearLayout actvity_two;
	private Button loadbtn;
	/**
	 * This is the grid index of the selected subject, and -1 means no subject is selected.
	 */
	private int defaultPosition ;
	private int ListPos;
	String url;
	/**
	 * orderString is "0", "1" or "a", set by getDataFromTabActivity. "a" makes newThread_where use
	 * the free-course URL builder.
	 */
	private String orderString,allcoursUrl;
	private NoScrollGridView subgriview;
	private boolean isNetwork;
	/**
	 * Reads the starting subject index, builds the views and shows the progress dialog, then
	 * fetches subjects off the main thread. Course loading starts only from getSubjectList once
	 * that reply arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two);
		// The "position" extra wins. Without it, the "name" extra is reused as the index, so an
		// intent carrying only name=2 starts with defaultPosition 2. With neither extra, it starts
		// at 0.
		defaultPosition = getIntent().getIntExtra("position", getIntent().getIntExtra("name", 0));
		initview();   
		progressDialog = new ProgressDialog(this); 
		Constant.showProgressDialog(progressDialog);
		new Thread(runnable){  }.start();
	}

	/**
	 * The worker stores the reply in data and posts 0 on success or 2 on failure. A null reply is
	 * treated as failure.
	 */
	Runnable runnable = new Runnable() {//请求网络,获取科目列表
		@Override
		public void run() { 
			Looper.prepare();
			nameUrl=Address.ALL_COURSE_URL+"?typeId=1";

			data = HttpManager.getStringContent(nameUrl);
			if(data!=null){
				handler.obtainMessage(0).sendToTarget();		
			}else{
				handler.obtainMessage(2).sendToTarget();
			}
		}
	};
	/**
	 * Built during field initialisation on the main thread, so every message runs there and may
	 * touch views. Code 0 parses subjects, code 1 parses courses, and code 2 ends the spinner and
	 * refresh and shows a failure toast.
	 */
	Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0: 
				getSubjectList();
				break;
			case 1:
				AllCourse();
				break;
			case  2: 
				Constant.exitProgressDialog(progressDialog);
				mScrollView.onRefreshComplete();
				showMsg("获取数据失败！");
				break;
			default:
				break;
			}

		}
	};
	/**
	 * 新开线程
	 */
	private void newThread(int page) {
		// mark is set on the calling thread before the worker starts, so a refresh that follows
		// already sees mode 1.
		mark = 1;
		new Thread() {
			public void run() {
				Looper.prepare();
				// With no subject selected, the URL has no subjectId filter. Otherwise it uses the
				// subjectId set from the grid.
				if(defaultPosition == -1) {
					allcoursUrl = Address.getAll_CourseString(page) +"&type=1" ;
				}else {
					allcoursUrl = Address.getAll_CourseString(page) +"&type=1&subjectId=" + subjectId ;
				}
				Log.i("lrannn", "hello"+allcoursUrl);
				dataString = HttpManager.getStringContent(allcoursUrl);
				if (dataString != null) {
					handler.obtainMessage(1).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * 获取科目列表
	 */

	private void getSubjectList() {
		// Parses the reply in data. Only when jumpType is true does it build subjects and start
		// the first course request. When jumpType is false, the returnMessage text is toasted, and
		// the spinner is stopped on any failure.
		try {
			dataJson = new JSONObject(data);
			success = dataJson.getBoolean("jumpType");
			message = dataJson.getString("returnMessage");
			if(success){
				jsonArray = dataJson.getJSONArray("entity");
				if(jsonArray!=null){
					for(int i= 0;i<jsonArray.length();i++){
						subjectEntity = new SubjectEntity();
						nameString = jsonArray.getJSONObject(i).getString("subjectName");
						subjectEntity.setSubname(nameString);
						subjectEntity.setSubId(jsonArray.getJSONObject(i).getInt("subjectId"));
						listname.add(subjectEntity);
					}
					subgriview = (NoScrollGridView) findViewById(R.id.subgriview);
					gridViewAdapter= new All_Course_GridViewAdapter(this, listname,true);
					// This must come before setAdapter so the grid draws the initial highlight.
					// Passing -1 draws no highlight.
					gridViewAdapter.setSelection(defaultPosition);
					subgriview.setAdapter(gridViewAdapter);
					// Example: with defaultPosition 1 and subjects [A(id 5), B(id 9)], subjectId
					// becomes 9.
					if(defaultPosition != -1) {
						subjectId = listname.get(defaultPosition).getSubId();
					}
					// The first course page is requested only after the subject list has loaded,
					// because subjectId comes from it; a search from the home tab runs instead.
					if (getIntent().hasExtra("name")) getDataFromTabActivity(); else newThread(page);
					// A tap restarts at page 1 with an empty list, records the new subject, and
					// repeats the current kind of query filtered by it.
					subgriview.setOnItemClickListener(new OnItemClickListener() {// 科目选择点击监听器
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							page = 1;
							courseLists.clear();
							gridViewAdapter.setSelection(position);
							gridViewAdapter.notifyDataSetChanged();
							subjectId = listname.get(position).getSubId();
							defaultPosition = position;
							Log.i("lala",mark+"--mark");
							// Modes 1 and 2 load by subject id. Since newThread_subjectId leaves
							// mark unchanged, later pulls at the bottom still go through
							// newThread, which now includes the tapped subject because
							// defaultPosition is no longer -1.
							if(mark == 1){
								Constant.showProgressDialog(progressDialog); 
								newThread_subjectId(page, subjectId);
							}else if(mark == 2){
								Constant.showProgressDialog(progressDialog); 
								newThread_subjectId(page, subjectId);	
							}else if(mark ==3){
								Constant.showProgressDialog(progressDialog); 
								// The search box text is read and encoded again, so a search
								// repeated under a new subject uses what is typed now.
								seachNameString = seachtwo.getText().toString();
								try {
									strName = URLEncoder.encode(seachNameString, "UTF-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
								getData(strName,page+"",subjectId+"");
							}else {
								Constant.showProgressDialog(progressDialog); 
								newThread_where(page, orderString);
							}
						}
					});
				}
				else{
					mScrollView.onRefreshComplete();
					Constant.exitProgressDialog(progressDialog);
				}
			}
			else{
				showMsg(message);
				mScrollView.onRefreshComplete();
				Constant.exitProgressDialog(progressDialog);
			}
		} catch (JSONException e) {
			e.printStackTrace();			
				mScrollView.onRefreshComplete();
				Constant.exitProgressDialog(progressDialog);
			}
	}

	/**
	 * 加载数据
	 */

	public void AllCourse() {
		// Parses dataString into course entries and appends them. It ends the refresh animation
		// and the progress dialog on every path it reaches, including JSON errors.
		try {
			jsonObject =new JSONObject(dataString);
			if(jsonObject != null ){	
				success2 = jsonObject.getBoolean("jumpType");
				if(success2){
					jsonEntity=jsonObject.getJSONObject("entity");
					if(jsonEntity != null){		
						courseJson = jsonEntity.getJSONObject("courseList");	
						orderArray = jsonEntity.getJSONArray("orderList");
						totalPage = courseJson.getInt("totalPage");
						// A totalPage of 0 means the query has no results at all, so the list is
						// hidden rather than left showing older rows.
						if(totalPage == 0 ){
							noScrollListView.setVisibility(View.GONE);
							showMsg("无相关课程...");	
							mScrollView.onRefreshComplete();
							Constant.exitProgressDialog(progressDialog);
						}
						else{
							noScrollListView.setVisibility(View.VISIBLE);
							jsonArray2 = courseJson.getJSONArray("pageResult");
							// The list grows by the new entries. A new adapter is then built over
							// the whole list, so after a 10-item page 1 and a 10-item page 2 it
							// shows 20 rows.
							if(jsonArray2.length()!=0){
								for(int i= 0;i<jsonArray2.length();i++){
									allEntivity = new CourseAllEntivity();
									imageurl=jsonArray2.getJSONObject(i).getString("imagesUrl");//图片
									name=jsonArray2.getJSONObject(i).getString("sellName");//课程名
									courseId=jsonArray2.getJSONObject(i).getInt("sellId");	 
									teacherName=jsonArray2.getJSONObject(i).getString("teacherName");//老师名:
									String startTime = jsonArray2.getJSONObject(i).getString("startTime");//开课时间
									allEntivity.setTeacherName(teacherName);	
									allEntivity.setLogo(imageurl);
									allEntivity.setName(name);
									allEntivity.setCourseId(courseId);
									allEntivity.setStartTime(startTime);
									courseLists.add(allEntivity);
								}	
								adapter = new All_Course_Adapter(Activity_Allcourse.this, courseLists, noScrollListView);
								noScrollListView.setAdapter(adapter);
								mScrollView.onRefreshComplete();
								Constant.exitProgressDialog(progressDialog);
								// Rows are tapped by position, and courseLists keeps the same
								// order as the adapter, so position maps straight to the tapped
								// course's id.
								noScrollListView.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										try {
											Intent intent =new Intent(Activity_Allcourse.this,Activity_PlayVideo.class);
											intent.putExtra("courseId", courseLists.get(position).getCourseId());
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
											mScrollView.onRefreshComplete();
											Constant.exitProgressDialog(progressDialog);
										}
									}
								});
							}
							else{
								// An empty page past the last one keeps the existing rows and only
								// tells the user there is nothing more.
								adapter.notifyDataSetChanged();	
								showMsg("无更多数据...");	
								mScrollView.onRefreshComplete();
								Constant.exitProgressDialog(progressDialog);
							}
						}
					}
					else{
						// For sort-order loads, a failed or empty reply hides the list instead of
						// leaving the previous rows visible.
						if(mark == 4){
							noScrollListView.setVisibility(View.GONE);
						}
						mScrollView.onRefreshComplete();
						Constant.exitProgressDialog(progressDialog);
					}
				}
				else{
					if(mark == 4){
						noScrollListView.setVisibility(View.GONE);
					}
					mScrollView.onRefreshComplete();
					Constant.exitProgressDialog(progressDialog);	
				}
			}
		}catch (JSONException e) {
			mScrollView.onRefreshComplete();
			Constant.exitProgressDialog(progressDialog);
			e.printStackTrace();
		}
	}
	/**
	 * Volley's NetworkImageView fetches the URL through the given loader and shows it when ready.
	 */
	public void loadImage(String imageUrl, NetworkImageView imageView,	ImageLoader imageLoader) {
		//加载图片
		imageView.setImageUrl(imageUrl, imageLoader);

	}
	/**
	 * All three views send their clicks to onClick below.
	 */
	private void addListener() {
		seachtwo.setOnClickListener(this);
		seachimage.setOnClickListener(this);
		edittextclean.setOnClickListener(this);

	}
	/**
	 * Binds views and attaches the refresh, back, search and clear handlers. Search clicks are
	 * attached only when a network is available at start-up.
	 */
	private void initview() {
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.allcourse_scrollview);
		// Only a pull at the bottom of the scroll view starts a refresh, and that pull calls
		// onPullUpToRefresh.
		mScrollView.setMode(Mode.PULL_FROM_END);
		// Each handler shows the progress dialog and repeats the request for the current mark.
		// Pull-down restarts from page 1 with an empty list, while pull-up asks for the next page.
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
				page = 1;//默认第一页
				courseLists.clear();// 集合清空
				if(mark==1){
					Constant.showProgressDialog(progressDialog); 
					newThread_subjectId(page,subjectId);
				}else if(mark==2){
					Constant.showProgressDialog(progressDialog); 	
					newThread_subjectId(page,subjectId);
				}else if(mark==3){
					Constant.showProgressDialog(progressDialog); 
					getData(strName,page+"",subjectId+"");
				}else{
					Constant.showProgressDialog(progressDialog); 
					newThread_where(page, orderString);
				}
			}
			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
				// Loading more only increments page and keeps courseLists, so the next response is
				// appended. With mark 1 this goes through newThread, which omits subjectId while no
				// subject is chosen (defaultPosition == -1).
				page++;
				if(mark==1){
					Constant.showProgressDialog(progressDialog); 
					newThread(page);
				}else if(mark == 2){
					Constant.showProgressDialog(progressDialog);
					newThread_subjectId(page,subjectId);
				}else if(mark==3){
					Constant.showProgressDialog(progressDialog); 
					getData(strName,page+"",subjectId+"");
				}else{
					Constant.showProgressDialog(progressDialog); 
					newThread_where(page, orderString);
				}
			}

		});
		mImageView=(ImageView) findViewById(R.id.allcourse_back);
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});

		seachimage = (ImageView) findViewById(R.id.seachimage);
		edittextclean = (ImageView)findViewById(R.id.edittextclean);
		seachtwo=(EditText) findViewById(R.id.seachtwo);
		seachtwo.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		seachtwo.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed. Other actions return false so the
				// default handling still runs.
				boolean isToSeachNew = false;
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					seachNameString = seachtwo.getText().toString();
					try {
						strName = URLEncoder.encode(seachNameString, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					//隐藏输入面板
					collapseSoftInputMethod(Activity_Allcourse.this,seachtwo);
					//查询
					if(!TextUtils.isEmpty(strName)){
						Constant.showProgressDialog(progressDialog); 
						courseLists.clear();// 集合清空
						mark = 3;
						page = 1;
						getData(strName,page+"",subjectId+"");
					}else{
						showMsg("输入的内容不能为空...");
					}
					//设置确认键为真
					isToSeachNew = true;

				}
				return isToSeachNew;
			}
		});

		actvity_two = (LinearLayout) findViewById(R.id.actvity_two);
		noScrollListView = (NoScrollListView)findViewById(R.id.allCourse_List);
		// Without a network at start-up, the search bar container is hidden and its click
		// listeners are never attached.
		isNetwork=HttpManager.isNetworkAvailable(Activity_Allcourse.this);
		if(!isNetwork){
			actvity_two.setVisibility(View.GONE);
		}else{
			addListener();	
		}
	}

	/**
	 * The search icon runs the same page-1 search as the keyboard action. The clear icon empties
	 * the box and hides the keyboard.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seachimage:
			try {
				collapseSoftInputMethod(this,seachimage);
				seachNameString = seachtwo.getText().toString();
				try {
					strName = URLEncoder.encode(seachNameString, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// A new search resets to page 1 and mode 3, so later pulls at the bottom page
				// through this search.
				if(!TextUtils.isEmpty(strName)){
					courseLists.clear();
					mark =3;
					page = 1;
					Constant.showProgressDialog(progressDialog);
					getData(strName, page+"", subjectId+"");	
				}else{
					showMsg("输入的内容不能为空...");
				}
			} catch (Exception e) {		
			}
			break;
		case R.id.seachtwo:
			if(TextUtils.isEmpty(seachtwo.getText().toString())){
			}
			break;
		case R.id.edittextclean:
			seachtwo.setText("");
			collapseSoftInputMethod(this,edittextclean);
			break;
		default:
			
			break;
		}

	}
	/**
	 * Loads one page in sort order. An order of "a" uses the free-course URL builder, and any
	 * other value uses the hot-course builder. The current subjectId is always appended, and mark
	 * is left unchanged.
	 */
	public void newThread_where(int currentPage,final String order) {

		new Thread() {
			public void run() {
				if(order.equals("a")){
					url = Address.getHot_FREEUrlString(currentPage, order)+"&type=1&subjectId="+subjectId;
				}else{
					url = Address.getHot_UrlString(currentPage, order)+"&type=1&subjectId="+subjectId;	
				}
				dataString = HttpManager.getStringContent(url);
				if (dataString != null) {
					handler.obtainMessage(1).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}

		}.start();

	}
	public void showMsg(String text){

		Toast.makeText(Activity_Allcourse.this, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Hides the soft keyboard for the window that holds v. A null view does nothing.
	 */
	public static void collapseSoftInputMethod(Context context, View v) {  
		if (null != v) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					0);
		}
	}




	/**
	 * 新开线程
	 */
	public void newThread_subjectId(int currentPage,final int subjectId) {

		// Loads one page for an explicit subject id, posting 1 or 2 to the handler like the other
		// loaders. The parameter here hides the field of the same name.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				String url = Address.getCourseIdUrl(currentPage, subjectId)+"&type=1";
				Log.i("lrannn", "world"+url);
				dataString = HttpManager.getStringContent(url);
				if (dataString != null) {
					handler.obtainMessage(1).sendToTarget();
				} else {
					handler.obtainMessage(2).sendToTarget();
				}
			}

		}).start();

	}

	/*
	 * 搜索课程
	 */
	public void getData(final String name, final String page,final String subjectId) {
		// A search is sent as a form POST through the Volley queue. Its callbacks already run on
		// the main thread, so AllCourse is called directly instead of through the handler.
		StringRequest stringRequest=new StringRequest(StringRequest.Method.POST,//请求格式
				Address.ALL_COURSE+"?type=1",//请求地址
				new Response.Listener<String>() {//请求成功
					@Override
					public void onResponse(String response) {//返回一个字符串
						// AllCourse also ends the dialog and the refresh, so dismissing the dialog
						// here first is harmless.
						if(response!=null){
							Constant.exitProgressDialog(progressDialog);
							dataString=response;
							AllCourse();
						}
					}
				},new Response.ErrorListener() {//请求失败
					@Override
					public void onErrorResponse(VolleyError error) {
						Constant.exitProgressDialog(progressDialog);
						mScrollView.onRefreshComplete();
						showMsg("获取数据失败！");
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley sends these as form fields in the POST body, with page numbers and ids
				// given as decimal strings.
				HashMap<String, String> map=new HashMap<String, String>();
				map.put("sellName", name);
				map.put("currentPage", page);//当前页
				map.put("subjectId", subjectId);
				return map;
			}};
			VolleyUtils.getQueue(this).add(stringRequest);
	}
	
   /**
    * 获取所有课程传过来的值
    */
	public void getDataFromTabActivity(){
		// Handles a start from the home tab, chosen by the "name" extra, which defaults to 1.
		// Values 1, 2 and 0 give sort orders "0", "1" and "a" across all subjects. Value -1 runs a
		// search with the "nameStringData" text. Any other value loads the plain list.
		intent = getIntent();
		int data = intent.getIntExtra("name",1 );
		if(data == 1){
			orderString = "0";
			page = 1;
			mark = 4;
			courseLists.clear();
			// gridViewAdapter is built only after the subject list loads, so this method must not run
			// before getSubjectList has completed.
			gridViewAdapter.setSelection(-1);
			gridViewAdapter.notifyDataSetChanged();
			Constant.showProgressDialog(progressDialog);
			// The grid highlight is cleared, but subjectId keeps the value getSubjectList took
			// from defaultPosition, and newThread_where still sends it.
			newThread_where(page,orderString);
		
		}else if (data == 2) {
			orderString = "1";
			page = 1;
			mark = 4;
			courseLists.clear();
			gridViewAdapter.setSelection(-1);
			gridViewAdapter.notifyDataSetChanged();
			Constant.showProgressDialog(progressDialog);
			newThread_where(page,orderString);
		}else if(data == 0) {
			orderString = "a";
			page = 1;
			mark = 4;
			courseLists.clear();
			gridViewAdapter.setSelection(-1);
			gridViewAdapter.notifyDataSetChanged();
			Constant.showProgressDialog(progressDialog);
			newThread_where(page,orderString);
		}else if (data == -1) {
			// For a search, subjectId and the grid selection are left unchanged. If the text is
			// empty, no request is started.
			seachNameString = intent.getStringExtra("nameStringData");
			try{
				strName = URLEncoder.encode(seachNameString, "UTF-8");
			}catch(UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			if(!TextUtils.isEmpty(strName)){
				Constant.showProgressDialog(progressDialog);
				courseLists.clear();// 集合清空
				mark = 3;
				page = 1;
				getData(strName,page+"",subjectId+"");

			}	
		}else {
			// Example: name=5 with no "position" extra makes defaultPosition 5, so newThread
			// filters by the sixth subject's id even though the grid highlight is cleared.
			page = 1;// 默认第一页
			mark = 1;
			courseLists.clear();
			gridViewAdapter.setSelection(-1);
			gridViewAdapter.notifyDataSetChanged();
			Constant.showProgressDialog(progressDialog);
			newThread(page);
		}
	}
}
