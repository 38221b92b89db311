/*
 * Shows a market-observation event article and lets the user sign up for it. When the network is
 * available, the article id is taken from the Intent, the article JSON is fetched with Volley, and
 * the response fills the teacher, time, address, title and HTML content views. The join button is
 * disabled once the article's endDate has passed. Otherwise it opens a bottom dialog whose form is
 * checked field by field and then posted to ADD_JOIN. A long press on the content WebView is
 * consumed.
 */
package com.valnoren.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.base.BaseActivity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.JsonResponseHandler;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;
import com.talneren.view.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情观察详情界面
 */
public class Activity_Details extends BaseActivity implements View.OnLongClickListener {
	
	private ImageView mImageView;
	private CircleImageView circleImageView;
	private TextView mTitle;
	private WebView mWebView;
	private ProgressDialog progressDialog;
	private TextView mTime;
	private String titleString;
	private TextView teacher_intro, teacher_name,mAddress;
	private ImageLoader mLoader;
	private Button mButton;
	private Button btn_join;
	private Dialog mDialog;
	private EditText et_company, et_phone, et_name, et_industryName;
	private int articleId;
	private RelativeLayout load;
	private LinearLayout back_layout;
	private TextView  title;
	private String str = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		mLoader = ImageLoader.getInstance();
		// Shown before the network check; every later path (offline, request error, JSON error,
		// success) dismisses it.
		Constant.showProgressDialog(progressDialog);
		boolean flag = HttpManager.isNetworkAvailable(this);//判断网络是否连接
		if (flag) {
			// The layout is set only when online; offline, initView and the request never run, and
			// only a toast appears.
			setContentView(R.layout.activity_showbusiness);
			// Defaults to 0 when the extra is missing.
			articleId = getIntent().getIntExtra("id", 0);
			initView();
			getVolley(articleId);
		} else {
			Constant.exitProgressDialog(progressDialog);
			ShowUtils.showMsg(this, "网络不可用,请检查网络设置!");
		}
	}
	
	private void getVolley(int articleId) {
		StringRequest stringRequest = new StringRequest(Address.getHangQingUrl(articleId), new Response.Listener<String>() {
			private String endtime;
			private JSONObject jsonObject;
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					String message = object.getString("returnMessage");
					// jumpType is the success flag; when it is false the server's returnMessage is
					// shown as a toast.
					boolean b = object.getBoolean("jumpType");
					if (b) {
						progressDialog.dismiss();
						jsonObject = object.getJSONObject("entity").getJSONObject("article");
						String teacherIntroString = jsonObject.getString("career");
						teacher_intro.setText(teacherIntroString);
						String teacherName = jsonObject.getString("teacherName");
						String teacher_pic = jsonObject.getString("");
						endtime = jsonObject.getString("endDate");
						//得到报名的截至时间
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
						Date parse = format.parse(endtime);
						//得到当前时间
						Date date = new Date();
						// If the current time is past the deadline, the button is made
						// unclickable; otherwise it stays active.
						if (date.getTime() > parse.getTime()) {
							mButton.setText("");
							mButton.setClickable(false);
						} else {
							mButton.setText("");
						}
						String timeString = jsonObject.getString("articleUrl");
						// The articleUrl field fills the time label.
						mTime.setText(timeString);
						String addressString = jsonObject.getString("activityAddr");
						mAddress.setText(addressString);
						mLoader.displayImage("http://static.example/upload/teacher/" + teacher_pic, circleImageView,ShowUtils.getDisPlay());
						teacher_name.setText("    " + teacherName);
						mWebView.loadDataWithBaseURL(null,jsonObject.getString("content"), "text/html", "utf-8", null);
						mTitle.setText(jsonObject.getString("title"));
					} else {
						Constant.exitProgressDialog(progressDialog);
						ShowUtils.showMsg(getApplicationContext(),message);
					}
				} catch (JSONException e) {
					Constant.exitProgressDialog(progressDialog);
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Constant.exitProgressDialog(progressDialog);
				ShowUtils.showMsg(getApplicationContext(), "");
			}
		});
		// The request is added to the queue from VolleyUtils; Volley delivers both listeners on
		// the main thread, so the views can be updated inside them.
		VolleyUtils.getQueue(this).add(stringRequest);

	}

	public void initView() {
		mTime = (TextView) findViewById(R.id.activity_time);
		mAddress = (TextView) findViewById(R.id.activity_address);
		mWebView = (WebView) findViewById(R.id.activity_content);
		mWebView.setOnLongClickListener(this);
		circleImageView = (CircleImageView) findViewById(R.id.teacher_imageView);
		teacher_intro = (TextView) findViewById(R.id.teacher_intro);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) teacher_intro.getLayoutParams();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The margins scale with screen width: 12% left and right and 8% at the bottom, so a 1080
		// px wide screen gives 129 px and 86 px.
		params.leftMargin = (int) (metric.widthPixels * 0.12);
		params.rightMargin = (int) (metric.widthPixels * 0.12);
		params.bottomMargin = (int) (metric.widthPixels * 0.08);
		teacher_intro.setLayoutParams(params);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		mTitle = (TextView) findViewById(R.id.lookrecord);
		mTitle.setText(titleString);
		mButton = (Button) findViewById(R.id.button_join);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowJoinDialog();
			}
		});
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		// The activity itself handles the click, and onClick closes the screen for back_layout.
		back_layout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Each call inflates a new form and a new dialog, replacing mDialog and the EditText fields
	 * from any earlier call.
	 */
	private void ShowJoinDialog() {
		View v = getLayoutInflater().inflate(R.layout.join_layout, null);
		LinearLayout join_layout = (LinearLayout)v.findViewById(R.id.details_join_layout);
		//获取屏幕的宽度，高度，像素密度
		DisplayMetrics mMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		//dilog设置属性
		mDialog = new Dialog(this, R.style.custom_dialog);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(false);
		// The dialog is shown before its window's gravity and animation are set.
		mDialog.show();
		//设置window属性
		Window window = mDialog.getWindow();
		//设置对话框在屏幕底部显示
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);//添加动画
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) join_layout.getLayoutParams();
		// The layout spans the full screen width with a 1% margin on each side, for example 10 px
		// on a 1080 px screen.
		params.width = mMetrics.widthPixels;
		params.leftMargin =  (mMetrics.widthPixels) / 100;
		params.rightMargin = (mMetrics.widthPixels) / 100;
		join_layout.setLayoutParams(params);
		et_company = (EditText) v.findViewById(R.id.join_company);
		et_phone = (EditText) v.findViewById(R.id.join_telephone);
		et_name = (EditText) v.findViewById(R.id.join_name);
		et_industryName = (EditText) v.findViewById(R.id.join_industry_name);
		btn_join = (Button) v.findViewById(R.id.btn_join);
		mImageView = (ImageView) v.findViewById(R.id.back);
		mImageView.setOnClickListener(new View.OnClickListener() {
			//取消对话框的产生
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});

		btn_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String company = et_company.getText().toString();
				String phone = et_phone.getText().toString();
				String Position = et_industryName.getText().toString();
				String email = et_name.getText().toString();
				// Checks run in order, and only the first failing one shows a message; the text
				// read from et_name is the value later sent as applyName.
				if (TextUtils.isEmpty(email)) {
					ShowUtils.showMsg(Activity_Details.this, "姓名不能为空");
				} else if (TextUtils.isEmpty(phone)) {
					ShowUtils.showMsg(Activity_Details.this, "手机号码不能为空");
				} else if (TextUtils.isEmpty(company)) {
					ShowUtils.showMsg(Activity_Details.this, "单位不能为空");
				} else if (TextUtils.isEmpty(Position)) {
					ShowUtils.showMsg(Activity_Details.this, "职位不能为空");
				} else if (TextUtils.isEmpty(email)) {
					ShowUtils.showMsg(Activity_Details.this, "邮箱地址不能为空");
				}
				else if (phone.length() != 11) {
					ShowUtils.showMsg(Activity_Details.this, "请输入正确的手机号码");
				} else {
					//提交信息到后台
					CommitInfoByArticleId(articleId, email, phone, company, Position);
				}
			}
		});
	}
	private void CommitInfoByArticleId(int articleId, String email,String phone, String company, String Position) {
		// A new client is created for each submission.
		AsyncHttpClient client  = new AsyncHttpClient();
		RequestParams params =  new RequestParams();
		//文章id，申请人姓名，手机号码，公司名称，职位
		params.add("articleId", articleId+"");
		params.add("applyName", email);
		params.add("applyMobile", phone);
		params.add("applyCompany", company);
		params.add("applyPosition", Position);
		client.post(Address.ADD_JOIN, params, new JsonResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				ShowUtils.showMsg(Activity_Details.this, "");
				if (mDialog!=null) {
					// On failure the form dialog is closed, and the entered data is lost.
					mDialog.cancel();
				}
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					boolean isSuccess = response.getBoolean("jumpType");
					// The dialog closes only when jumpType is true; otherwise it stays open with
					// the entered values, so the user can submit again.
					if (isSuccess) {
						if (mDialog!=null) {
							mDialog.cancel();
						}
						ShowUtils.showMsg(Activity_Details.this, "");
					}
				} catch (JSONException e) {
					ShowUtils.showMsg(Activity_Details.this, "");
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so the WebView's default long-press behaviour,
		// such as text selection, does not start.
		return true;
	}

}
