/*
 * Validates the typed feedback, URL-encodes it and sends it in a GET with the stored user id, then
 * shows the server's reply and closes on success.
 */
package com.valnoren.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.base.BaseActivity;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: sends the user's text as a message to the service.
 */
public class Activity_Feedback extends BaseActivity {
	private EditText feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_layout) {
			finish();
			return;
		}
		String content = feedbackText.getText().toString().trim();
		// Checked after trim, so text made only of spaces is refused.
		if (TextUtils.isEmpty(content)) {
			ShowUtils.showMsg(this, "请输入反馈内容");
			return;
		}
		// The stored id, or 0 when no one is logged in; the request is still sent with 0.
		int userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
		try {
			// Encoded because the text goes into the URL built for the GET; every Java platform
			// must support UTF-8, so the catch is not expected to run.
			content = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return;
		}
		new AsyncHttpClient().get(Address.getFreeBack_Url(userId, content), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				try {
					JSONObject object = new JSONObject(response);
					ShowUtils.showMsg(Activity_Feedback.this, object.getString("returnMessage"));
					// The reply's message shows either way; the screen closes only when jumpType
					// is true, and a reply without these keys counts as a failure.
					if (object.getBoolean("jumpType")) {
						finish();
					}
				} catch (JSONException e) {
					ShowUtils.showMsg(Activity_Feedback.this, "提交失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				ShowUtils.showMsg(Activity_Feedback.this, "提交失败");
			}
		});
	}
}
