/*
 * Registers a new account and then logs the user in with the same phone number and password. A tap
 * on the register button reads the four input fields into fields on the activity and checks them
 * in a fixed order. It requires the agreement checkbox, then shows the shared progress dialog and
 * sends the form with AsyncHttpClient. On a positive reply, getVolley sends a Volley login
 * request. A successful login stores the user id, photo and email in SharedPreferences, opens
 * Activity_Tabs, and closes both the login screen and this one.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.apliction.DemoApplication;
import com.talneren.base.BaseActivity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.util.ValidateUtil;
import com.talneren.util.VolleyUtils;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 *
 */
public class Activity_Regist extends BaseActivity {
    private Button Button_register;
    private EditText Edit_email, Edit_Phone_number,Edit_passWork,Edit_affirm_passWork;
    /**
     * Set from the inputs on each register tap; CommitRegistData and its success callback read
     * them later, so they must be filled before the request is sent.
     */
    private String password,email,phone_number,affirm_password;
    private ImageView Image_back;
    private StringRequest StringRequest;
    private ProgressDialog dialog;
    private SharedPreferences preferences;
    /**
     * The agreement box; registration only proceeds while it is checked.
     */
    private CheckBox imagecheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
    }

    private void initView() {
        // One dialog serves both the registration and the login request; whichever callback ends
        // the flow dismisses it.
        dialog=new ProgressDialog(this);
        Edit_email=(EditText)findViewById(R.id.Edit_email);
        Edit_Phone_number =(EditText) findViewById(R.id.Edit_Phone_number);
        Edit_passWork =(EditText) findViewById(R.id.Edit_passWork);
        Edit_affirm_passWork = (EditText) findViewById(R.id.Edit_affirm_passWork);
        Button_register=(Button)findViewById(R.id.Button_register);
        // The activity itself is the click listener, and onClick dispatches by view id.
        Button_register.setOnClickListener(this);
        imagecheck = (CheckBox) findViewById(R.id.imagecheck);
        Image_back = (ImageView) findViewById(R.id.back);
        Image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.Button_register:/**注册按钮*/
                // Without a network connection the tap does nothing and shows no message.
                boolean network =HttpManager.isNetworkAvailable(getApplicationContext());
                if(network) {
                    email=Edit_email.getText().toString();
                    phone_number =Edit_Phone_number.getText().toString();
                    password =Edit_passWork.getText().toString();
                    affirm_password =Edit_affirm_passWork.getText().toString();
                    boolean isemail= ValidateUtil.isEmail(email);
                    boolean isphone= ValidateUtil.isMobile(phone_number);
                    // Emptiness is checked before format. When a field is blank, the else branch
                    // reports the first empty one in the order email, phone, password,
                    // confirmation.
                    if(!TextUtils.isEmpty(email)&&!TextUtils.isEmpty(phone_number )&&!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(affirm_password)){
                        // The phone number must pass isMobile and also be exactly 11 characters
                        // long.
                        if(isemail&&isphone&&phone_number.length()==11) {
                            // Inclusive range: a 5-character password is rejected, and both 6 and
                            // 20 characters pass.
                            if (password.length() >= 6 && password.length() <= 20) {
                                if (password.equals(affirm_password)) {
                                    if (imagecheck.isChecked()) {
                                        // Shown only once every check has passed, right before the
                                        // request is sent.
                                        Constant.showProgressDialog(dialog);
                                        CommitRegistData();
                                    } else {
                                        ShowUtils.showMsg(this,"不接受服务协议不能注册");
                                    }
                                } else {
                                    ShowUtils.showMsg(this, "输入的密码不对应,请重新输入");
                                }
                            } else {
                                ShowUtils.showMsg(this,"输入密码格式不正确");
                            }
                        }else{
                           // The email message takes priority. The phone message covers both a
                           // failed isMobile check and a wrong length.
                           if(!isemail){
                               ShowUtils.showMsg(this,"输入的email格式不正确");
                           }else{
                               ShowUtils.showMsg(this, "不是正确的手机号");
                           }
                        }
                    }else{
                        if(TextUtils.isEmpty(email)){
                            ShowUtils.showMsg(this, "输入的email不能为空");
                        }else if(TextUtils.isEmpty(phone_number)){
                            ShowUtils.showMsg(this, "输入的手机号不能为空");
                        }else if(TextUtils.isEmpty(password)){
                            ShowUtils.showMsg(this, "输入的密码不能为空");
                        }else{
                            ShowUtils.showMsg(this, "确认密码不能为空");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**注册请求*/
    private void CommitRegistData(){
        // A new client is created for each registration attempt.
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        // The keys are sent exactly as written, including "moblie", so renaming any of them
        // changes the request the server receives.
        params.put("moblie",phone_number );
        params.put("email", email);
        params.put("userPassword",password);
        params.put("confirmPwd",affirm_password);
        client.post(Address.ZHUCE_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The reply must be JSON with a boolean "jumpType" and a string
                    // "returnMessage"; the body is parsed once for each key.
                    boolean jumpType = new JSONObject(responseString).getBoolean("jumpType");

                    String returnMessage = new JSONObject(responseString).getString("returnMessage");
                    // On success the dialog stays open, because the login request continues the
                    // flow and its callbacks close it.
                    if (jumpType) {
                        ShowUtils.showMsg(Activity_Regist.this,returnMessage);
                        /**注册成功后自动登录*/
                        getVolley(phone_number,password);

                    } else {
                        Constant.exitProgressDialog(dialog);
                        ShowUtils.showMsg(Activity_Regist.this, returnMessage);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport or HTTP error ends the flow here.
                Constant.exitProgressDialog(dialog);
                ShowUtils.showMsg(Activity_Regist.this,"注册失败");
            }
        });
    }
    /**登录请求*/
    private void getVolley(String nameString,String passwordString){
        // Login goes through Volley rather than AsyncHttpClient. The phone number is passed as the
        // login name.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Address.GETLOGIN_URL(),
                new Response.Listener<String>() {
                    // This field belongs to the anonymous listener and is separate from the
                    // activity's own preferences field.
                    private SharedPreferences preferences;

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            boolean jumpType = object.getBoolean("jumpType");
                            String message = object.getString("returnMessage");
                            SharedPreferences sharedImage = getSharedPreferences("UserPhoto", Context.MODE_PRIVATE);
                            if (jumpType) {
                                // The customer id is read from the "entity" object and later saved
                                // for other screens.
                                int id = object.getJSONObject("entity").getInt("cusId");
                                String photoString = null;
                                // The test is a text search over the serialized entity, not a key
                                // lookup. Any key or value containing "photo" passes it.
                                if(object.getJSONObject("entity").toString().contains("photo")) {
                                    photoString = object.getJSONObject("entity").getString("photo");
                                    if (photoString != null) {
                                        sharedImage.edit().putString("photo",photoString).commit();
                                    }else{
                                        sharedImage.edit().putString("photo",null);
                                    }
                                }
                                Constant.exitProgressDialog(dialog);
                                ShowUtils.showMsg(Activity_Regist.this, "登录成功");
                                // The id goes to the "userId" file under key "id". The stored user
                                // name is the email, not the phone number used to log in.
                                preferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putInt("id", id);
                                edit.commit();
                                SharedPreferences sharedPreferences = getSharedPreferences("userName", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("userName",email).commit();

                                Intent intent = new Intent(Activity_Regist.this,Activity_Tabs.class);
                                startActivity(intent);
                                // Closes the login activity that DemoApplication tracks, then this
                                // one, so Activity_Tabs is left on top.
                                DemoApplication.getInstance().finishActivity(Activity_Login.getInstance());
                                finish();
                            } else {
                                Constant.exitProgressDialog(dialog);
                                ShowUtils.showMsg(Activity_Regist.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // After a login error Activity_Tabs still opens, but nothing is saved and this
                // activity stays in the back stack.
                Constant.exitProgressDialog(dialog);
                ShowUtils.showMsg(Activity_Regist.this, "登录失败！");
                Intent intent = new Intent(Activity_Regist.this, Activity_Tabs.class);
                startActivity(intent);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // The parameters are built when Volley sends the request, from the name and
                // password given to getVolley.
                return Address.GETLOGIN_PARAMS(nameString, passwordString);
            }
        };
        // The request runs asynchronously, so both listeners fire later on Volley's delivery
        // thread.
        VolleyUtils.getQueue(getApplicationContext()).add(stringRequest);
    }
}
