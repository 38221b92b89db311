/*
 * Shows a paged list of comments for the course whose id comes in the intent's "courseId" extra,
 * and lets the user post a new comment. onCreate reads that id, checks the network, binds the
 * views and, when online, fetches page 1 through Volley; each tap on the footer button fetches the
 * next page, whose rows are appended to commentList before a fresh MyAdapter is set. Tapping the
 * bottom bar swaps it for an input row with the keyboard open. A submit needs a network and a
 * stored userId other than 0; it URL-encodes the text, posts it, then clears the list and reloads
 * page 1. userId is read from the "userId" preferences in initView and onResume, and MyAdapter
 * uses it too.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CommentEntivity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;
import com.talneren.view.NoScrollListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Comment extends BaseActivity {
	private NoScrollListView comment_listView;
	private CommentEntivity commentEntivity;
	private EditText comment_editText;
	private RelativeLayout relative_layout;
	private LinearLayout linearLayout;
	private LinearLayout shuru_kuang_layout;//输入框布局
	private Button comment_button;
	private ProgressDialog dialog;
	/**
	 * Network state from onCreate, refreshed on each submit; initView fetches only when it is
	 * true.
	 */
	private boolean available;
	private View foot;
	private Button LoadMore;
	/**
	 * One-based page number sent with the list request. It is raised before each "load more" fetch
	 * and set back to 1 after a successful post.
	 */
	private int currentPage = 1;
	private String dataString;
	/**
	 * 0 means no login: submit then asks the user to log in, and rows show a fixed name.
	 */
	private int userId;
	String str;
	/**
	 * Holds every loaded page in order. MyAdapter reads it directly, so new pages add rows rather
	 * than replacing them.
	 */
	private List<CommentEntivity> commentList = new ArrayList<CommentEntivity>();
	private int courseId;
	private String content;
	/**
	 * Message 0 dismisses the dialog, shows the "returnMessage" parsed from dataString and closes
	 * the input row; message 1 only dismisses the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					Constant.exitProgressDialog(dialog);
					String message = new JSONObject(dataString).getString("returnMessage");
					comment_editText.setText("");
					// 得到InputMethodManager的实例，隐藏软键盘
					InputMethodManager inputManager = (InputMethodManager) comment_editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// 隐藏软键盘
					inputManager.hideSoftInputFromWindow(
							comment_editText.getWindowToken(), 0);
					// The input row and the bottom bar are never both visible.
					shuru_kuang_layout.setVisibility(View.GONE);
					relative_layout.setVisibility(View.VISIBLE);
					ShowUtils.showMsg(Activity_Comment.this, message);
				} catch (Exception e) {
					Constant.exitProgressDialog(dialog);
					e.printStackTrace();
				}
				break;
			case 1:
				Constant.exitProgressDialog(dialog);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Must run before initView, because the first list request built there uses courseId.
		getIntentMessage();
		// 判断是否有网络
		available = HttpManager.isNetworkAvailable(this);
		initView();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again, so a login made after this screen opened counts for the rows and the submit.
		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
		comment_listView.invalidateViews();
	}

	public void getIntentMessage() {
		// With no extra, courseId is 0 and that value is sent to the server.
		courseId = getIntent().getIntExtra("courseId", 0);
	}

	private void initView() {
		SharedPreferences idpreferences = getSharedPreferences("userId", MODE_PRIVATE);
		userId = idpreferences.getInt("id", 0);
		dialog = new ProgressDialog(this);
		comment_listView = (NoScrollListView) findViewById(R.id.comment_listView);
		foot = getLayoutInflater().inflate(R.layout.loadmore, null);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayouts);
		shuru_kuang_layout = (LinearLayout) findViewById(R.id.comment_item_layout);
		relative_layout = (RelativeLayout) findViewById(R.id.relative_layout);
		comment_editText = (EditText) findViewById(R.id.comment_edittext);
		// The footer is added before any adapter is set, which older ListView versions require.
		comment_listView.addFooterView(foot);
		LoadMore = (Button) foot.findViewById(R.id.loadMoreButton);
		comment_button = (Button) findViewById(R.id.comment_submit);
		// Offline, no request is made and the list stays empty until a tap on "load more".
		if (available) {
			Constant.showProgressDialog(dialog);
			getVolleyData();
		}
	}

	private void addListener() {
		// The activity is itself the click and focus listener; onClick below dispatches on the
		// view id.
		linearLayout.setOnClickListener(this);
		comment_button.setOnClickListener(this);
		comment_editText.setOnFocusChangeListener(this);
		LoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page number rises before the request, so after page 1 the first tap asks for
				// page 2.
				currentPage++;
				Constant.showProgressDialog(dialog);
				getVolleyData();
			}
		});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus changes are only logged here.
		super.onFocusChange(v, hasFocus);
		if (hasFocus) {
			Log.i("lala", "获取焦点。。。。。。");
		} else {
			Log.i("lala", "失去。。。。。。");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayouts:
			relative_layout.setVisibility(View.GONE);
			shuru_kuang_layout.setVisibility(View.VISIBLE);
			// Both flags are set so that requestFocus can succeed and the keyboard has a target.
			comment_editText.setFocusable(true);
			comment_editText.setFocusableInTouchMode(true);
			comment_editText.requestFocus();
			// 得到InputMethodManager的实例
			InputMethodManager inputManager = (InputMethodManager) comment_editText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// 显示软键盘
			inputManager.showSoftInput(comment_editText, 0);
			break;
		case R.id.comment_submit:
			// 判断是否有网络
			available = HttpManager.isNetworkAvailable(this);
			if (!available) {
				return;
			} else {
				// Without a login, the draft is dropped and the input row closes, as after a post.
				if(userId==0){
					ShowUtils.showDiaLog(this, "登陆", "你还没有登陆，是否去登陆？", Activity_Login.class);
					comment_editText.setText("");
					// 得到InputMethodManager的实例，隐藏软键盘
					InputMethodManager inputManagers = (InputMethodManager) comment_editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// 隐藏软键盘
					inputManagers.hideSoftInputFromWindow(
							comment_editText.getWindowToken(), 0);
					shuru_kuang_layout.setVisibility(View.GONE);
					relative_layout.setVisibility(View.VISIBLE);
				}else{
					try {
						// Encoded as UTF-8 form text, e.g. "a b" becomes "a+b", before it becomes
						// the "content" parameter.
						content = URLEncoder.encode(comment_editText
								.getText().toString(), "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Empty input encodes to "", so it only shows a prompt; whitespace such as two
					// spaces encodes to "++" and is sent.
					if (!TextUtils.isEmpty(content) && !content.equals("")
							&& content != null) {
						Constant.showProgressDialog(dialog);
						getVolleyData(userId, courseId, content);
					} else {
						ShowUtils.showMsg(this, "请输入内容！");
					}
				}
				}
			break;

		default:
			break;
		}
	}

	/**
	 * GETs page currentPage for courseId. A success has jumpType true and rows in
	 * entity.pageResult; otherwise returnMessage is shown.
	 */
	private void getVolleyData() {
		Log.i("inff", Address.get_Comment_List(currentPage, courseId) + "：评论");
		StringRequest request = new StringRequest(Address.get_Comment_List(
				currentPage, courseId), new Response.Listener<String>() {

					public void onResponse(String response) {
						Constant.exitProgressDialog(dialog);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null) {
								boolean success = jsonObject
										.getBoolean("jumpType");
								String msgs = jsonObject
										.getString("returnMessage");
								if (success) {
									JSONObject jsonObjectEntity = jsonObject
											.getJSONObject("entity");
									JSONArray pageResult = jsonObjectEntity
											.getJSONArray("pageResult");
									// An empty page means no more comments: hide the footer.
									// currentPage is not rolled back, so a later "load more"
									// continues from the advanced page.
									if (pageResult == null
											|| pageResult.length() == 0) {
										ShowUtils.showMsg(
												Activity_Comment.this, "无更多评论");
										foot.setVisibility(View.GONE);
										// After a post cleared the list, the list must learn it is empty.
										comment_listView.setAdapter(new MyAdapter());
									} else {
										// Each row's five string fields are copied into a new
										// entity. A missing key throws a JSONException that the
										// catch below logs, so the rest of that page is not added.
										for (int i = 0; i < pageResult.length(); i++) {
											commentEntivity = new CommentEntivity();
											commentEntivity
													.setAssContext(pageResult
															.getJSONObject(i)
															.getString(
																	"assContext"));
											commentEntivity
													.setAssTime(pageResult
															.getJSONObject(i)
															.getString(
																	"assTime"));
											commentEntivity
											.setAssTitle(pageResult
													.getJSONObject(i)
													.getString(
															"assTitle"));
											commentEntivity
											.setCusname(pageResult
													.getJSONObject(i)
													.getString(
															"cusname"));
											commentEntivity
											.setVerifyTime(pageResult
													.getJSONObject(i)
													.getString(
															"verifyTime"));
											commentList.add(commentEntivity);
										}
										// A new adapter is set instead of notifying the old one,
										// which rebuilds the view from the whole commentList.
										MyAdapter adapter = new MyAdapter();
										comment_listView.setAdapter(adapter);
										return;
									}

								} else {
									ShowUtils.showMsg(Activity_Comment.this,
											msgs);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or server error only the dialog is closed and a failure
						// toast shown.
						Constant.exitProgressDialog(dialog);
						ShowUtils.showMsg(getApplicationContext(), "获取数据失败");
					}
				});
		VolleyUtils.getQueue(getApplicationContext()).add(request);
	}

	/**
	 * POSTs the comment as form fields; the parameters are final so getParams below can read them.
	 */
	private void getVolleyData(final int userId, final int courseId,
			final String commentContent) {
		StringRequest request = new StringRequest(Method.POST,
				Address.SUBMIT_COMMENT, new Response.Listener<String>() {

					public void onResponse(String response) {
						Constant.exitProgressDialog(dialog);
						Log.i("inff", response + "：提交");
						try {
							JSONObject jsonObject = new JSONObject(response);
							// If the response lacks returnMessage, the catch skips the reset, the
							// reload and the toast.
							String msg = jsonObject.getString("returnMessage");
							comment_editText.setText("");
							// 得到InputMethodManager的实例，隐藏软键盘
							InputMethodManager inputManager = (InputMethodManager) comment_editText
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							// 隐藏软键盘
							inputManager.hideSoftInputFromWindow(
									comment_editText.getWindowToken(), 0);
							shuru_kuang_layout.setVisibility(View.GONE);
							relative_layout.setVisibility(View.VISIBLE);
							// The list is cleared and page 1 reloaded, otherwise the refetched page
							// would be appended after the old rows. "Load more" is offered again.
							currentPage = 1;
							commentList.clear();
							foot.setVisibility(View.VISIBLE);
							// This reload runs with page 1 and an empty list, so the list ends up
							// holding only the server's current first page.
							getVolleyData();
							ShowUtils.showMsg(Activity_Comment.this, msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Constant.exitProgressDialog(dialog);
						ShowUtils.showMsg(getApplicationContext(), "获取数据失败");
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The ids are sent as decimal strings; the content is the already encoded text.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId + "");
				map.put("courseId", courseId + "");
				map.put("content", commentContent + "");
				return map;
			}
		};
		VolleyUtils.getQueue(getApplicationContext()).add(request);
	}

	/**
	 * Draws rows straight from the activity's commentList and userId, so it has no data of its
	 * own.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The list position serves as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// The first use inflates the row and keeps its three text views in a tag; recycled
			// rows reuse them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_comment,
						null);
				holder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
				holder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
				holder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The name depends on the viewer's login, not on the comment: with userId 0 every row
			// shows the same fixed name. onResume's invalidateViews redraws rows after a login.
			if (userId == 0) {
				holder.comment_name.setText("侠客");
			} else {
				holder.comment_name.setText(commentList.get(position).getCusname());
			}
			holder.comment_time.setText(commentList.get(position).getAssTime());
			// Only non-empty content is set, and Html.fromHtml renders any markup tags in it.
			if (commentList.get(position).getAssContext() != null
					&& !commentList.get(position).getAssContext().equals("")) {
				holder.comment_content.setText(Html.fromHtml(commentList.get(
						position).getAssContext()));
			}
			return convertView;
		}

		/**
		 * Caches the name, time and content views of one row.
		 */
		class ViewHolder {
			private TextView comment_name;
			private TextView comment_time;
			private TextView comment_content;
		}

	}
}
