/*
 * Searches a paged course list and shows the matches in a pull-to-refresh list, filtered by the
 * search text and by one of three subject tabs. Most triggers (the keyboard search action, the
 * search icon, the clear icon, a tab tap and a pull-down) clear collectEntities, set page to 1 and
 * call getAllCourse. Only a pull-up increments page, so that its results are appended.
 * getAllCourse posts the text, page, a fixed type and subjectID. Its response handler appends the
 * returned rows to the shared collectEntities list and binds a new adapter over it. The scroll
 * view's mode is reset on each parsed response and decides whether a pull-up is offered.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.AudioCourseListAdapter;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CollectEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Listeners registered in addClick all point at this activity, so the onClick and pull handlers
 * below receive those events, each calling the base class's version first.
 */
public class Activity_Audio_search extends BaseActivity {
    private EditText seachtwo;
    private ImageView seachimage;
    /**
     * Text of the current search. The first request, made from initView, passes it while it is
     * still null, because nothing has assigned it yet.
     */
    private String content;
    private AsyncHttpClient httpClient;
    private ProgressDialog progressDialog;
    private LinearLayout cl_message_te, cl_policy_te, cl_wisdom_te;
    private TextView te_message, te_policy, te_wisdom;
    private ListView listView;
    private AudioCourseListAdapter adapter;
    private List<CollectEntity> collectEntities;
    /**
     * Shared by every request. A pull-down, a new search and a tab switch set it back to 1.
     */
    private int page = 1;
    /**
     * Subject filter sent with every request. It starts at 126 to match the tab that initView
     * highlights, and each tab tap replaces it.
     */
    private int subjectID = 126;
    private PullToRefreshScrollView mScrollView;
    private ImageView edittextclean;//编辑删除按钮
    private int tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_search);
        initView();
        addClick();
    }

    /**
     * Routes clicks on the search icon, the clear icon and the three tabs, plus both pull
     * gestures, to this activity's handlers. The keyboard's search action gets its own listener
     * here.
     */
    private void addClick() {
        seachimage.setOnClickListener(this);
        mScrollView.setOnRefreshListener(this);
        cl_message_te.setOnClickListener(this);
        cl_policy_te.setOnClickListener(this);
        cl_wisdom_te.setOnClickListener(this);
        seachtwo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for any other action
                // leaves it to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//关闭软键盘
                    content = seachtwo.getText().toString();
                    collapseSoftInputMethod(Activity_Audio_search.this, seachtwo);// 该函数在下面有定义
                    // An empty field sends no request and leaves the current list and page as they
                    // are. A short message is shown instead.
                    if (!TextUtils.isEmpty(content)) {
                        // The list is cleared before the request because getAllCourse only
                        // appends. Without this, the new results would follow the old ones.
                        collectEntities.clear();
                        page = 1;
                        getAllCourse(content, page, subjectID);
                    } else {
                        showMsg("输入的内容不能为空...");
                    }
                    return true;
                }
                return false;

            }
        });
        edittextclean.setOnClickListener(this);
    }

    public void showMsg(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the soft keyboard attached to v's window and does nothing for a null view. It is
     * static, so it only needs a Context rather than this activity.
     */
    public static void collapseSoftInputMethod(Context context, View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void initView() {
        httpClient = new AsyncHttpClient();
        progressDialog = new ProgressDialog(this);
        seachimage = (ImageView) findViewById(R.id.seachimage);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.cl_scrollview);
        // BOTH allows pull-down to reload and pull-up to load more. onSuccess narrows this to
        // PULL_FROM_START once the last page is reached, and an earlier page restores BOTH.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        collectEntities = new ArrayList<>();
        listView = (ListView) findViewById(R.id.cl_listView);
        //能否获取点击到键盘上的搜索键
        seachtwo = (EditText) findViewById(R.id.seachtwo);
        seachtwo.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        //信息管理 政务 二次教育
        cl_message_te = (LinearLayout) findViewById(R.id.cl_message_te);
        te_message = (TextView) findViewById(R.id.cl_te_message);
        cl_policy_te = (LinearLayout) findViewById(R.id.cl_policy_te);
        te_policy = (TextView) findViewById(R.id.cl_te_policy);
        cl_wisdom_te = (LinearLayout) findViewById(R.id.cl_wisdom_te);
        te_wisdom = (TextView) findViewById(R.id.cl_te_wisdom);

        // Marks the first tab as selected so that the highlight matches the starting subjectID of
        // 126.
        cl_message_te.setBackgroundResource(R.drawable.backgroundb);
        te_message.setTextColor(getResources().getColor(R.color.white));
        edittextclean = (ImageView) findViewById(R.id.edittextclean);
        // First load: page 1 of subject 126 with no search text, so the list is filled before the
        // user types anything.
        getAllCourse(content, page, subjectID);

    }

    /**
     * Sends one page request. The handler compares the page parameter, not the field, against the
     * total page count, so each response judges the page it asked for. Rows are appended to
     * collectEntities, so a caller that wants a fresh list must clear it first.
     */
    public void getAllCourse(String name, int page, int subjectId) {
        RequestParams params = new RequestParams();
        params.put("sellName", name);
        params.put("currentPage", page);
        params.put("type", 3);//搜索
        params.put("subjectId", subjectId);
        httpClient.post(Address.ALL_COURSE, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Constant.showProgressDialog(progressDialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Constant.exitProgressDialog(progressDialog);
                // Ends the pull indicator before parsing, so the list is not left in the
                // refreshing state even if parsing fails.
                mScrollView.onRefreshComplete();//停止刷新
                try {
                    // An empty body changes nothing: the list, the page and the pull mode all stay
                    // as they were.
                    if (!TextUtils.isEmpty(response)) {
                        CollectEntity collectEntity = JSON.parseObject(response, CollectEntity.class);
                        // A null anywhere in this chain throws, and the response is then dropped
                        // by the catch below with the list unchanged.
                        List<CollectEntity> list = collectEntity.getEntity().getCourseList().getPageResult();
                        // On the last page pulling up is turned off, and on an earlier one it
                        // is on again. For example, asking for page 3 of 3 leaves only
                        // pull-down enabled.
                        if (page >= collectEntity.getEntity().getCourseList().getTotalPage()) {
                            mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // The pull mode is set before this check, so even a response whose
                        // jumpType is false updates it.
                        if (!collectEntity.isJumpType()) {
                            ShowUtils.showMsg(Activity_Audio_search.this, "获取数据失败");
                        } else {
                            if (list.size() != 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    collectEntities.add(list.get(i));
                                }
                            } else {
                                // An empty first page empties the list; an empty later page keeps
                                // the rows of the pages before it.
                                if (page == 1) {
                                    collectEntities.clear();
                                }
                                ShowUtils.showMsg(Activity_Audio_search.this, "暂无相关课程");
                            }
                            // A new adapter is built on every successful response over the same
                            // shared list, so the view shows everything loaded so far. For
                            // example, pages 1 and 2 with 10 rows each show 20 rows.
                            adapter = new AudioCourseListAdapter(Activity_Audio_search.this, collectEntities);
                            listView.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only the dialog and the refresh indicator are closed here, and the list is left
                // as it was.
                Constant.exitProgressDialog(progressDialog);
                mScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        content = seachtwo.getText().toString();
        switch (v.getId()) {
            // Unlike the keyboard action, the icon searches even when the text is empty.
            case R.id.seachimage:
                collapseSoftInputMethod(this, seachtwo);
                collectEntities.clear();
                page = 1;
                getAllCourse(content, page, subjectID);
                break;
            case R.id.edittextclean:

                // A non-empty field is cleared and the list is reloaded with an empty name.
                // Tapping the icon when the field is already empty closes the screen instead.
                if (!TextUtils.isEmpty(content)) {
                    collapseSoftInputMethod(this, seachtwo);
                    seachtwo.setText("");
                    content = "";
                    collectEntities.clear();
                    page = 1;
                    getAllCourse("", page, subjectID);
                } else {

                    finish();
                }
                break;
            case R.id.cl_message_te:
                // Each tab case sets its own subjectID, highlights its tab and resets the other
                // two. It then reloads from page 1 with the current text.
                subjectID = 126;
                cl_message_te.setBackgroundResource(R.drawable.backgroundb);
                te_message.setTextColor(getResources().getColor(R.color.white));

                cl_policy_te.setBackgroundResource(R.drawable.backgrounda);
                te_policy.setTextColor(getResources().getColor(R.color.TextColorBlack));

                cl_wisdom_te.setBackgroundResource(R.drawable.backgrounda);
                te_wisdom.setTextColor(getResources().getColor(R.color.TextColorBlack));

                collectEntities.clear();
                page = 1;
                getAllCourse(content, page, subjectID);
                break;
            case R.id.cl_policy_te:
                subjectID = 127;
                cl_policy_te.setBackgroundResource(R.drawable.backgroundb);
                te_policy.setTextColor(getResources().getColor(R.color.white));

                cl_message_te.setBackgroundResource(R.drawable.backgrounda);
                te_message.setTextColor(getResources().getColor(R.color.TextColorBlack));

                cl_wisdom_te.setBackgroundResource(R.drawable.backgrounda);
                te_wisdom.setTextColor(getResources().getColor(R.color.TextColorBlack));

                cl_policy_te.setBackgroundResource(R.drawable.backgroundb);
                te_policy.setTextColor(getResources().getColor(R.color.white));

                collectEntities.clear();
                page = 1;
                getAllCourse(content, page, subjectID);
                break;
            case R.id.cl_wisdom_te:
                subjectID = 128;
                cl_wisdom_te.setBackgroundResource(R.drawable.backgroundb);
                te_wisdom.setTextColor(getResources().getColor(R.color.white));

                cl_message_te.setBackgroundResource(R.drawable.backgrounda);
                te_message.setTextColor(getResources().getColor(R.color.TextColorBlack));

                cl_policy_te.setBackgroundResource(R.drawable.backgrounda);
                te_policy.setTextColor(getResources().getColor(R.color.TextColorBlack));

                collectEntities.clear();
                page = 1;
                getAllCourse(content, page, subjectID);
                break;

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Performs the same reset as a new search but keeps the current text and subject.
        super.onPullDownToRefresh(refreshView);
        collectEntities.clear();
        page = 1;
        getAllCourse(content, page, subjectID);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Advances the shared page and appends its rows. onSuccess turns pull-up off once the
        // requested page reaches the total, so this gesture is not offered after the last page
        // loads.
        page++;
        getAllCourse(content, page, subjectID);
    }
}
