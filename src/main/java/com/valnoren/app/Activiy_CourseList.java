/*
 * Shows a paged list of courses for one of three subject tabs and lets the user switch tabs, pull
 * down to reload and pull up to load more. onCreate reads the intent extras first, then initView
 * highlights the tab whose name matches the "name" extra and starts two requests: the first course
 * page and the subject list. Tab clicks and pull gestures update the shared page, tab and
 * collectEntities state, then call getCourseListBySubject again. Each successful course response
 * appends its page to collectEntities and binds a fresh adapter over the whole accumulated list.
 * tabSubjectId turns the current tab into a subject id for pull requests, using the fetched
 * subject list once it holds at least three entries.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.AudioCourseListAdapter;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CollectEntity;
import com.talneren.entivity.CommentEntivity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 课程列表界面
 * 
 */
public class Activiy_CourseList extends BaseActivity {

	/**
	 * Tab containers; the selected one gets the backgroundb background and white text, the others
	 * backgrounda and black text.
	 */
	private LinearLayout message, policy, wisdom;

	/**
	 * Courses accumulated across pages; tab switches and pull-down clear it, and each successful
	 * page appends to it.
	 */
	private List<CollectEntity> collectEntities;
	/**
	 * Subjects filled by getSubjectList_Action; tabSubjectId reads only its first three entries.
	 */
	private List<CommentEntivity> commentEntivities;
	private ListView listView;
	private AudioCourseListAdapter adapter;
	private ProgressDialog progressDialog;
	private AsyncHttpClient httpClient;
	private TextView te_message, te_policy, te_wisdom, title;
	/**
	 * Page number sent as currentPage, starting at 1; pull-up increments it, and tab switches and
	 * pull-down reset it to 1.
	 */
	private int page = 1;
	/**
	 * Read from intent extras, each defaulting to 0 when missing.
	 */
	private int subjectId, typeId;
	private String nameString;
	private LinearLayout back;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Selected tab, 1 to 3; it stays 0 if the name extra matches none of the three tab names, and
	 * tabSubjectId then takes its last branch.
	 */
	private int tab;
	private int subjectIdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courselist);
		// Must run before initView, which reads nameString for the title and subjectId for the
		// first request.
		getIntenMessage();
		initView();
		addClick();
	}

	private void initView() {
		httpClient = new AsyncHttpClient();
		progressDialog = new ProgressDialog(this);
		listView = (ListView) findViewById(R.id.cl_listView);
		collectEntities = new ArrayList<CollectEntity>();
		message = (LinearLayout) findViewById(R.id.cl_message_te);
		policy = (LinearLayout) findViewById(R.id.cl_policy_te);
		wisdom = (LinearLayout) findViewById(R.id.cl_wisdom_te);
		te_message = (TextView) findViewById(R.id.cl_te_message);
		te_policy = (TextView) findViewById(R.id.cl_te_policy);
		te_wisdom = (TextView) findViewById(R.id.cl_te_wisdom);
		title = (TextView) findViewById(R.id.cl_title);
		title.setText(nameString);
		commentEntivities = new ArrayList<CommentEntivity>();
		back = (LinearLayout) findViewById(R.id.backImageViewcoll);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.cl_scrollview);
		// BOTH enables pull-down and pull-up, which arrive in onPullDownToRefresh and
		// onPullUpToRefresh through the listener set in addClick.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// The intent must carry a "name" extra, because equals is called on nameString.
		if (nameString.equals("经营管理")) {
			tab = 1;
			message.setBackgroundResource(R.drawable.backgroundb);
			te_message.setTextColor(getResources().getColor(R.color.white));
		} else if (nameString.equals("经济政策")) {
			tab = 2;
			policy.setBackgroundResource(R.drawable.backgroundb);
			te_policy.setTextColor(getResources().getColor(R.color.white));
		} else if (nameString.equals("国学智慧")) {
			tab = 3;
			wisdom.setBackgroundResource(R.drawable.backgroundb);
			te_wisdom.setTextColor(getResources().getColor(R.color.white));
		}

		// The first page uses the subjectId from the intent, not tabSubjectId; both requests here
		// show the same progressDialog.
		getCourseListBySubject(page, subjectId, typeId);
		getSubjectList_Action();
	}

	private void addClick() {
		message.setOnClickListener(this);
		policy.setOnClickListener(this);
		wisdom.setOnClickListener(this);
		back.setOnClickListener(this);
		mScrollView.setOnRefreshListener(this);
	}

	/**
	 * 获取intent传入的值
	 */
	public void getIntenMessage() {
		Intent intent = getIntent();
		subjectId = intent.getIntExtra("subjectId", 0);
		typeId = intent.getIntExtra("typeId", 0);
		nameString = intent.getStringExtra("name");
	}

	/**
	 * 根据主题获取课程列表
	 * 
	 * @param page
	 * @param subjectId
	 * @param typeId
	 */
	public void getCourseListBySubject(int page, int subjectId, int typeId) {
		RequestParams params = new RequestParams();
		params.put("currentPage", page);
		params.put("subjectId", subjectId);
		params.put("typeId", typeId);
		Log.i("lala", Address.COURSELISTBYSUBJECTT_ACTION + "?" + params + "...");
		httpClient.post(Address.COURSELISTBYSUBJECTT_ACTION, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						Constant.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {

						Constant.exitProgressDialog(progressDialog);
						// Called on both success and failure, so the pull indicator stops
						// whichever way the request ends.
						mScrollView.onRefreshComplete();
						try {
							// An empty body leaves the list and adapter unchanged.
							if (!TextUtils.isEmpty(data)) {
								CollectEntity collectEntity = JSON.parseObject(
										data, CollectEntity.class);
								List<CollectEntity> list = collectEntity
										.getEntity().getCourseList()
										.getPageResult();
								// A false jumpType counts as a failed fetch, so only a message is
								// shown and the list is not touched.
								if (!collectEntity.isJumpType()) {
									ShowUtils.showMsg(
											Activiy_CourseList.this, "获取数据失败");
								} else {
									// An empty page still falls through to rebind the adapter, so
									// rows from earlier pages stay visible.
									if (list.size() != 0) {

										for (int i = 0; i < list.size(); i++) {
											collectEntities.add(list.get(i));
										}
									} else {
										ShowUtils.showMsg(
												Activiy_CourseList.this,
												"暂无相关课程");
									}
									// A new adapter is built over the shared list on each success
									// instead of notifying the old one.
									adapter = new AudioCourseListAdapter(
											Activiy_CourseList.this,
											collectEntities);
									listView.setAdapter(adapter);

								}
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Constant.exitProgressDialog(progressDialog);
						mScrollView.onRefreshComplete();

					}
				});
	}

	/**
	 * 获取课程主题列表
	 */
	public void getSubjectList_Action() {
		// A GET with no parameters; entries are appended and never cleared, and the only caller is
		// initView.
		httpClient.get(Address.SUBJECTLIST_ACTION,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						Constant.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {

						Constant.exitProgressDialog(progressDialog);
						try {
							CommentEntivity commentEntivity = JSON.parseObject(
									data, CommentEntivity.class);
							// On success, every returned subject is appended in order, which fixes
							// the tab-to-index mapping used by tabSubjectId.
							if (!commentEntivity.isJumpType()) {
								ShowUtils
										.showMsg(Activiy_CourseList.this, "获取数据失败");
							} else {
								List<CommentEntivity> list = commentEntivity
										.getEntity();
								for (int i = 0; i < list.size(); i++) {
									commentEntivities.add(list.get(i));
								}
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Constant.exitProgressDialog(progressDialog);
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each tab case follows the same steps: record tab, set the title, swap highlights, reset
		// page to 1, clear the list, then request that tab's fixed id.
		switch (v.getId()) {
		case R.id.cl_message_te:
			tab = 1;
			title.setText("经营管理");
			message.setBackgroundResource(R.drawable.backgroundb);
			te_message.setTextColor(getResources().getColor(R.color.white));
			policy.setBackgroundResource(R.drawable.backgrounda);
			te_policy.setTextColor(getResources()
					.getColor(R.color.TextColorBlack));
			wisdom.setBackgroundResource(R.drawable.backgrounda);
			te_wisdom.setTextColor(getResources()
					.getColor(R.color.TextColorBlack));
			page = 1;
			collectEntities.clear();
			// 126 is the same id tabSubjectId returns for tab 1 while the subject list has fewer
			// than three entries.
			getCourseListBySubject(page, 126, typeId);
			break;
		case R.id.cl_policy_te:
			tab = 2;
			title.setText("经济政策");
			policy.setBackgroundResource(R.drawable.backgroundb);
			te_policy.setTextColor(getResources().getColor(R.color.white));
			message.setBackgroundResource(R.drawable.backgrounda);
			te_message.setTextColor(getResources()
					.getColor(R.color.TextColorBlack));
			wisdom.setBackgroundResource(R.drawable.backgrounda);
			te_wisdom.setTextColor(getResources()
					.getColor(R.color.TextColorBlack));
			page = 1;
			collectEntities.clear();
			getCourseListBySubject(page, 127, typeId);
			break;
		case R.id.cl_wisdom_te:
			tab = 3;
			title.setText("国学智慧");
			wisdom.setBackgroundResource(R.drawable.backgroundb);
			te_wisdom.setTextColor(getResources().getColor(R.color.white));
			message.setBackgroundResource(R.drawable.backgrounda);
			te_message.setTextColor(getResources()
					.getColor(R.color.TextColorBlack));
			policy.setBackgroundResource(R.drawable.backgrounda);
			te_policy.setTextColor(getResources()
					.getColor(R.color.TextColorBlack));
			page = 1;
			collectEntities.clear();
			getCourseListBySubject(page, 128, typeId);
			break;

		case R.id.backImageViewcoll:
			// The back container closes the activity.
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 下拉刷新，重新加载数据
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Resetting page and clearing before the request makes the response replace the list
		// instead of adding to it.
		page = 1;
		collectEntities.clear();
		subjectIdd = tabSubjectId();
		getCourseListBySubject(page, subjectIdd, typeId);
	}

	/**
	 * 上拉加载.自动加载更多数据
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// The page is advanced before the request, and the list is not cleared, so the next page
		// is appended below.
		page = page + 1;
		subjectIdd = tabSubjectId();
		getCourseListBySubject(page, subjectIdd, typeId);
	}

	/**
	 * tab 1, 2 and 3 map to indexes 0, 1 and 2 of the subject list. Until getSubjectList_Action
	 * succeeds, the tabs' own fixed ids stand in.
	 */
	private int tabSubjectId() {
		// With fewer than three subjects the fixed ids are used, so tab 2 gives 127; with three or
		// more, tab 2 gives the subjectId of entry 1.
		if (commentEntivities.size() < 3) {
			return tab == 1 ? 126 : tab == 2 ? 127 : 128;
		} else if (tab == 1) {
			return commentEntivities.get(0).getSubjectId();
		} else if (tab == 2) {
			return commentEntivities.get(1).getSubjectId();
		} else {
			return commentEntivities.get(2).getSubjectId();
		}
	}

}
