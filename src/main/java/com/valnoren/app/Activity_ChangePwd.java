/*
 * Lets the signed-in user change their password. onCreate reads the user id, and initView wires
 * the back row and the confirm button. onClick checks the three fields and the network before
 * setNewPwd posts the old and new passwords. The reply reaches responseHandler, which closes the
 * progress dialog and then either finishes the screen or shows the server's message. The single
 * dialog field is shown on the click path and dismissed in each branch of the handler.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talneren.base.BaseActivity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 描述：修改密码
 *
 */
public class Activity_ChangePwd extends BaseActivity {
	private ProgressDialog dialog;
	private AsyncHttpClient httpClient;
	private Button sure_btn;
	private LinearLayout mLayout;
	private EditText et_old,et_new,et_confirm;
	private String newPwdString,confirmPwdString,oldPwdString;
	private SharedPreferences mPreferences;
	private int userId;
	String data ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreferences = getSharedPreferences("userId", MODE_PRIVATE);
		// The id is stored under key "id" in the "userId" preferences file; 0 is used when nothing
		// has been saved.
		userId = mPreferences.getInt("id", 0);
		setContentView(R.layout.activity_changepwd);
		initView();
	}

	private void initView() {
		httpClient = new AsyncHttpClient();
		mLayout = (LinearLayout)findViewById(R.id.backLayout);
		mLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_old = (EditText)findViewById(R.id.oldpass);
		et_new = (EditText)findViewById(R.id.newpass);
		et_confirm = (EditText)findViewById(R.id.querenpass);
		sure_btn = (Button)findViewById(R.id.surebutton);
		// The activity itself is the listener, so taps on the confirm button reach onClick below.
		sure_btn.setOnClickListener(this);
		
		// One dialog is created here and reused for every request.
		dialog = new ProgressDialog(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.surebutton:
			//判断网络是否可用
			isNetwork();
			// The warning above only shows a message; these checks still run, and connectivity is
			// tested again before anything is sent.
			oldPwdString = et_old.getText().toString();
			newPwdString = et_new.getText().toString();
			confirmPwdString = et_confirm.getText().toString();
			if (TextUtils.isEmpty(oldPwdString)) {
				ShowUtils.showMsg(this, "原密码不正确");
			} else if (TextUtils.isEmpty(newPwdString)) {
				ShowUtils.showMsg(this, "密码不能为空！");
			} else if (TextUtils.isEmpty(confirmPwdString)) {
				ShowUtils.showMsg(this, "确认密码不能为空！");
			} else if (!newPwdString.equals(confirmPwdString)) {
				ShowUtils.showMsg(this, "输入的密码不对应,请重新输入");
			} else if (6 <= confirmPwdString.length() && confirmPwdString.length() <= 20){
				boolean flag = HttpManager.isNetworkAvailable(this);
				if(flag){
					// The dialog stays up until responseHandler dismisses it.
					Constant.showProgressDialog(dialog);
				try {
					setNewPwd(userId, confirmPwdString,oldPwdString);
				} catch (Exception e) {

				}
			}else {
				Constant.exitProgressDialog(dialog);
				ShowUtils.showMsg(getApplicationContext(), "网络不可用,请检查网络");
			}
			} else {
				ShowUtils.showMsg(this, "密码只能长度只能为：6--20之间..");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the form fields oldPwd and newPwd to the address built from userId. The newPwd value
	 * is read from the newPwdString field, which onClick has just made equal to confirmPwdString.
	 * A new client is created on each call.
	 */
	public void setNewPwd(int userId, String confirmPwdString, String oldPwdString) {
		httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("oldPwd", oldPwdString);
		params.put("newPwd", newPwdString);
		httpClient.post(Address.UPDATEPASSWORD(userId), params, responseHandler);
	}

	/**
	 * 处理修改密码请求结果的handler
	 */
	private JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {

			try {
				// When jumpType is true the change succeeded and the screen closes; in both cases
				// returnMessage is shown to the user.
				boolean isLogin = response.getBoolean("jumpType");
				String str = response.getString("returnMessage");
				if (isLogin == true) {
					ShowUtils.showMsg(Activity_ChangePwd.this, str);
					Constant.exitProgressDialog(dialog);
					finish();
				} else {
					Constant.exitProgressDialog(dialog);
					ShowUtils.showMsg(Activity_ChangePwd.this, str);
				}
			} catch (JSONException e1) {
				// A reply without jumpType or returnMessage ends here, so the dialog is still
				// dismissed.
				Constant.exitProgressDialog(dialog);
				e1.printStackTrace();
			}
		};

		@Override
		public void onFailure(int statusCode, Header[] headers,
				java.lang.Throwable throwable,
				org.json.JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Constant.exitProgressDialog(dialog);
			ShowUtils.showMsg(Activity_ChangePwd.this, "网络异常！");
		};

	}; // end responseHandler

	// 判断网络
		public void isNetwork() {
			// This is reused by the confirm button's click path as an early, warning-only check.
			boolean flag = HttpManager
					.isNetworkAvailable(this);
			if (!flag) {
				ShowUtils.showMsg(this, "网络不可用，请检查网络设置..");
			}
		}
}
