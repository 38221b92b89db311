/*
 * Builds the audio home screen: a banner carousel, a course list filled from two chained HTTP
 * requests, three category shortcuts and a now-playing bar. onCreateView starts a raw thread that
 * fetches the banner JSON and posts message 5 to handler. Message 5 parses the banners and starts
 * a second thread that downloads one bitmap per banner, and that thread posts message 3. Message 3
 * attaches adapter2 and starts scoPic, whose thread posts an index to mhandler every five seconds.
 * The parallel lists list, listTwo, idList and imageList are filled together and read by the same
 * index, so they must stay the same length.
 */
package com.valnoren.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.AudioAdapter;
import com.talneren.entivity.CollectEntity;
import com.talneren.entivity.CommentEntivity;
import com.talneren.imageloader.AsyncImageLoaders;
import com.talneren.service.AudioPlayService;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpClientUtil;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.view.MeViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Audio extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private List<String> addressurl = new ArrayList<String>();
	private List<ImageView> imageList = new ArrayList<ImageView>();
	/**
	 * Keeps the banner rotation thread looping; onDestroy clears it.
	 */
	private boolean is = true;
	private List<String> titles = new ArrayList<String>();
	private List<Integer> coursesId = new ArrayList<Integer>();
	private TextView pagertext;
	private MeViewPager mViewPager;
	private View view;
	private JSONArray jsonPagerArray;
	private JSONObject jsonPager;
	private ImageView[] tips;
	/**
	 * Full banner image URLs; list, listTwo, addressurl and idList are indexed by banner position.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> listTwo = new ArrayList<String>();
	private List<Integer> listPagerCourseId = new ArrayList<Integer>();
	private Message msg;
	private String bannerData;
	private String imagerUrl;
	private String imagerTitlePager;
	private List<Integer> idList;
	private int ImagerCourseId;
	private Activity activity;
	private LinearLayout audio_manager,audio_policy,audio_wisdom;
	private ImageView search;
	private updateAudioImg updaAudioImg;
	private ImageView playing;
	private AnimationDrawable animationDrawable;
	private LinearLayout playingLinear;
	
	private ListView listView;
	private AudioAdapter adapter;
	private ProgressDialog progressDialog;
	private List<CommentEntivity> entity;
	private List<CollectEntity> collectEntities;
	private List<CommentEntivity> commEnty;
	private AsyncHttpClient httpClient;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            							Bundle savedInstanceState) {
   
		// Inflated without a parent, so the root's layout params come from the fragment container.
		view = inflater.inflate(R.layout.activity_audio, null);
		// Kept so onDestroy and the bitmap thread can reach the activity without calling
		// getActivity.
		activity=getActivity();
		// The banner fetch reports through handler, whose message 5 uses mViewPager and other
		// views that initView assigns.
		ImagePager();
		initView();
		addClick();
		return view;
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Registers the receiver only on the first resume; onDestroy unregisters it once.
		if(updaAudioImg==null){
			updaAudioImg=new updateAudioImg();
			IntentFilter audioIf=new IntentFilter();
			audioIf.addAction("visibilityAudio");
			getActivity().registerReceiver(updaAudioImg, audioIf);
		}
		setLoginBackCartoon();
	}
	private void initView() {
		// Fresh lists on each view creation, so the course requests never append to data from an
		// earlier view.
		httpClient=new AsyncHttpClient();
		progressDialog=new ProgressDialog(getActivity());
		collectEntities=new ArrayList<CollectEntity>();
		commEnty = new ArrayList<CommentEntivity>();
		pagertext = (TextView) view.findViewById(R.id.pagertext);
		listView=(ListView) view.findViewById(R.id.audio_List);
		
	    DisplayMetrics dm = new DisplayMetrics();  
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    int whit = dm.widthPixels;
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
	    // The pager is sized to a 2:1 banner, e.g. a 1080 px wide screen gives 1080×540.
	    params.height=whit/2;
	    params.width=whit;	
		mViewPager = (MeViewPager) view.findViewById(R.id.audio_pager);
		mViewPager.setLayoutParams(params);
		mViewPager.setMyContext(getActivity());
		mViewPager.setOnPageChangeListener(this);
		playing=(ImageView) view.findViewById(R.id.audio_playing);
		audio_manager=(LinearLayout) view.findViewById(R.id.audio_manager);
		audio_policy=(LinearLayout) view.findViewById(R.id.audio_policy);
		audio_wisdom=(LinearLayout) view.findViewById(R.id.audio_wisdom);
		playingLinear=(LinearLayout) view.findViewById(R.id.audio_playing_linear);
		search=(ImageView) view.findViewById(R.id.image_shousuo);
		// Starts the request chain; the course list is requested only after the subject list
		// succeeds.
		getSubjectList_Action();
	}
	private void addClick() {
		audio_manager.setOnClickListener(this);
		audio_policy.setOnClickListener(this);
		audio_wisdom.setOnClickListener(this);
		search.setOnClickListener(this);
		playingLinear.setOnClickListener(this);
	}
	
	public void getAudioCarousel() {

	}
	
	public void getSubjectList_Action(){
		Log.i("lala", Address.SUBJECTLIST_ACTION+"..................");
		httpClient.get(Address.SUBJECTLIST_ACTION, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				Constant.showProgressDialog(progressDialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// The dialog is dismissed on success and on failure, matching the show in onStart.
				Constant.exitProgressDialog(progressDialog);
				try {
					CommentEntivity parseObject = JSON.parseObject(responseString,CommentEntivity.class);
					// Only a jump-type response counts as success; otherwise a failure message is
					// shown.
					if (parseObject.isJumpType()) {
						entity=parseObject.getEntity();
						// A null or empty subject list stops the chain, so the course request is
						// never made.
						if(entity!=null&&(entity.size()>=1)){
							for (int i = 0; i < entity.size(); i++) {
								commEnty.add(entity.get(i));
							}
							getCourseListBySubjectAction();
						}
					}else {
						ShowUtils.showMsg(getActivity(), "获取数据失败");
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Constant.exitProgressDialog(progressDialog);
			}
		});
	}
	private void getCourseListBySubjectAction() {
		httpClient.get(Address.COURSELISTBYSUBJECT_ACTION, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Constant.showProgressDialog(progressDialog);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Constant.exitProgressDialog(progressDialog);
				try {
					// An empty body is ignored without any message.
					if (!TextUtils.isEmpty(responseString)) {
						CollectEntity parseObject = JSON.parseObject(responseString, CollectEntity.class);
						if (parseObject.isJumpType()) {
							List<CollectEntity> pageResult = parseObject.getEntity().getCourseList().getPageResult();
							for (int i = 0; i < pageResult.size(); i++) {
								collectEntities.add(pageResult.get(i));
							}
							// The adapter receives both the course rows and the subjects gathered
							// by getSubjectList_Action.
							adapter = new AudioAdapter(getActivity(), collectEntities, commEnty);
							listView.setAdapter(adapter);
						} else {
							ShowUtils.showMsg(getActivity(), "获取数据失败");
						}
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Constant.exitProgressDialog(progressDialog);
			}
		});
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
		// Keeps the dots, the title and the pager's course id in step with the page the user
		// swiped to.
		setImageBackground(arg0);
		pagertext.setText(listTwo.get(arg0));
		if (addressurl != null) {
			mViewPager.setCourseId(idList.get(arg0));
		}
	}
	private void scoPic() {
		// Ends with the fragment, or when a recreated view starts its own.
		final View shown = view;
		new Thread(new Runnable() {
			public void run() {
				while (is && shown == view) {
					try {
						msg = mhandler.obtainMessage();
						// Sends the current index first and sleeps afterwards, so the first banner
						// shows at once; with three banners the sequence is 0, 1, 2, 0 and so on.
						msg.arg1 = i;
						mhandler.sendMessage(msg);
						Thread.sleep(5000);
						i++;
						// Wraps to 0 once i passes the last banner index.
						if (i>list.size()-1) {
							i = 0;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
	 * Blocking download that returns null for a null URL; call it only off the main thread.
	 */
	public Bitmap loadImageDisplay(String studentPictures) {
		Bitmap bitmap_new = null;
		if (studentPictures != null) {
			bitmap_new = HttpClientUtil.getBitmap(studentPictures);
		}
		return bitmap_new;
	}
	public void ImagePager() {
		new Thread(runnable) {
		}.start();
	}
	private void setImageBackground(int selectItems) {
		// Requires tips, which message 5 builds with one dot per banner.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.lunbodian_select);
			} else {
				tips[i].setBackgroundResource(R.drawable.lunbodian);
			}
		}
	}
	Runnable runnable = new Runnable() {
		public void run() {
			// Gives this background thread its own looper before the blocking fetch.
			Looper.prepare();
			String url = Address.GETBANNER_ACTION;
			Log.i("lrannn", url+"--url");
			bannerData = HttpManager.getStringContent(url);
			if (bannerData != null) {
				// Message 5 parses the data; message 6 falls through to the default case and does
				// nothing.
				handler.obtainMessage(5).sendToTarget();
			} else {
				handler.obtainMessage(6).sendToTarget();
			}
		}
	};
	Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 5: {
				try {
					jsonPager = new JSONObject(bannerData);
					if (jsonPager!= null) {
						JSONObject jsonobject = jsonPager.getJSONObject("entity");
						// Only the entity.imagesList4 array is read as banner data.
						jsonPagerArray = jsonobject.getJSONArray("imagesList4");
						idList = new ArrayList<Integer>();
						// A recreated view loads the banners again; they replace the ones before.
						addressurl.clear();
						list.clear();
						listTwo.clear();
						listPagerCourseId.clear();
						imageList.clear();
						if (jsonPagerArray.length() > 0) {
							for (int i = 0; i < jsonPagerArray.length(); i++) {
								String link=jsonPagerArray.getJSONObject(i).getString("linkAddress");
								if (link.equals("/")) {
									// setType runs for every banner, so after the loop the pager
									// keeps the type of the last one.
									mViewPager.setType(3);
									idList.add(0);
								}else  if (link.contains("audioCourse")) {
									mViewPager.setType(5);
									// course id sits between "info/" and ".0" in the link
									Integer id= Integer.valueOf(link.split("\\.0")[0].split("info/")[1]);
									 idList.add(id);
								}else{
									 mViewPager.setType(3);
									 idList.add(0);
								}
								imagerUrl = jsonPagerArray.getJSONObject(i).optString("imagesUrl");
								String string = Address.MJJT_BANNER_IMAGE_URL + imagerUrl;
								imagerTitlePager=jsonPagerArray.getJSONObject(i).getString("title");
								String imagerLinkAddress=jsonPagerArray.getJSONObject(i).getString("linkAddress");
								addressurl.add(imagerLinkAddress);
								list.add(string);
								listTwo.add(imagerTitlePager);
								listPagerCourseId.add(ImagerCourseId);
							}
							// The first page is shown without onPageSelected, so its course id is
							// set here.
							mViewPager.setCourseId(idList.get(0));
							ViewGroup group = (ViewGroup) view.findViewById(R.id.diandian);
							tips = new ImageView[list.size()];
							for (int i = 0; i < tips.length; i++) {
								ImageView imageV = new ImageView(getActivity());
								// Each dot is 10×10 px with 10 px on each side; only the first
								// starts selected.
								imageV.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
								tips[i] = imageV;
								if (i == 0) {
									tips[0].setBackgroundResource(R.drawable.lunbodian_select);
								} else {
									tips[i].setBackgroundResource(R.drawable.lunbodian);
									int j = list.size() - i;
									imagerTitlePager = jsonPagerArray.getJSONObject(j).getString("title");
								}
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								layoutParams.leftMargin = 10;
								layoutParams.rightMargin = 10;
								group.addView(imageV, layoutParams);
							}
							// Bitmaps are fetched off the main thread. A download that returns
							// null gets a placeholder page, so imageList stays as long as list.
							new Thread(new Runnable() {
								public void run() {
									for (int j = 0; j < list.size(); j++) {
										Bitmap bitmap_image = loadImageDisplay(list.get(j));
										if (bitmap_image != null) {
											ImageView image1 = new ImageView(activity);
											image1.setScaleType(ImageView.ScaleType.FIT_XY);
											image1.setImageBitmap(bitmap_image);
											imageList.add(image1);
										} else {
											// A banner whose image fails keeps its page, so titles and course ids stay in step.
											ImageView placeholder = new ImageView(activity);
											placeholder.setImageResource(R.drawable.jtloadimage);
											imageList.add(placeholder);
										}
									}
									if (imageList != null) {
										// imageList is never null here, so message 3 always
										// follows the downloads.
										handler.obtainMessage(3).sendToTarget();
									} else {
										handler.obtainMessage(40).sendToTarget();
									}
								}
							}).start();
						} else {
							// With no banners, the pager shows the placeholder background; no
							// message 3 is sent, so no adapter is set and rotation does not start.
							ImageView image1 = new ImageView(activity);
							image1.setScaleType(ImageView.ScaleType.FIT_XY);
							mViewPager.setBackgroundResource(R.drawable.jtloadimage);
							imageList.add(image1);
						}
					}
				} catch (JSONException | ArrayIndexOutOfBoundsException | NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			}
			case 3:
				// Runs on the handler's thread after every bitmap is in imageList, so getCount is
				// final before rotation starts.
				mViewPager.setAdapter(adapter2);
				adapter2.notifyDataSetChanged();
				scoPic();
				break;

			default:
				break;
			}
		}
	};
	private int i = 0;
	/**
	 * Each page is the banner ImageView itself; instantiateItem returns that view, so the identity
	 * test in isViewFromObject matches it.
	 */
	private PagerAdapter adapter2 = new PagerAdapter() {
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		public int getCount() {
			return imageList.size();
		}
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageList.get(position));
			return imageList.get(position);
		}
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageList.get(position));
		}
	};

    Handler mhandler = new Handler() {
		public void handleMessage(final Message msg) {
			// msg.arg1 is the rotation index, which stays below list.size and so indexes listTwo
			// and the pages.
			mViewPager.setCurrentItem(msg.arg1);
			pagertext.setText(listTwo.get(msg.arg1));
		}
	};
	public void initImages(String path, ImageView image) {
		if (path != null) {
			// Tags the view with the full image URL before passing it to AsyncImageLoaders.
			image.setTag(Address.MSJT_IMAGE_URL + path);
			AsyncImageLoaders asyncImageLoaders = new AsyncImageLoaders(
					getActivity(), null);
			asyncImageLoaders.execute(image);
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.audio_playing_linear:
			// Reads the stored sellIdd value, defaulting to 0, and passes it to the play screen as
			// sellId.
			int sellId = getActivity().getSharedPreferences("sellIdd", Context.MODE_PRIVATE).getInt("sellIdd", 0);
			intent.setClass(getActivity(), Activity_Audio_play.class);
			intent.putExtra("sellId", sellId);
			getActivity().startActivity(intent);
			break;
		case R.id.image_shousuo:
			intent.setClass(getActivity(), Activity_Audio_search.class);
			getActivity().startActivity(intent);
			break;
		case R.id.audio_manager:
			intent.setClass(getActivity(), Activiy_CourseList.class);
			// Each category button opens the same course list screen with its own fixed subject
			// id, type id 4 and display name.
			intent.putExtra("subjectId", 126);
			intent.putExtra("typeId", 4);
			intent.putExtra("name", "经营管理");
			getActivity().startActivity(intent);
			break;
		case R.id.audio_policy:
			intent.setClass(getActivity(), Activiy_CourseList.class);
			intent.putExtra("subjectId", 127);
			intent.putExtra("typeId", 4);
			intent.putExtra("name", "经济政策");
			getActivity().startActivity(intent);
			break;
		case R.id.audio_wisdom:
			intent.setClass(getActivity(), Activiy_CourseList.class);
			intent.putExtra("subjectId", 128);
			intent.putExtra("typeId", 4);
			intent.putExtra("name", "国学智慧");
			getActivity().startActivity(intent);
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the banner rotation thread.
		is = false;
		if(updaAudioImg!=null){
			// Uses the stored activity for the unregister, pairing with the single registration in
			// onResume.
			activity.unregisterReceiver(updaAudioImg);
		}
	}
	
	
	public void setLoginBackCartoon(){
		// The bar stays in its current state until a player exists; once it does, the bar is shown
		// whether or not it is playing.
		if (AudioPlayService.audioMediaPlayer!=null) {
			playingLinear.setVisibility(View.VISIBLE);
			if (AudioPlayService.audioMediaPlayer.isPlaying()) {
			playing.setImageResource(R.drawable.audio_cartoon);
			// The cast relies on audio_cartoon being an AnimationDrawable.
			animationDrawable = (AnimationDrawable) playing.getDrawable();
			animationDrawable.start();
			}else{
				// When paused, the current drawable is cast and its animation is stopped.
				animationDrawable = (AnimationDrawable) playing.getDrawable();
				animationDrawable.stop();
			}
		}
	
	}
	/**
	 * Receives the "visibilityAudio" broadcast and updates the playing animation, showing the bar
	 * only when audio is playing.
	 */
	class updateAudioImg extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction().equals("visibilityAudio")) {
				// Unlike setLoginBackCartoon, reads audioMediaPlayer directly, and when audio is
				// paused it only stops the animation without changing visibility.
				if (AudioPlayService.audioMediaPlayer.isPlaying()) {
					playingLinear.setVisibility(View.VISIBLE);
					playing.setImageResource(R.drawable.audio_cartoon);
					animationDrawable = (AnimationDrawable) playing.getDrawable();
					animationDrawable.start();
				}else{
					animationDrawable = (AnimationDrawable) playing.getDrawable();
					animationDrawable.stop();
				}
			}

		}
		
	}
	
	
	
	
}
