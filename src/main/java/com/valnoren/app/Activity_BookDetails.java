/*
 * Shows one course's detail screen for the sellId passed in the Intent. A course request fills the
 * title and the first teacher, and a tab host holds a catalogue tab and, once chosen, a comment
 * tab, both as embedded activities. The user id comes from the "userId" preferences, where 0 means
 * not logged in. Share and collect re-read it on each tap and show a dialog leading to the login
 * screen when it is 0. Collect sends a Volley request built from the user id and sellId and shows
 * the returned message. Share opens the one-key share panel with a link built from sellId.
 */
package com.valnoren.app;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.apliction.DemoApplication;
import com.talneren.entivity.TeacherEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.JsonResponseHandler;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详情
 *
 */
public class Activity_BookDetails extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "Activity_BookDetails";
    private RadioGroup mGroup;
    private ProgressDialog mdialog;
    private ImageLoader mLoader;
    private TextView mDetails;
    private TextView mTitle;
    private TeacherEntity mTeacher;
    private List<String> mTitles = new ArrayList<String>();
    private ListView mList;
    private LinearLayout back_layout;
    private TextView top_Title;
    /**
     * Course id from the launching Intent. It is 0 when the extra is absent and is sent in
     * requests as is.
     */
    private int sellId;
    private TabHost mTabHost;
    private SharedPreferences mPreferences;
    private ProgressDialog progressDialog;
    private LinearLayout collect_layout, share_layout;
    private boolean isBuy;
    /**
     * Last returnMessage from the collect request. The error listener shows it, so there it holds
     * whatever an earlier response left, or null if there was none.
     */
    private String message;
    private ImageView teacherImg;
    /**
     * Logged-in user id, or 0 when none is stored. The value read in onCreate is the one passed to
     * the catalogue tab.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookdetail);
        // Must be read before initView, because the catalogue tab Intent built there carries this
        // value.
        userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
        DemoApplication.getInstance().addActivity(this);
        Intent mIntent = getIntent();
        sellId = mIntent.getIntExtra("sellId", 0);
        initView();
    }

    /**
     * Builds and opens the share panel over this activity. The text, link, site and site link all
     * use the same address built from MJ_SHARED and sellId.
     */
    private void Share() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("分享课程");
        oks.setText("分享给你我最喜欢的课程\n" + Address.MJ_SHARED + sellId);
        oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
        oks.setUrl(Address.MJ_SHARED + sellId);
        oks.setComment("我是测试评论文本");
        oks.setSite(Address.MJ_SHARED + sellId);
        oks.setSiteUrl(Address.MJ_SHARED + sellId);
        oks.show(this);
    }

    private void initView() {
        top_Title = (TextView) findViewById(R.id.readmain_topLogo);
        progressDialog = new ProgressDialog(this);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again, so a login made after this screen opened counts.
                userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
                if (userId == 0) {
                    ShowUtils.showDiaLog(Activity_BookDetails.this, "温馨提示", "您还没有登录，请前去登录", Activity_Login.class);
                } else {
                    Share();
                }
            }
        });
        collect_layout = (LinearLayout) findViewById(R.id.only_layout);
        collect_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again, so a login made after this screen opened counts.
                userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
                if (userId == 0) {
                    ShowUtils.showDiaLog(Activity_BookDetails.this, "登陆", "你还没有登陆，是否去登陆？", Activity_Login.class);
                } else {
                    // The dialog opened here is closed by getVolleyData's listeners on every
                    // outcome: success, parse error or request error.
                    Constant.showProgressDialog(progressDialog);
                    getVolleyData(userId, sellId);
                }
            }
        });
        mDetails = (TextView) findViewById(R.id.bookDetails_details);
        mTabHost = (TabHost) findViewById(R.id.bookdetails_tabhost);
        mTitle = (TextView) findViewById(R.id.bookDetails_title);
        // Tabs whose content is an Intent need the host to be set up with a local activity
        // manager, which this ActivityGroup supplies.
        mTabHost.setup(getLocalActivityManager());
        mdialog = new ProgressDialog(this);
        mLoader = ImageLoader.getInstance();
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        mGroup = (RadioGroup) findViewById(R.id.bookdetail_group);
        // The button is checked before the listener is registered, so onCheckedChanged does not
        // run for this initial state.
        mGroup.check(R.id.bookdetail_mulu);
        mGroup.setOnCheckedChangeListener(this);
        Intent intentFolder = new Intent(this, Activity_BookMulu.class);
        intentFolder.putExtra("courseId", sellId);
        intentFolder.putExtra("userId", userId);
        intentFolder.putExtra("catalogueData", "noback");

        mTabHost.addTab(mTabHost.newTabSpec("Course_Folder").setIndicator("FangTan").setContent(intentFolder));
        mTabHost.setCurrentTabByTag("Course_Folder");
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        teacherImg = (ImageView) findViewById(R.id.bookDetail_teacher_imgage);
        // The dialog opened here is closed by getData's handler on both success and failure.
        Constant.showProgressDialog(mdialog);
        getData();
    }

    /**
     * Queues a StringRequest on the queue from VolleyUtils. With no method given, Volley sends it
     * as a GET to the collect URL. The response body is parsed for returnMessage and jumpType.
     */
    private void getVolleyData(int userId, int sellId) {
        StringRequest stringRequest = new StringRequest(Address.getCollectUrl(userId, sellId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Constant.exitProgressDialog(progressDialog);
                            JSONObject object = new JSONObject(s);
                            message = object.getString("returnMessage");
                            boolean b = object.getBoolean("jumpType");
                            // Both branches show the same message and differ only in context: the
                            // activity when jumpType is true, and the application context
                            // otherwise.
                            if (b) {
                                ShowUtils.showMsg(Activity_BookDetails.this, message);
                            } else {
                                ShowUtils.showMsg(getApplicationContext(), message);
                            }
                        } catch (JSONException e) {
                            // Also closes the dialog on a parse error, so it is not left showing.
                            Constant.exitProgressDialog(progressDialog);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Constant.exitProgressDialog(progressDialog);
                ShowUtils.showMsg(Activity_BookDetails.this, message);
            }
        });
        VolleyUtils.getQueue(this).add(stringRequest);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.bookdetail_mulu:
                mTabHost.setCurrentTabByTag("Course_Folder");
                break;

            case R.id.bookdetails_comment:
                Intent intentComment = new Intent(this, Activity_Comment.class);
                intentComment.putExtra("courseId", sellId);
                intentComment.putExtra("comment", "noback");
                mTabHost.addTab(mTabHost.newTabSpec("Course_comment").setIndicator("comment").setContent(intentComment));
                mTabHost.setCurrentTabByTag("Course_comment");
                break;
        }
    }

    /**
     * Fetches the course with a new AsyncHttpClient. When jumpType is true, it sets the top title
     * from entity.sellWay.sellName and, if teacherList has entries, shows the first teacher's
     * name, career and picture. A missing key throws JSONException, which is printed and leaves
     * the views as they were.
     */
    public void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.i("bookdetail", Address.getCourse(sellId, userId));
        client.get(Address.getCourse(sellId, userId), new JsonResponseHandler() {
            private String title;

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Constant.exitProgressDialog(mdialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Constant.exitProgressDialog(mdialog);
                try {
                    boolean success = response.getBoolean("jumpType");
                    String message = response.getString("returnMessage");
                    if (success) {
                        JSONObject muluObject = response.getJSONObject("entity");
                        JSONArray jsonArray = muluObject.getJSONArray("teacherList");
                        title = muluObject.getJSONObject("sellWay").getString("sellName");
                        top_Title.setText(title);
                        // Only the first teacher is used, and any later entries are ignored.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            mTeacher = new TeacherEntity();
                            mTeacher.setName(jsonArray.getJSONObject(0).getString("name"));
                            mTeacher.setPicPath(jsonArray.getJSONObject(0).getString("picPath"));
                            mTeacher.setCareer(jsonArray.getJSONObject(0).getString("career"));
                            // Teacher views are updated through runOnUiThread, which runs the
                            // block at once when the caller is already on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTitle.setText(mTeacher.getName());
                                    mDetails.setText(mTeacher.getCareer());
                                    mLoader.displayImage("http://static.mediahost.example//upload/teacher/" + mTeacher.getPicPath(), teacherImg, ShowUtils.getDisPlay());
                                }
                            });

                        }
                    } else {
                        // When jumpType is false, the server's message is shown and the title and
                        // teacher views are left unchanged.
                        ShowUtils.showMsg(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
