/*
 * Shows a book catalogue: a grid of top-level subjects, an optional row of child subjects, and a
 * paged list of books filtered by the chosen subject and by all, newest or free. getData loads the
 * subjects, and the chosen subject's id in mSubjectId then drives both
 * fixSecond_subjectBySubjectId and every book request. Book pages arrive through Volley, are
 * parsed by ParseJsonObject and appended to courseLists, the one list the book adapter is bound
 * to; currentPage and orderId record which page and filter the pull gestures continue from. Each
 * new choice resets to page 1 before asking again, and tapping a book opens its details by sellId.
 */
package com.valnoren.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.talneren.adapter.BookListAdapter;
import com.talneren.adapter.CatalogueAdapter;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.ParseReadMain;
import com.talneren.entivity.ParseSellWay;
import com.talneren.entivity.ParseSubject;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.JsonResponseHandler;
import com.talneren.util.ShowUtils;
import com.talneren.view.NoScrollGridView;
import com.talneren.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is passed as the listener for the filter buttons, the book list and the pull
 * gestures, so onClick, onItemClick and the two refresh callbacks below serve those views.
 */
public class Activity_Catalogue extends BaseActivity {
	private final static String TAG="Activity_Catalugue";
	private ProgressDialog mProgress;
	private LinearLayout back_layout;
	private TextView mTitle;
	private String DEFAULT_TITLE="";//默认Title
	private int Default_position=0;//默认位置
	private NoScrollGridView mGridView;
	private NoScrollListView mListView;
	private PullToRefreshScrollView mScrollView;
	private LinearLayout second_layoutLayout;//二级目录
	private NoScrollGridView second_gridView;
	private View moreView;//加载更多
	private CatalogueAdapter adapter;
	private BookListAdapter listAdapter;
	private GridViewAdapter adapter2;
	private List<ParseSellWay> sellWayList;//图书列表
	private TextView mAllCourse,mNewCourse,mFreelyCourse;//全部,最新,免费
	private RequestQueue mQueue;
	/**
	 * Subject whose books every list request asks for; it is set from the default position, the
	 * top-level grid or the child grid, and appended as subjectId to each book URL.
	 */
	private int mSubjectId=0;
	/**
	 * Page number starting at 1; every new choice sets it back to 1 and each pull-up raises it by
	 * one.
	 */
	private int currentPage=1;
	private String orderId;//null为全部，"0"最新，"a"免费
	private List<List<ParseSellWay>> ParseSubList=new ArrayList<List<ParseSellWay>>();//课程集合
	private List<ParseSubject> mSubjects=new ArrayList<ParseSubject>();
	/**
	 * Every book row shown. ParseJsonObject appends to it and returns it, and listAdapter holds
	 * it, so clearing it empties the list once the adapter is notified.
	 */
	private List<ParseSellWay> courseLists=new ArrayList<ParseSellWay>();
	/**
	 * Each child-subject reply replaces this list rather than refilling it, which is why adapter2
	 * is rebuilt around the new list every time.
	 */
	private List<ParseSubject> childSubject=new ArrayList<ParseSubject>();//二级目录
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras before the views are set up, because initialView writes DEFAULT_TITLE
        // into the title view.
        getIntentMessage();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalogue);
		mQueue=Volley.newRequestQueue(this);
		initialView();
		addClick();
	}
	
	public void getIntentMessage(){
		DEFAULT_TITLE=getIntent().getStringExtra("classify");
		Default_position=getIntent().getIntExtra("position",0);
	}
	
	private void addClick(){
		mScrollView.setOnRefreshListener(this);
		second_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A child subject always starts again from page 1 of all its books, with no order
				// filter.
				currentPage=1;
				orderId=null;
				adapter2.setClick(position);
				adapter2.notifyDataSetChanged();
				// The child's id replaces mSubjectId, so later pulls and filter taps stay within
				// the child subject.
				mSubjectId=childSubject.get(position).getSubjectId();
				Constant.showProgressDialog(mProgress);
				if (courseLists!=null) {
					courseLists.clear();
				}
				getAllCourseList(currentPage);
			}
		});
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
				/**
				 * 点击时，状态改变
				 */
				adapter.setClick(arg2);
				adapter.notifyDataSetChanged();
				mTitle.setText(adapter.getTitle(arg2));
				//一级目录
				mSubjectId=mSubjects.get(arg2).getSubjectId();
				Constant.showProgressDialog(mProgress);
				//消失二级目录
				if (adapter2!=null) {
					childSubject.clear();
					adapter2.notifyDataSetChanged();
				}
				fixSecond_subjectBySubjectId(mSubjectId);
				//获取书集
				currentPage=1;
				orderId=null;
				if (courseLists!=null) {
				    courseLists.clear();	
					if (listAdapter!=null) {
						listAdapter.notifyDataSetChanged();
					}
				}
				getAllCourseList(currentPage);
				// Restyles the buttons to show "all" as chosen, matching orderId being null.
				mAllCourse.setBackgroundResource(R.drawable.buttonchoose);
				mAllCourse.setTextColor(getResources().getColor(R.color.bgWhite));
				mFreelyCourse.setBackgroundResource(R.drawable.buttonfalse);
				mFreelyCourse.setTextColor(getResources().getColor(R.color.viewColor3));
				mNewCourse.setBackgroundResource(R.drawable.buttonfalse);
				mNewCourse.setTextColor(getResources().getColor(R.color.viewColor3));
			}
		});
	}
	@SuppressLint("WrongViewCast")
	private void initialView(){
		mScrollView=(PullToRefreshScrollView)findViewById(R.id.catalogue_scrollview);
		// BOTH turns on both gestures: pulling down reloads page 1 and pulling up loads the next
		// page.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		//二级目录
		second_layoutLayout=(LinearLayout)findViewById(R.id.seccond_layout);
		second_gridView=(NoScrollGridView)findViewById(R.id.seccond_gridview);
		mAllCourse=(TextView)findViewById(R.id.catalogue_all);
		mNewCourse=(TextView)findViewById(R.id.catalogue_new);
		mFreelyCourse=(TextView)findViewById(R.id.catalogue_freely);
		moreView=LayoutInflater.from(this).inflate(R.layout.loadmore, null);
		moreView.setVisibility(View.GONE);
		mAllCourse.setOnClickListener(this);
		mNewCourse.setOnClickListener(this);
		mFreelyCourse.setOnClickListener(this);
		mProgress=new ProgressDialog(this);
		back_layout=(LinearLayout)findViewById(R.id.back_layout);
		mTitle=(TextView)findViewById(R.id.catalogue_title);
		mTitle.setText(DEFAULT_TITLE);
		mGridView=(NoScrollGridView)findViewById(R.id.catalogue_gridView);
		mListView=(NoScrollListView)findViewById(R.id.catalogue_listView);
		// Made before any page comes, so the buttons, the pulls and an empty first page find it. It
		// is bound to courseLists, so clears and appends show after notifyDataSetChanged.
		listAdapter=new BookListAdapter(this, courseLists);
		mListView.setOnItemClickListener(this);
		Constant.showProgressDialog(mProgress);
		getData();
	}
	
	/**
	 * Loads the top-level subjects; only a reply whose jumpType is true and that holds at least
	 * one subject goes on to load books and child subjects.
	 */
	public void getData(){
		AsyncHttpClient client=new AsyncHttpClient();
		String url=Address.ALL_COURSE_URL+"?"+"typeId="+2;
		client.get(url,new JsonResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Constant.exitProgressDialog(mProgress);
				ShowUtils.showMsg(Activity_Catalogue.this, "获取数据失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
				Constant.exitProgressDialog(mProgress);
				ParseReadMain readMain=null;
				try{
					// A reply fastjson cannot map shows the failure message and returns, leaving
					// both grids without adapters.
					readMain=JSON.parseObject(response.toString(), ParseReadMain.class);
				}
				catch (Exception e) {
					ShowUtils.showMsg(Activity_Catalogue.this, "获取数据失败");
					e.printStackTrace();
					return;
				}
				if (readMain.isJumpType()) {
					mSubjects=readMain.getEntity();
					if (mSubjects==null||mSubjects.size()<1) {
						return;
					}
					// Default_position must be lower than the number of subjects returned, or get
					// throws IndexOutOfBoundsException; for example, position 2 needs at least 3
					// subjects.
					mSubjectId=mSubjects.get(Default_position).getSubjectId();
					// The course request goes out before the adapters are built; listAdapter
					// already exists, so setAdapter below binds it.
					getAllCourseList(currentPage);
					String titleString=mSubjects.get(Default_position).getSubjectName();
					mTitle.setText(titleString);
					fixSecond_subjectBySubjectId(mSubjectId);
					adapter=new CatalogueAdapter(Activity_Catalogue.this, mSubjects);
					// Highlights the default subject so the grid agrees with the title set above.
					adapter.setClick(Default_position);
					mGridView.setAdapter(adapter);
					mListView.setAdapter(listAdapter);
				}
				else {
					ShowUtils.showMsg(Activity_Catalogue.this, "获取数据失败");
				}
			};
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The adapter's data is courseLists, so arg2 indexes the same list that is drawn.
		List<ParseSellWay> data=listAdapter.getData();
        Intent intent=new Intent();
        intent.setClass(this,Activity_BookDetails.class);
        intent.putExtra("sellId", data.get(arg2).getSellId());
        startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Each button goes back to page 1 and sets orderId, which loadPage later reads to repeat
		// the same kind of request when the user pulls.
		switch (v.getId()) {
		case R.id.catalogue_all://全部课程
			Constant.showProgressDialog(mProgress);
			currentPage=1;
			orderId=null;
			// Volley delivers the reply later on the main thread, so clearing after queuing still
			// happens before the new page is appended.
			getAllCourseList(currentPage);
			if (courseLists!=null) {
				courseLists.clear();
				listAdapter.notifyDataSetChanged();
			}
			mAllCourse.setBackgroundResource(R.drawable.buttonchoose);
			mAllCourse.setTextColor(getResources().getColor(R.color.bgWhite));
			mFreelyCourse.setBackgroundResource(R.drawable.buttonfalse);
			mFreelyCourse.setTextColor(getResources().getColor(R.color.viewColor3));
			mNewCourse.setBackgroundResource(R.drawable.buttonfalse);
			mNewCourse.setTextColor(getResources().getColor(R.color.viewColor3));
			break;
		case R.id.catalogue_new://最新课程
			Constant.showProgressDialog(mProgress);
			if (courseLists!=null) {
				courseLists.clear();
				listAdapter.notifyDataSetChanged();
			}
			currentPage=1;
			orderId="0";
			getCourseListByOrderId(currentPage,orderId);
			mNewCourse.setBackgroundResource(R.drawable.buttonchoose);
			mNewCourse.setTextColor(getResources().getColor(R.color.bgWhite));
			mAllCourse.setBackgroundResource(R.drawable.buttonfalse);
			mAllCourse.setTextColor(getResources().getColor(R.color.viewColor3));
			mFreelyCourse.setBackgroundResource(R.drawable.buttonfalse);
			mFreelyCourse.setTextColor(getResources().getColor(R.color.viewColor3));
			break;
		case R.id.catalogue_freely://免费课程
			Constant.showProgressDialog(mProgress);
			if (courseLists!=null) {
				courseLists.clear();
				listAdapter.notifyDataSetChanged();
			}
			currentPage=1;
			orderId="a";
			getCourseListByOrderId(currentPage,orderId);
			mFreelyCourse.setBackgroundResource(R.drawable.buttonchoose);
			mFreelyCourse.setTextColor(getResources().getColor(R.color.bgWhite));
			mAllCourse.setBackgroundResource(R.drawable.buttonfalse);
			mAllCourse.setTextColor(getResources().getColor(R.color.viewColor3));
			mNewCourse.setBackgroundResource(R.drawable.buttonfalse);
			mNewCourse.setTextColor(getResources().getColor(R.color.viewColor3));
			break;
		default:
			break;
		}
	}
    /**
     * 获取书集
     */
    private void getAllCourseList(int curretnPage){
    	// mSubjectId is read when the URL is built, so changing it later does not affect a request
    	// already queued.
    	StringRequest mRequest=new StringRequest(Address.getAll_CourseString(curretnPage)+"&type="+2+"&subjectId="+mSubjectId, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Ends the pull spinner whether or not the page had rows.
				mScrollView.onRefreshComplete();
				List<ParseSellWay> parseJsonObject = ParseJsonObject(response);
				// When a page arrives the returned list is courseLists itself, so its size counts
				// every page so far; for example, a 10-row page 1 followed by a 10-row page 2
				// gives 20. Null means an empty page, a refused reply or unreadable JSON.
				if (parseJsonObject!=null&&parseJsonObject.size()>0) {
					listAdapter.setData(courseLists);
					listAdapter.notifyDataSetChanged();
					moreView.setVisibility(View.VISIBLE);
				}
				else {
					// Earlier pages stay in courseLists; only the message and the hidden footer
					// mark that nothing new came.
					listAdapter.notifyDataSetChanged();
					moreView.setVisibility(View.GONE);
					ShowUtils.showMsg(Activity_Catalogue.this, "没有数据");
				}
				Constant.exitProgressDialog(mProgress);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Constant.exitProgressDialog(mProgress);
				ShowUtils.showMsg(Activity_Catalogue.this, "没有更多数据");
			}
		});
		mQueue.add(mRequest);
    }
    
    /**
     * 获取参数排序课程列表
     */
    private void getCourseListByOrderId(int currentPage,String orderId){
    	String url;
    	// orderId must not be null here, and loadPage only calls with a non-null value; "a"
    	// selects the free-course URL, and any other value the hot URL with that order.
    	if (orderId.equals("a")) {
			url=Address.getHot_FREEUrlString(currentPage, orderId);
		}
    	else {
    		url=Address.getHot_UrlString(currentPage, orderId);
		}
    	url=url+"&type="+2+"&subjectId="+mSubjectId;
    	StringRequest mRequest=new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mScrollView.onRefreshComplete();
				List<ParseSellWay> parseJsonObject = ParseJsonObject(response);
				if (parseJsonObject!=null&&parseJsonObject.size()>0) {
					// The list passed is courseLists, so this behaves like getAllCourseList's
					// setData.
					listAdapter.setData(parseJsonObject);
					listAdapter.notifyDataSetChanged();
					moreView.setVisibility(View.VISIBLE);
				}
				else {
					listAdapter.notifyDataSetChanged();
					moreView.setVisibility(View.GONE);
					ShowUtils.showMsg(Activity_Catalogue.this, "没有数据");
				}
				Constant.exitProgressDialog(mProgress);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Constant.exitProgressDialog(mProgress);
				ShowUtils.showMsg(Activity_Catalogue.this, "从服务器获取数据失败");
			}
		});
    	mQueue.add(mRequest);
    }

	//解析数据
	private List<ParseSellWay> ParseJsonObject(String content){
		// Expects jumpType plus entity.courseList.pageResult; a missing key makes org.json throw
		// JSONException, which is caught below and gives null.
		try {
			JSONObject jsonObject=new JSONObject(content);
			if (jsonObject!=null) {
				boolean success=jsonObject.getBoolean("jumpType");
				if (success) {
					JSONObject jsonEntity = jsonObject.getJSONObject("entity");
					if (jsonEntity!=null) {
						JSONObject courseList=jsonEntity.getJSONObject("courseList");
						JSONArray jsonArray = courseList.getJSONArray("pageResult");
						if (jsonArray.length()!=0) {
							List<ParseSellWay> sellWays=new ArrayList<ParseSellWay>();
							for (int i = 0; i < jsonArray.length(); i++) {
								// Each element is mapped again with fastjson into a ParseSellWay.
								ParseSellWay parseObject = JSON.parseObject(jsonArray.getJSONObject(i).toString(), ParseSellWay.class);
								// Items with sellId 1268 are dropped, so a page can add fewer rows
								// than pageResult holds; a page made only of such items adds none
								// yet still returns courseLists.
								if (parseObject.getSellId()!=1268) {
									sellWays.add(parseObject);
								}
							}
							// Appending rather than replacing lets pull-up build a longer list;
							// callers clear courseLists first when they want to start over.
							courseLists.addAll(sellWays);
							return courseLists;
						}
						else {
							listAdapter.notifyDataSetChanged();
						}
					}
					else {
						listAdapter.notifyDataSetChanged();
					}
				}
				else {
					listAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached on an empty page, a false jumpType or malformed JSON; courseLists is left as it
		// was.
		return null;
	}
	
	//适配器
	class ViewHolder{
		/**
		 * Holds the name view of a recycled child-subject cell so getView looks it up only once
		 * per cell.
		 */
		TextView mSubName;
	}

	class ViewHolder2{
		TextView mTextView;
	}
	
	class RectTextAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}
    class GridViewAdapter extends BaseAdapter{
		/**
		 * -1 highlights no cell until setClick is called.
		 */
		int clickPosition=-1;
		private List<ParseSubject> datas;
		public GridViewAdapter(List<ParseSubject> datas) {
			super();
			this.datas = datas;
		}
		
		public void setClick(int position){
			clickPosition=position;
		}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}
        
		public String getTitle(int position){
			return datas.get(position).getSubjectName();
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder mHolder;
			// A cell is inflated only when there is none to reuse; otherwise its holder comes back
			// from the tag.
			if (convertView==null) {
				convertView=getLayoutInflater().inflate(R.layout.item_subject, null);
				mHolder=new ViewHolder();
				mHolder.mSubName=(TextView)convertView.findViewById(R.id.allitem);
				convertView.setTag(mHolder);
			}
			else {
				mHolder=(ViewHolder)convertView.getTag();
			}
			// Both branches set the background and colour because a reused cell may still carry
			// the other state from its previous position.
			if (clickPosition==position) {
				convertView.setBackgroundResource(R.drawable.buttonchoose);
				mHolder.mSubName.setTextColor(getResources().getColor(R.color.white));
			}
			else {
				convertView.setBackgroundResource(R.drawable.buttonfalse);
				mHolder.mSubName.setTextColor(getResources().getColor(R.color.viewColor3));
			}
			mHolder.mSubName.setText(datas.get(position).getSubjectName());
			return convertView;
		}
    }
    
    /**
     * 
     * @param subjectId
     * 子科目(二级目录)
     */
	private void fixSecond_subjectBySubjectId(int subjectId){
		AsyncHttpClient client = new AsyncHttpClient();
		// The reply has the same shape as getData's, so ParseReadMain is reused and its entity
		// read as the child subjects.
		String urlString=Address.ALL_COURSE_URL+"?"+"type="+2+"&subjectId="+subjectId;
		client.post(urlString, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,org.json.JSONObject response) {
			ParseReadMain parseObject = JSON.parseObject(response.toString(), ParseReadMain.class);
			childSubject=parseObject.getEntity();
			// A refusal or a reply without children leaves an empty child row.
			if (childSubject==null) {
				childSubject=new ArrayList<ParseSubject>();
			}
			if (childSubject.size()<1) {
				second_layoutLayout.setVisibility(View.GONE);
			}
			else {
				second_layoutLayout.setVisibility(View.VISIBLE);
			}
			// A fresh adapter starts at clickPosition -1, so no child is highlighted after a new
			// top-level choice.
			adapter2=new GridViewAdapter(childSubject);
			second_gridView.setAdapter(adapter2);
			};
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {

			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		Constant.showProgressDialog(mProgress);
		// Clearing first makes page 1 replace the rows instead of being appended after them.
		if (courseLists!=null) {
			courseLists.clear();
			listAdapter.notifyDataSetChanged();
		}
		// Back to page 1 of the list that is chosen, so pulling up goes on from there.
		currentPage=1;
		loadPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		Constant.showProgressDialog(mProgress);
		// ParseJsonObject appends the next page to the rows already shown; for example, after page
		// 2 a pull asks for page 3.
		currentPage++;
		loadPage();
	}

	/** The page currentPage of all books, or of the newest or free ones when one of those is chosen. */
	private void loadPage() {
		// Null means all books; otherwise the "0" or "a" set by the buttons goes to the ordered
		// request.
		if (orderId==null) {
			getAllCourseList(currentPage);
		} else {
			getCourseListByOrderId(currentPage,orderId);
		}
	}
	
}
