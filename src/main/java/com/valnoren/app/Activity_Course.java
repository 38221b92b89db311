/*
 * Shows one course's details, using the course id, user id and optional JSON string passed in the
 * launching Intent. If the Intent carries JSON it is parsed at once; otherwise sellId and userId
 * are posted to the course-details address and the response is parsed instead. getCourse maps the
 * fastjson result onto shared fields, and setValue then reads those fields to fill the teacher
 * views, the HTML detail page and the teacher photo. The Intent must be read before initView,
 * because initView uses those values to choose its data source.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CollectEntity;
import com.talneren.entivity.ContextEntity;
import com.talneren.entivity.TeacherEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;

import org.apache.http.Header;

/*
 * 课程主界面
 * */
public class Activity_Course extends BaseActivity {

	private String backMessage;
	private TextView courseTitle, courseTeacher, pricetext,
			courseTeacher_show;
	private WebView vWebView;

	private String dataString;
	private String data;
	/**
	 * Sell-way part of the parsed entity; it supplies the course name, detail HTML and price.
	 */
	private CollectEntity jsonObjectCourse;
	// 课程
	private ContextEntity jsonObjectEntity;

	// 老师
	private TeacherEntity teacherEntity;
	private int price;
	private int commonId, userId;
	/**
	 * Filled by getCourse and read afterwards by setValue.
	 */
	private String name, context, teacherName, teacherImageUrl;
	private AsyncHttpClient httpClient;
	private ProgressDialog mdialog;
	private ContextEntity contextEntity;
	private ImageLoader mLoader;
	private ImageView teacherPhoto;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, which reads data, userId and commonId to decide how to load
		// the course.
		getIntentMessage();
		setContentView(R.layout.activity_course);
		initView();

	}

	/*
	 * 线程请求,返回String类型
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			String url = Address.getCourse(commonId, userId);
			// This is a blocking fetch on the calling thread; a null result posts message 1 and
			// any other result posts message 0.
			dataString = HttpManager.getStringContent(url);
			if (dataString != null) {
				handler.obtainMessage(0).sendToTarget();
			} else {
				handler.obtainMessage(1).sendToTarget();
			}
		}
	};

	/*
	 * 请求失败时提示
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 1 (the fetch returned null) produces a message; 0 and anything else fall
			// through to default.
			switch (msg.what) {
			case 1:
				ShowUtils.showMsg(Activity_Course.this, "");
				break;
			default:
				break;
			}
		};
	};

	/*
	 * 获取从上个页面传来的数据
	 */

	public void getIntentMessage() {

		Intent intent = getIntent();
		// Missing extras default to 0.
		commonId = intent.getIntExtra("courseId", 0);
		userId = intent.getIntExtra("userId", 0);
		// Null when the extra is absent; initView treats null or empty as a reason to fetch from
		// the server.
		data = intent.getStringExtra("data");
	}

	public void getStringData(int userId, int courseId) {
		RequestParams params = new RequestParams();
		// The course id goes to the server under the key "sellId".
		params.put("sellId", courseId);
		params.put("userId", userId);
		// 创建Post请求
		httpClient.post(Address.COURSE_DETAILS, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String data) {
				// The progress dialog is closed on both success and failure.
				Constant.exitProgressDialog(mdialog);
				// Any exception from parsing here, such as malformed JSON or an empty teacher
				// list, is caught and dropped, so the views keep their previous state.
				try {
					if (!TextUtils.isEmpty(data)) {
						getCourse(data);
					}
					} catch (Exception e) {
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Constant.exitProgressDialog(mdialog);
			}
		});
	}

	/*
	 * 把数据解析
	 */
	private void getCourse(String data) {
		
		// Called on the UI thread, both directly from initView and from the HTTP callback, because
		// it updates views.
		ContextEntity contextEntity = JSON.parseObject(data,
				ContextEntity.class);
		// jumpType acts as the success flag; when it is false only backMessage is kept and no view
		// changes.
		boolean sueccess = contextEntity.isJumpType();
		backMessage = contextEntity.getReturnMessage();

		if (sueccess) {
			teacherEntity = new TeacherEntity();

			jsonObjectEntity = contextEntity.getEntity();

			jsonObjectCourse = jsonObjectEntity.getSellWay();

			// 老师姓名
			teacherName = ((CollectEntity) (jsonObjectEntity.getTeacherList().get(0))).getName();
			// 设置老师姓名
			teacherEntity.setName(teacherName);
			//老师职位
			teacherEntity.setCareer(((CollectEntity) (jsonObjectEntity
					.getTeacherList().get(0))).getCareer());
			// 老师头像
			teacherEntity.setPicPath(((CollectEntity) (jsonObjectEntity
					.getTeacherList().get(0))).getPicPath());

			// 课程名
			name = jsonObjectCourse.getSellName();
			courseTitle.setText(name);
			// 课程内容
			context = jsonObjectCourse.getDetail();
			// 课程价格
			price = jsonObjectCourse.getSellPrice();
			// A zero price takes its own branch, while a price such as 199 is shown as "199".
			if (price != 0) {
				pricetext.setText(price + "");
			} else {
				pricetext.setText("");
			}
			// Must follow the assignments above, since setValue reads teacherName and context from
			// the fields.
			setValue(teacherEntity);
		}
	}

	public void initView() {
		httpClient = new AsyncHttpClient();
		mdialog = new ProgressDialog(this);
		mLoader = ImageLoader.getInstance();
		courseTitle = (TextView) findViewById(R.id.courseTitle);
		pricetext = (TextView) findViewById(R.id.pricetext);
		courseTeacher = (TextView) findViewById(R.id.courseTeacher);
		courseTeacher_show = (TextView) findViewById(R.id.courseTeacher_show);
		teacherPhoto = (ImageView) findViewById(R.id.teacherPhoto);
		vWebView = (WebView) findViewById(R.id.vWebView);
		
		// Data passed in the Intent takes priority over a network request.
		if (!TextUtils.isEmpty(data)) {
			getCourse(data);
		} else {
			getStringData(userId, commonId);
		}
	}

	public void setValue(TeacherEntity teacherEntity) {

		// The career is appended after the teacher's name and the result is run through
		// Html.fromHtml.
		courseTeacher_show.setText(Html
				.fromHtml("" + teacherName + ""
						+ teacherEntity.getCareer()));
		courseTeacher.setText(teacherEntity.getName());
		// A null base URL is passed, and the detail HTML is decoded as UTF-8.
		vWebView.loadDataWithBaseURL(null, context, "text/html", "utf-8", null);
		teacherImageUrl = teacherEntity.getPicPath();
		Log.i("inff", "" + teacherImageUrl);
		// The photo is requested only when a path exists, and that path is appended to
		// IMAGEURL_BASE plus "teacher/".
		if (teacherImageUrl != null) {
			mLoader.displayImage(
					Address.IMAGEURL_BASE + "teacher/" + teacherImageUrl,
					teacherPhoto, ShowUtils.getDisPlay());
		}

	}
}
