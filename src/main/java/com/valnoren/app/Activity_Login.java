/*
 * Signs a user in by restoring remembered credentials into the form, validating the typed name and
 * password, and posting them with a timestamp through Volley. On a successful reply it stores the
 * account data in several preference files and then opens Activity_Tabs. onCreate must open the
 * "PAS" and "lOGINCHECK" preferences before initview, which reads them. The isSingle extra decides
 * where the back bar and back key lead: to Activity_Tabs after DemoApplication drops this screen,
 * or otherwise to a plain finish. The check box state, held in isCheck, decides at submit time
 * whether the password is saved or cleared.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.talneren.apliction.DemoApplication;
import com.talneren.base.BaseActivity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 */
public class Activity_Login extends BaseActivity {
	private LinearLayout back_layout;
	private CheckBox loginCheck;
	private boolean isCheck;
	private EditText etuser;
	private EditText etpassword;
	private Button btn_login;
	private Button btn_reg;
	private String nameString;
	private String passwordString;
	private String checkPassword;
	private String UserName;
	private boolean isSingle;
	/**
	 * Static reference to the most recent instance, set in initview and handed to DemoApplication
	 * when leaving a single sign-in screen.
	 */
	private static Activity_Login activity_Login;
	private boolean secondCheck;
	SharedPreferences sharedPreferences,ischeckpre;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getIntentMessage();
		 sharedPreferences=getSharedPreferences("PAS", MODE_PRIVATE);
		 ischeckpre=getSharedPreferences("lOGINCHECK", MODE_PRIVATE);
		isNetwork();
		initview();
		addListener();
	}
	public static Activity_Login  getInstance()
	{
		// Returns the instance recorded by initview; when none has been recorded, one is built
		// with new instead of through an activity launch.
		if(activity_Login == null)
		{
			activity_Login = new Activity_Login();
		}
		return activity_Login;
	}
	
	private void getIntentMessage() {
		//是否是单点登陆点
		isSingle = getIntent().getBooleanExtra("isSingle", false);
	}
	private void initview() {
		activity_Login = this;
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		loginCheck=(CheckBox) findViewById(R.id.loginCheck);
		etuser=(EditText)findViewById(R.id.etuser);
		etpassword=(EditText)findViewById(R.id.etpassword);
		btn_login=(Button)findViewById(R.id.btn_login);
		btn_reg=(Button)findViewById(R.id.btn_reg);
		dialog=new ProgressDialog(this);
		//获得记掉用户名
		UserName=getSharedPreferences("userName", MODE_PRIVATE).getString("userName", null);
		
		//获取保存了的密码
		checkPassword= sharedPreferences.getString("password", null);
	    //是否记忆
		secondCheck=ischeckpre.getBoolean("LoginBoolean", false);
		//根据上次状态决定是否记住密码
		if(secondCheck){
			loginCheck.setChecked(true);
			isCheck=true;
		}else{
			loginCheck.setChecked(false);
			isCheck=false;
		}
		//输入的账号密码回显
		if(UserName!=null){
			etuser.setText(UserName);
		}
		if(checkPassword!=null){
			etpassword.setText(checkPassword);
		}
	}
	private void addListener() {
		back_layout.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
		loginCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only updates isCheck; nothing is saved until the login button is pressed.
				if(isChecked){
					isCheck=true;
				}else{
					isCheck=false;
				}
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			// 判断是否为单点登录时的点击返回
			if (isSingle) {//如果单点登录的话
				// 点击后直接跳转到应用首页
				DemoApplication.getInstance().SingleLoginExit(activity_Login);//退出单点登陆界面
				Intent intent = new Intent(Activity_Login.this,
						Activity_Tabs.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.btn_reg://跳到注册界面
			startActivity(new Intent(this, Activity_Regist.class));
			break;
		case R.id.btn_login://登陆
			isNetwork();
			nameString = etuser.getText().toString();//用户名
			passwordString = etpassword.getText().toString();//密码
			if (TextUtils.isEmpty(nameString)) {
				//用户名为空的话
				ShowUtils.showMsg(this, "用户名不能为空..");
				break;
			} else if (TextUtils.isEmpty(passwordString)) {
				//密码为空的话
				ShowUtils.showMsg(this, "密码不能为空..");
				break;
			}else if(2>passwordString.length()||passwordString.length()>20){
				//密码不在合理的位数以内的话
				ShowUtils.showMsg(this, "密码只能长度只能为：2--20之间..");
				break;
			}else if(TextUtils.isEmpty(nameString)) {
				//输入你的账号为空的话
				ShowUtils.showMsg(this, "请输入您的账号~");
			}else {
				// The password is saved or cleared before the request is sent, so this happens
				// whether or not the server accepts the login.
				if(isCheck){
					sharedPreferences.edit().putString("password", etpassword.getText().toString()).commit();
					ischeckpre.edit().putBoolean("LoginBoolean", isCheck).commit();
				}else{
					sharedPreferences.edit().putString("password", null).commit();
					ischeckpre.edit().putBoolean("LoginBoolean", isCheck).commit();
				}
				Constant.getSharedPreferencesUserId(this, "userId", MODE_PRIVATE, "id", 0);
				//获取屏幕尺寸
				getPhoneSize();
				// One Date supplies both the stored "time" value and the timestamp query
				// parameter, so the two always match.
				Date date=new Date();
				SharedPreferences mPreferences=getSharedPreferences("timestamp",MODE_PRIVATE);
				mPreferences.edit().putString("time",date.getTime()+"").commit();
				//打开登陆的加载框
				Constant.showProgressDialog(dialog);
				getVolley(nameString,passwordString,date.getTime()+"");
			}
			break;
		}
	}

	private void getVolley(String nameString, String passwordString,String time) {
		StringRequest stringRequest=new StringRequest(Request.Method.POST, Address.GETLOGIN_URL()+"?timestamp="+time, new Response.Listener<String>() {
			private SharedPreferences preferences;
			@Override
			public void onResponse(String response) {

				try {

					// A missing "jumpType" or "returnMessage" key throws JSONException, which the
					// catch below only prints.
					JSONObject object=new JSONObject(response);
					boolean b = object.getBoolean("jumpType");
					String message = object.getString("returnMessage");
					SharedPreferences sharedImage=getSharedPreferences("UserPhoto", MODE_PRIVATE);
					// A jumpType of true means the server accepted the credentials; false shows
					// the server's returnMessage instead.
					if(b){//登陆密码是否正确
						int id = object.getJSONObject("entity").getInt("cusId");
						// The entity text is searched for "photo" before getString is called,
						// because getString throws when the key is absent.
						if(object.getJSONObject("entity").toString().contains("photo"))
						{
							String photo = object.getJSONObject("entity").getString("photo");
							if(photo!=null){
								sharedImage.edit().putString("photo", photo).commit();
							}else{
								sharedImage.edit().putString("photo", null);
							}
						}
						//退出登陆加载框
						Constant.exitProgressDialog(dialog);
						preferences=getSharedPreferences("userId", MODE_PRIVATE);
						SharedPreferences.Editor edit = preferences.edit();
						edit.putInt("id", id);
						edit.commit();
						// Example: companyId 12 with customerType "0" stores 12 and "0"; companyId
						// 12 with type "1", or companyId 0, stores 0 and "customer".
						if(object.getJSONObject("entity").getInt("companyId")!=0&&object.getJSONObject("entity").getString("customerType").equals("0"))
						{
							//保存公司id
							SharedPreferences sp=getSharedPreferences("companyId",MODE_PRIVATE);
							sp.edit().putInt("companyId",object.getJSONObject("entity").getInt("companyId")).commit();
							//保存企业
							SharedPreferences customterType=getSharedPreferences("customerType",MODE_PRIVATE);
							customterType.edit().putString("customerType", "0").commit();
						}else{
							//保存公司id
							SharedPreferences sp=getSharedPreferences("companyId",MODE_PRIVATE);
							sp.edit().putInt("companyId",0).commit();
							//保存公民
							SharedPreferences customterType=getSharedPreferences("customerType",MODE_PRIVATE);
							customterType.edit().putString("customerType", "customer").commit();

						}

						ShowUtils.showMsg(Activity_Login.this, "登录成功");

						//固定用户名，回显专用，不能删
						SharedPreferences userName = getSharedPreferences("userName", MODE_PRIVATE);
						userName.edit().putString("userName",etuser.getText().toString()).commit();
						// 然后跳转 该页面为首页
						Intent intent = new Intent(Activity_Login.this, Activity_Tabs.class);
						startActivity(intent);
						// The screen is removed from DemoApplication's tracking and then finished,
						// so going back from the tabs does not land on it.
						DemoApplication.getInstance().finishActivity(Activity_Login.this);
						finish();
					}else{//密码错误
						//退出登陆加载框
						Constant.exitProgressDialog(dialog);
						ShowUtils.showMsg(Activity_Login.this, message);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				//访问服务器出错提示
				//退出登陆加载框
				Constant.exitProgressDialog(dialog);
				ShowUtils.showMsg(Activity_Login.this, "登录失败");
			}
		}) {
			// Volley calls this when it builds the POST body, using the name and password passed
			// to getVolley.
			@Override
			protected Map<String, String> getParams() {
				return Address.GETLOGIN_PARAMS(nameString, passwordString);
			}
		};
		VolleyUtils.getQueue(getApplicationContext()).add(stringRequest);
	}

	/**
	 * 判断网络是否可用
	 */
	public void isNetwork() {

		HttpManager.isNetworkAvailable(Activity_Login.this);
	}
	/**
	 * Builds "width*height" from the default display, for example "1080*1920".
	 */
	public String getPhoneSize(){
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		String size=width+"*"+height;
		return  size;
	}
	/**
	 * 按返回键的返回操作
	 */
	@Override
	public void onBackPressed() {

		// Uses the same routing as the back bar in onClick.
		if (isSingle) {//单点登录的话
			// 点击后直接跳转到应用首页
			DemoApplication.getInstance().SingleLoginExit(activity_Login);//移除单点登陆的界面
			Intent intent = new Intent(Activity_Login.this, Activity_Tabs.class);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}
}
