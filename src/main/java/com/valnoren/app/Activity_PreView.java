/*
 * Shows one reading item as HTML in a ProgressWebView and lets the user step to the previous or
 * next item. onCreate reads the user id from preferences and the id and sellId extras, then
 * initView loads a page for the item into the web view and calls getHttpData. getHttpData fetches
 * the item's JSON, sets the header title, stores the neighbouring voIds in upVoId and downVoId,
 * and replaces the web view content with the item's txtContent HTML. The up and down layouts call
 * getHttpData again with those stored ids.
 */
package com.valnoren.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.base.BaseActivity;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;
import com.talneren.view.ProgressWebView;

import org.apache.http.Header;
import org.json.JSONObject;

public class Activity_PreView extends BaseActivity implements
		View.OnLongClickListener {

	private int id;
	private int sellId;
	private String titleString;
	private ProgressWebView preview_text;
	private LinearLayout back_layout;
	private TextView mTextView;
	private ProgressDialog progressDialog;
	private AsyncHttpClient httpClient;
	private LinearLayout uponelinea, downonelinea;
	/**
	 * Set by each successful getHttpData. They stay 0 until the first response arrives, so an
	 * earlier tap requests voId 0.
	 */
	private int upVoId, downVoId;
	private RelativeLayout load;
	private int userid;
	private SharedPreferences mPreferences; // 内部存储文件对象
	private ScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		back_layout = (LinearLayout) findViewById(R.id.preview_back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPreferences = getSharedPreferences("userId", MODE_PRIVATE);
		userid = mPreferences.getInt("id", 0);

		Intent intent = getIntent();
		// id and sellId default to 0 when absent. They must be read before initView, which builds
		// the page URL from them.
		id = intent.getIntExtra("id", 0);
		sellId = intent.getIntExtra("sellId", 0);
		titleString = intent.getStringExtra("title");
		initView();

	}

	/**
	 * Shows the dialog and requests the item by voId and userid. On success with jumpType true, it
	 * updates the title, the neighbour ids and the HTML. Otherwise it shows returnMessage or a
	 * failure message.
	 */
	private void getHttpData(int id) {
		Log.i("lrannn",
				"http://www.appserver.example/front/webapp!getVedio.action?voId=" + id
						+ "&userId=" + userid);
		Constant.showProgressDialog(progressDialog);
		httpClient.get("http://www.appserver.example/front/webapp!getVedio.action?voId="
				+ id + "&userId=" + userid, new TextHttpResponseHandler() {

			private String title;

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// The dialog is closed before parsing, so it closes even when parsing fails.
				Constant.exitProgressDialog(progressDialog);
				try {
					if (!TextUtils.isEmpty(arg2)) {
						JSONObject object = new JSONObject(arg2);
						String returnMessage = object.getString("returnMessage");
						boolean success = object.getBoolean("jumpType");
						if (success) {
							load.setVisibility(View.VISIBLE);
							JSONObject object2 = object.getJSONObject(
									"entity").getJSONObject("vedio");
							final String textContent = object2
									.getString("txtContent");
							// A missing vedioUp or vedioDown throws. The catch below then skips
							// every later step, leaving the title and content as they were.
							upVoId = object.getJSONObject("entity")
									.getJSONObject("vedioUp").getInt("voId");
							downVoId = object.getJSONObject("entity")
									.getJSONObject("vedioDown").getInt("voId");
							title = object.getJSONObject("entity")
									.getJSONObject("vedio").getString("voName");
							mTextView.setText(title);
							// Loading HTML with a null base URL replaces whatever page the view
							// showed before.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									preview_text.loadDataWithBaseURL(null,
											textContent,
											"text/html", "utf-8", null);
								}
							});

						} else {
							ShowUtils.showMsg(Activity_PreView.this, returnMessage);
						}
					}

				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				Constant.exitProgressDialog(progressDialog);
				ShowUtils.showMsg(Activity_PreView.this, "获取数据失败");
			}
		});
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		mTextView = (TextView) findViewById(R.id.readmain_topLogo);
		httpClient = new AsyncHttpClient();
		progressDialog = new ProgressDialog(this);
		preview_text = (ProgressWebView) findViewById(R.id.preview_text);
		uponelinea = (LinearLayout) findViewById(R.id.uponelinea);
		downonelinea = (LinearLayout) findViewById(R.id.downonelinea);
		uponelinea.setOnClickListener(this);
		downonelinea.setOnClickListener(this);

		load = (RelativeLayout) findViewById(R.id.load);
		mScrollView = (ScrollView) findViewById(R.id.preview_scroll);

		// A plain WebViewClient makes links open inside this view instead of handing them off to a
		// browser.
		preview_text.getSettings().setJavaScriptEnabled(true);
		preview_text.setWebViewClient(new WebViewClient());
		preview_text.loadUrl("http://phone.appserver.example/mobile/course/text/info/" +
				id
				+ "?sellId="
				+ sellId
				+ "&userId="
				+ userid);
		// Before 4.2 a page could reach any public method of the bridge by reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			preview_text.addJavascriptInterface(new HtmlChangeTitle(this),
					"JavascriptInterface");
		}
		// Called after loadUrl, so the fetched HTML replaces that page once the response arrives.
		getHttpData(id);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true marks the long click as handled.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.uponelinea:
			Constant.showProgressDialog(progressDialog);
			// Scrolls back to the top before the neighbouring item loads into the same view.
			mScrollView.scrollTo(0, 0);
			getHttpData(upVoId);
			break;
		case R.id.downonelinea:
			Constant.showProgressDialog(progressDialog);
			mScrollView.scrollTo(0, 0);
			getHttpData(downVoId);
			break;
		default:
			break;
		}

	}

	/**
	 * Exposed to page scripts under the name "JavascriptInterface". changeTitle shows the string
	 * it receives as a message.
	 */
	class HtmlChangeTitle {
		private Context mContext;

		public HtmlChangeTitle(Context context) {
			mContext = context;
		}

		public void changeTitle(String url) {
			ShowUtils.showMsg(mContext, url);
		}
	}
}
