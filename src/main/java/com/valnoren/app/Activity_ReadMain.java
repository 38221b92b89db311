/*
 * Shows a reading home page with a rotating banner pager at the top, a subject list below it, and
 * four category tiles that open a catalogue screen. onActivityCreated binds the views, starts a
 * background download of the banner JSON, and chains two HTTP requests, first for subjects and
 * then for courses. The download posts what=5 to handler, which parses the banners into parallel
 * per-banner lists, builds the dot indicators, and starts a second thread that fetches each bitmap
 * and then posts what=3 to attach the adapter and start rotation. The rotation thread posts
 * indices to mhandler, which moves the pager and the title, while onPageSelected keeps the dots,
 * title and course id in step.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.talneren.adapter.SubjectAdapter;
import com.talneren.entivity.ParseReadMain;
import com.talneren.entivity.ParseSubject;
import com.talneren.imageloader.AsyncImageLoaders;
import com.talneren.util.Address;
import com.talneren.util.HttpClientUtil;
import com.talneren.util.HttpManager;
import com.talneren.util.JsonResponseHandler;
import com.talneren.util.ShowUtils;
import com.talneren.view.HorizontalListView;
import com.talneren.view.MeViewPager;
import com.talneren.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as page-change listener for the banner pager and as click listener for the four category
 * tiles, both registered in addClick.
 */
public class Activity_ReadMain extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * The four category tiles, plus subjectLayout, whose height is derived from flag_layout's
     * width in initView.
     */
    private LinearLayout two_layout, three_layout, flag_layout, four_layout, subjectLayout;
    private ScrollView mScrollView;
    private ImageView mSearch;
    private HorizontalListView sListView;
    private ProgressDialog mProgress;
    private MeViewPager mPager;
    private NoScrollListView mSubjectList;
    private TextView pagertext;


    private View rootView;


    /**
     * One view per banner, in banner order, filled by the bitmap thread and read by adapter as its
     * pages.
     */
    private List<ImageView> imageList = new ArrayList<ImageView>();
    /**
     * One dot per banner URL, created in handler case 5; setImageBackground highlights exactly the
     * one at the given index.
     */
    private ImageView[] tips;


    /**
     * Loop flag polled by the rotation thread started in scoPic.
     */
    private boolean is = true;
    /**
     * titles and coursesId are filled together from the subject response, so equal indices
     * describe the same subject.
     */
    private List<String> titles = new ArrayList<String>();
    private List<Integer> coursesId = new ArrayList<Integer>();

    List<Integer> courseIdList = new ArrayList<Integer>();
    private FragmentActivity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the inflater does not apply the root's layout_ attributes against the
        // container.
        rootView = inflater.inflate(R.layout.activity_readmain, null);
        // Kept in a field because the bitmap thread in handler case 5 builds its ImageViews from
        // it.
        activity = getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() only returns the inflated root after onCreateView, and addClick uses the
        // fields that initView assigns, so this order is required.
        initView();
        addClick();
    }


    private void initView() {
        two_layout = (LinearLayout) getView().findViewById(R.id.two_layout);
        three_layout = (LinearLayout) getView().findViewById(R.id.three_layout);
        flag_layout = (LinearLayout) getView().findViewById(R.id.flag_layout);
        subjectLayout = (LinearLayout) getView().findViewById(R.id.horizontal_subjectLayout);
        four_layout = (LinearLayout) getView().findViewById(R.id.four_layout);
        final LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams) subjectLayout.getLayoutParams();
        // The view has not been laid out yet at this point, so the height is set once the first
        // layout pass has given flag_layout its width.
        flag_layout.post(new Runnable() {
            public void run() {
                // The subject strip is 40% as tall as the tile is wide, e.g. a width of 1000 px
                // gives a height of 400 px.
                params2.height = (int) (flag_layout.getWidth() * 0.4);
                subjectLayout.setLayoutParams(params2);
            }
        });


        mScrollView = (ScrollView) getView().findViewById(R.id.readmain_scrollview);
        mSearch = (ImageView) getView().findViewById(R.id.readmain_search);
        sListView = (HorizontalListView) getView().findViewById(R.id.listview_forSubject);
        mProgress = new ProgressDialog(getActivity());

        mSubjectList = (NoScrollListView) getView().findViewById(R.id.subject_List);
        pagertext = (TextView) getView().findViewById(R.id.pagertext);


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int whit = dm.widthPixels;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The banner spans the full screen width at a 2:1 ratio, e.g. 1080 px wide gives 1080 ×
        // 540.
        params.height = whit / 2;
        params.width = whit;
        mPager = (MeViewPager) getView().findViewById(R.id.readMain_pager);
        mPager.setLayoutParams(params);
        mPager.setMyContext(getActivity());
        // A default type; handler case 5 overwrites it for each parsed banner depending on its
        // link.
        mPager.setType(2);

        // Returns at once; the banner data arrives later through handler messages.
        ImagePager();


        // The subject request runs in parallel with the banner download; neither waits for the
        // other.
        getSubjectDataByTypeId();

    }

    private void addClick() {
        two_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);
        flag_layout.setOnClickListener(this);
        four_layout.setOnClickListener(this);
        // Page changes, including those caused by the rotation thread's setCurrentItem, reach
        // onPageSelected.
        mPager.setOnPageChangeListener(this);


        mSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CopyOfActivity_Allcourse.class);
                getActivity().startActivity(intent);
            }
        });

        sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_Catalogue.class);
                // The tapped item's index is passed on unchanged as the "position" extra.
                intent.putExtra("position", position);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the banner rotation thread.
        is = false;
        super.onDestroy();
    }

    /**
     * Posts the current banner index every 5 seconds and wraps to 0 after the last URL, e.g. with
     * 3 banners it cycles 0, 1, 2, 0. The loop stops when onDestroy sets is false, or when a
     * recreated view replaces the one it was started for.
     */
    private void scoPic() {
        // Ends with the fragment, or when a recreated view starts its own.
        final View shown = rootView;
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (is && shown == rootView) {
                    try {
                        // obtainMessage is safe to call off the main thread; mhandler then runs
                        // handleMessage on its own thread with arg1 as the target page.
                        msg = mhandler.obtainMessage();
                        // i is posted before it is advanced, so the first message shows banner 0
                        // and each index stays visible for the 5-second sleep.
                        msg.arg1 = i;
                        mhandler.sendMessage(msg);
                        Thread.sleep(5 * 1000);
                        i++;
                        if (i > list.size() - 1) {
                            i = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }).start();
    }


    // 加载网络图片
    public Bitmap loadImageDisplay(String url) {
        // Returns null for a null URL; called only from the bitmap thread in handler case 5, never
        // from the main thread.
        Bitmap bitmap_new = null;
        if (url != null) {
            bitmap_new = HttpClientUtil.getBitmap(url);
        }
        return bitmap_new;
    }

    public void ImagePager() {

        // runnable is the field defined below; it fetches the banner JSON on this new thread.
        Thread newThread = new Thread(runnable);

        newThread.start();

    }

    /**
     * The scroll callbacks are required by the interface and do nothing here.
     */
    public void onPageScrollStateChanged(int arg1) {
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    @Override
    public void onPageSelected(int index) {
        // Highlights the dot at the same index as the selected page.
        setImageBackground(index);
        // listTwo holds titles in the same order as the pages, so index matches; a failed download
        // keeps its page as a placeholder.
        pagertext.setText(listTwo.get(index));
        if (addressurl != null) {

            // idList is built in the same loop as listTwo, so index picks this banner's course id,
            // or 0 for a non-course link.
            mPager.setCourseId(idList.get(index).intValue());
        }

    }

    /**
     * 设置选中的tip的背景
     *
     * @param selectItems
     */
    private void setImageBackground(int selectItems) {
        // Every dot is reset on each call, so only the selected one keeps the highlight.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.lunbodian_select);
            } else {
                tips[i].setBackgroundResource(R.drawable.lunbodian);
            }
        }
    }

    /**
     * A null path leaves the view untouched; otherwise the tag is set to the full URL before the
     * view is handed to AsyncImageLoaders.
     */
    public void initImages(String path, ImageView image) {
        if (path != null) {
            image.setTag(Address.MSJT_IMAGE_URL + path);
            new AsyncImageLoaders(getActivity(), null).execute(image);
        }

    }

    /**
     * Current banner index, advanced by the rotation thread and read back by mhandler through
     * arg1.
     */
    private int i = 0;

    private List<ParseSubject> entity;


    /**
     * list, listTwo, listPagerCourseId and addressurl are appended together per banner entry, so
     * one index refers to the same banner in each.
     */
    private List<String> list = new ArrayList<String>();
    private List<String> listTwo = new ArrayList<String>();
    private List<Integer> listPagerCourseId = new ArrayList<Integer>();
    private List<String> addressurl = new ArrayList<String>();

    private JSONArray jsonPagerArray;
    private int ImagerCourseId;
    private String imagerTitlePager;
    private String imagerUrl;

    /**
     * A course id per banner, or 0 for a link without "info/"; a new list is created on every
     * parse.
     */
    private List<Integer> idList;

    /**
     * Written by the download thread and read by handler case 5 after the what=5 message.
     */
    private String contentString;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler was created on the thread that constructed the fragment, so its messages run
            // there rather than on this worker.
            Looper.prepare();
            String url = Address.BASE_IMAGER_URL;
            contentString = HttpManager.getStringContent(url);

            // Non-null content posts what=5 for parsing; otherwise what=6 is posted.
            if (contentString != null) {
                handler.obtainMessage(5).sendToTarget();
            } else {

                handler.obtainMessage(6).sendToTarget();
            }

        }
    };

    private Message msg;
    private JSONObject jsonPager;


    /**
     * Case 5 parses the banner JSON and starts the bitmap thread; case 3 arrives from that thread
     * once every banner has a view.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Set only after every bitmap is loaded, so getCount already matches the final
                    // imageList size.
                    mPager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // 开始图片轮播
                    scoPic();
                    break;
                case 5:

                    try {
                        // Expected shape: an object "entity" holding the array "imagesList2",
                        // whose items carry "linkAddress", "imagesUrl" and "title".
                        jsonPager = new JSONObject(contentString);
                        if (jsonPager != null) {
                            JSONObject entityObject = jsonPager
                                    .getJSONObject("entity");

                            jsonPagerArray = entityObject
                                    .getJSONArray("imagesList2");
                            idList = new ArrayList<Integer>();
                            // A recreated view loads the banners again; they replace the ones before.
                            addressurl.clear();
                            list.clear();
                            listTwo.clear();
                            listPagerCourseId.clear();
                            imageList.clear();
                            if (jsonPagerArray.length() > 0) {
                                for (int i = 0; i < jsonPagerArray.length(); i++) {
                                    String string = jsonPagerArray.getJSONObject(i).getString("linkAddress");
                                    Double courseId;
                                    // A course link carries its id after "info/", e.g.
                                    // "…/info/123" parses to 123.0 and then 123; non-numeric text
                                    // throws NumberFormatException, which ends parsing.
                                    if (string.contains("info/")) {
                                        mPager.setType(2);
                                        courseId = Double.parseDouble(string.split("info/")[1]);

                                        // Each course banner overwrites the pager's course id, so
                                        // the last one stays until onPageSelected sets it per
                                        // index.
                                        mPager.setCourseId(courseId.intValue());
                                        idList.add(courseId.intValue());
                                    } else {
                                        mPager.setType(3);
                                        idList.add(0);
                                    }
                                    // optString yields an empty string when the key is missing,
                                    // whereas getString for "title" and "linkAddress" throws
                                    // JSONException and stops the loop.
                                    imagerUrl = jsonPagerArray.getJSONObject(i)
                                            .optString("imagesUrl");

                                    String path = Address.MJJT_BANNER_IMAGE_URL
                                            + imagerUrl;

                                    imagerTitlePager = jsonPagerArray
                                            .getJSONObject(i).getString("title");

                                    String address = jsonPagerArray
                                            .getJSONObject(i).getString(
                                                    "linkAddress");

                                    addressurl.add(address);
                                    list.add(path);
                                    listTwo.add(imagerTitlePager);
                                    listPagerCourseId.add(ImagerCourseId);


                                }
                                // Container for the dot indicators under the banner.
                                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.diandian);
                                tips = new ImageView[list.size()];
                                for (int i = 0; i < tips.length; i++) {

                                    ImageView imageV = new ImageView(getActivity());
                                    imageV.setLayoutParams(new android.view.ViewGroup.LayoutParams(10, 10));
                                    tips[i] = imageV;
                                    // The first dot starts highlighted to match page 0.
                                    if (i == 0) {
                                        tips[0].setBackgroundResource(R.drawable.lunbodian_select);
                                    } else {

                                        tips[i].setBackgroundResource(R.drawable.lunbodian);

                                        imagerTitlePager = jsonPagerArray
                                                .getJSONObject(list.size() - i).getString("title");
                                    }
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // 10 px on each side spaces the dots apart.
                                    layoutParams.leftMargin = 10;
                                    layoutParams.rightMargin = 10;
                                    group.addView(imageV, layoutParams);
                                }

                                // Bitmaps are fetched one at a time in list order, so imageList
                                // keeps the same index as the other per-banner lists.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        for (int i = 0; i < list.size(); i++) {

                                            Bitmap bitmap_image = loadImageDisplay(list.get(i));

                                            if (bitmap_image != null) {
                                                ImageView imageView = new ImageView(activity);
                                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                imageView.setImageBitmap(bitmap_image);
                                                imageList.add(imageView);
                                            } else {
                                                // A banner whose image fails keeps its page, so titles and course ids stay in step.
                                                ImageView placeholder = new ImageView(activity);
                                                placeholder.setImageResource(R.drawable.jtloadimage);
                                                imageList.add(placeholder);
                                            }
                                        }

                                        // what=3 moves back to handler's thread to attach the
                                        // adapter.
                                        if (imageList != null) {
                                            handler.obtainMessage(3).sendToTarget();
                                        } else {
                                            handler.obtainMessage(40).sendToTarget();
                                        }
                                    }
                                }).start();

                            }
                        }
                    } catch (JSONException | NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Serves imageList's views directly as pages; isViewFromObject compares identity because
     * instantiateItem returns the view itself.
     */
    private PagerAdapter adapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        //arg0 是Viewpager ,arg1 是view 的 index
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            // The same ImageView instance is reused for a page, so destroyItem must have removed
            // it before it is added again.
            arg0.addView(imageList.get(arg1));
            return imageList.get(arg1);
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            // Removes the view by index rather than through the passed object; both refer to the
            // same imageList entry.
            arg0.removeView(imageList.get(arg1));
        }
    };

    /**
     * Applies an index from the rotation thread on its own thread: moves the pager and shows the
     * matching title from listTwo.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPager.setCurrentItem(msg.arg1);
            pagertext.setText(listTwo.get(msg.arg1));
        }
    };

    private List<ParseSubject> mSubjects = new ArrayList<ParseSubject>();
    /**
     * The course list shown in mSubjectList, refilled on each successful getData response.
     */
    private List<ParseSubject> subjects = new ArrayList<ParseSubject>();

    /**
     * Step one of a chain: only after subjects load with at least one entry does getData request
     * the course list.
     */
    private void getSubjectDataByTypeId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Address.getSubjectListByTypeId(), new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
                // The whole response is mapped by fastjson onto ParseReadMain; jumpType false
                // counts as failure.
                ParseReadMain parseObject = JSON.parseObject(arg2.toString(), ParseReadMain.class);
                if (!parseObject.isJumpType()) {
                    ShowUtils.showMsg(getActivity(), "获取数据失败");
                    return;
                } else {
                    entity = parseObject.getEntity();
                    if (entity != null && entity.size() >= 1) {
                        titles.clear();
                        coursesId.clear();
                        for (ParseSubject parseSubject : entity) {
                            titles.add(parseSubject.getSubjectName());
                            coursesId.add(parseSubject.getSubjectId());
                        }
                        // Called only after titles and entity are filled, because SubjectAdapter
                        // in getData receives entity.
                        getData();
                    }
                }
            }
        });
    }

    private void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Address.READ_SUBJECT_LIST(), new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                ShowUtils.showMsg(getActivity(), "获取数据失败");
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
                JSONArray jsonArray;
                try {
                    // The path read is entity → courseList → pageResult; a missing key throws
                    // JSONException and nothing is shown.
                    boolean isSuccess = response.getBoolean("jumpType");
                    if (isSuccess) {
                        jsonArray = response.getJSONObject("entity").getJSONObject("courseList").getJSONArray("pageResult");
                        if (jsonArray != null) {
                            subjects.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array item is converted through its JSON text into a
                                // ParseSubject.
                                ParseSubject parseObject = JSON.parseObject(jsonArray.get(i).toString(), ParseSubject.class);
                                subjects.add(parseObject);
                            }
                            // A new adapter on each success pairs the courses with the subjects
                            // from the earlier request.
                            SubjectAdapter adapter = new SubjectAdapter(getActivity(), subjects, entity);
                            mSubjectList.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onResume() {
        // Each resume gives the banner pager focus again.
        mPager.setFocusable(true);
        mPager.setFocusableInTouchMode(true);
        mPager.requestFocus();

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // An unmatched id falls to default and still starts Activity_Catalogue, just without
        // extras.
        Intent intent = new Intent();
        intent.setClass(getActivity(), Activity_Catalogue.class);
        switch (v.getId()) {
            case R.id.flag_layout:
                // Each tile sends a category label and a fixed position, 0 to 3 in the order flag,
                // two, three, four.
                intent.putExtra("classify", "经营管理");
                intent.putExtra("position", 0);
                break;
            case R.id.two_layout:
                intent.putExtra("classify", "经济政策");
                intent.putExtra("position", 1);
                break;
            case R.id.three_layout:
                intent.putExtra("classify", "国学智慧");
                intent.putExtra("position", 2);
                break;
            case R.id.four_layout:
                intent.putExtra("classify", "商界领袖");
                intent.putExtra("position", 3);
                break;
            default:
                break;
        }
        getActivity().startActivity(intent);
    }


}
