/*
 * Shows a course screen with two parts fed from the network: a banner carousel and a paged list of
 * articles. Banner JSON is fetched on a worker thread and passed to a Handler as message 5, which
 * builds captions, link ids and indicator dots. A second worker then downloads each bitmap and
 * sends message 3, which attaches the pager adapter and starts a thread that advances the page
 * every five seconds. The list is requested with AsyncHttpClient using the page counter, category
 * mark, year and month kept in fields. Page 1 installs a new adapter and later pages append to
 * EntityList, while the year, month and category popups restart at page 1 and fetch again.
 */
package com.valnoren.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.ZiXunAdapter;
import com.talneren.entivity.ContextEntity;
import com.talneren.imageloader.AsyncImageLoaders;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpClientUtil;
import com.talneren.util.HttpManager;
import com.talneren.util.ShowUtils;
import com.talneren.view.MeViewPager;
import com.talneren.view.NoScrollListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训课程
 */
public class Activity_Three extends Fragment implements AdapterView.OnItemClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * 1-based page number sent with each list request; it restarts at 1 on a rebuilt view, a
	 * filter change or a pull-down, and grows by one on each pull-up.
	 */
	private int count = 1;
	private List<ImageView> imageList = new ArrayList<ImageView>();
	/**
	 * Backs the list adapter; successive pages append to it, and it is cleared whenever paging
	 * restarts so page 1 does not repeat earlier rows.
	 */
	private List<ContextEntity> EntityList = new ArrayList<ContextEntity>();
	private TextView spinner_year, spinner_month, spinner_activity;
	private NoScrollListView listView;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Category filter: -1 for the first popup entry (all courses), 0 for the second, 1 for the
	 * third.
	 */
	private int articleMark = -1;
	private ProgressDialog progressDialog;
	/**
	 * Year and month filter, sent as endYear and endMonth; both start at today's year and month in
	 * getCurrentDate.
	 */
	private int currentYear;
	private int currentMonth;
	private Activity activity;
	private MeViewPager mViewPager;
	private TextView pagertext;
	private View view_There;
	private int size;
	/**
	 * Hold the last parsed list response; each success callback overwrites them.
	 */
	JSONObject entityJsonObject, jsonObject;
	JSONObject resJson;
	ContextEntity contextEntity;
	List<Integer> courseIdList = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Every view lookup in initView and the banner handler goes through this view, and scoPic
		// compares against it to notice a rebuilt view.
		view_There = inflater.inflate(R.layout.activity_industry, null);
		activity = getActivity();

		// The banner download starts first and runs on its own thread; the pager it later fills is
		// looked up by initView.
		ImagePager();

		initView();
		progressDialog = new ProgressDialog(getActivity());
		Constant.showProgressDialog(progressDialog);
		// A rebuilt view starts afresh at page 1 of all articles, as its menus show.
		count = 1;
		articleMark = -1;
		EntityList.clear();
		// Also wires the filter popups and sends the first list request, so it must run after
		// initView has found the spinner and list views.
		getCurrentDate();
		return view_There;
	}

	private void initView() {

		pagertext = (TextView) view_There.findViewById(R.id.pagertext);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int whit = dm.widthPixels;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The pager is as wide as the screen and half as tall as it is wide, e.g. 1080 px wide
		// gives 1080 x 540.
		params.height = whit / 2;
		params.width = whit;
		mViewPager = (MeViewPager) view_There.findViewById(R.id.three_pager);
		mViewPager.setLayoutParams(params);
		mViewPager.setMyContext(getActivity());
		// The banner handler later switches this between 4 and 3, depending on whether each link
		// points to an article.
		mViewPager.setType(4);
		mViewPager.setOnPageChangeListener(this);

		mScrollView = (PullToRefreshScrollView) view_There
				.findViewById(R.id.three_scrollView);
		// Pulling at the end of the content loads the next page through onPullUpToRefresh.
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// Starts again at page 1 with an empty list, so the response installs a
						// fresh adapter.
						count = 1;
						EntityList.clear();
						getDataByAsyncHttpClient(count, articleMark,
								currentYear, currentMonth);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						Constant.showProgressDialog(progressDialog);
						// Next page; because it is not page 1, the response appends to EntityList
						// and only notifies the adapter.
						count++;
						getDataByAsyncHttpClient(count, articleMark,
								currentYear, currentMonth);
					}
				});

		spinner_year = (TextView) view_There.findViewById(R.id.spinner_year);
		spinner_month = (TextView) view_There.findViewById(R.id.spinner_month);
		spinner_activity = (TextView) view_There
				.findViewById(R.id.spinner_activity);
		listView = (NoScrollListView) view_There.findViewById(R.id.three_listview);
		listView.setOnItemClickListener(this);

	}

	// =========================================================时间控件
	// Spinner===========================================================
	private void getCurrentDate() {
		// "yyyyMM" gives six digits: four for the year, then the month padded to two, which the
		// substrings below split apart.
		final SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMM");
		Date date = new Date(System.currentTimeMillis());
		String currentDate = simpleDate.format(date);
		String currentYearString = currentDate.substring(0, 4);
		final List<String> datas = new ArrayList<String>();
		int flagYear = Integer.parseInt(currentYearString);
		currentYear = flagYear;
		// The year popup lists next year first, then the current year and the three before it,
		// five entries; for current year Y that is Y+1, Y, Y-1, Y-2, Y-3.
		datas.add(flagYear + 1 + "年");
		for (int i = 0; i < 4; i++) {
			datas.add(flagYear + "年");
			flagYear = flagYear - 1;
		}
		Log.i("lrannn", datas.toString());
		spinner_year.setText(currentYear + "年");
		spinner_year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowCustomSpinner(v, datas, 0);
			}
		});
		// 处理月份
		String currentMonthString = currentDate.substring(4, currentDate
				.length());
		// A month such as "06" parses to 6, so the label shows no leading zero.
		currentMonth = Integer.parseInt(currentMonthString);
		spinner_month.setText(currentMonth + "月");

		final List<String> datas2 = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			datas2.add((i + 1) + "月");
		}
		spinner_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowCustomSpinner(v, datas2, 1);
			}
		});
		spinner_activity.setText("全部课程");
		final List<String> datas3 = new ArrayList<String>();
		// An entry's index here is what the popup listener maps to articleMark.
		String[] title = { "全部课程", "名家讲堂", "实战技能" };

		for (int i = 0; i < 3; i++) {
			datas3.add(title[i]);
		}
		spinner_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowCustomSpinner(v, datas3, 2);
			}
		});
		// First page request, using the filters just set.
		getDataByAsyncHttpClient(count, articleMark, currentYear, currentMonth);
	}

	/**
	 * Two-digit month for the query string; it is a field, rewritten on each request.
	 */
	String monthNum;

	// Asynchronous网络请求
	private void getDataByAsyncHttpClient(int i, int a, int y, int m) {
		// Pads single digits: 7 becomes "07", while 11 stays "11".
		if (m < 10) {
			monthNum = "0" + m;
		} else {
			monthNum = m + "";
		}
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Page and category go through Address.gethangUrl; year and month are appended as query
		// parameters.
		String url = Address.gethangUrl(i, a) + "&endYear=" + y + "&endMonth="
				+ monthNum;
		httpClient.get(url, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				// Ends the refresh animation before parsing, so it stops even if the JSON cannot
				// be read.
				mScrollView.onRefreshComplete();
				try {
					mScrollView.onRefreshComplete();
					jsonObject = new JSONObject(arg2);
					if (jsonObject != null) {
						// A true jumpType closes the dialog and reads entity. A false value
						// closes it too and leaves the list unchanged.
						boolean jumpType = jsonObject.getBoolean("jumpType");
						if (jumpType) {
							Constant.exitProgressDialog(progressDialog);
							entityJsonObject = jsonObject
									.getJSONObject("entity");
							JSONArray jsonArray = entityJsonObject
									.getJSONArray("pageResult");
							JSONArray pages = entityJsonObject
									.getJSONArray("pageNums");
							// 判断总页面数量
							size = pages.length();
							if (pages.length() > 0) {
								// This loop's i hides the page-number parameter only inside the
								// loop; after it, i is the page number again.
								for (int i = 0; i < jsonArray.length(); i++) {
									contextEntity = new ContextEntity();
									contextEntity
											.setId(jsonArray.getJSONObject(i)
													.getInt("articleId"));
									contextEntity.setTitle(jsonArray
											.getJSONObject(i).getString("title"));
									contextEntity.setPicture(jsonArray
											.getJSONObject(i).getString(
													"picture"));
									contextEntity.setCreateTime(jsonArray
											.getJSONObject(i).getString(
													"createDate"));// 发布时间
									contextEntity.setAddTime(jsonArray
											.getJSONObject(i).getString(
													"tosignupDate"));// 添加时间
									contextEntity.setAddress(jsonArray
											.getJSONObject(i).getString(
													"activityAddr"));
									contextEntity
											.setTeacher(jsonArray
													.getJSONObject(i).getString(
															"teacherName"));
									EntityList.add(contextEntity);
								}
							}

							// Page 1 installs a new adapter over EntityList; later pages only
							// notify, since EntityList already backs the adapter.
							if (i == 1) {
								adapter = new ZiXunAdapter(getActivity(),
										EntityList, listView);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}

						} else {
							Constant.exitProgressDialog(progressDialog);
							ShowUtils.showMsg(getActivity(), "没有更多数据!");
						}
					} else {
						mScrollView.onRefreshComplete();
						Constant.exitProgressDialog(progressDialog);
						ShowUtils.showMsg(getActivity(), "没有更多数据!");
					}

				} catch (Exception e) {
					// Malformed JSON or a missing key only ends the refresh and prints the trace;
					// the list keeps the rows it had.
					mScrollView.onRefreshComplete();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// A network failure ends the refresh and closes the dialog; the list is left as it
				// was.
				mScrollView.onRefreshComplete();
				Constant.exitProgressDialog(progressDialog);
			}
		});
	}

	private ZiXunAdapter adapter;

	// 列表点击事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the row position, which matches the EntityList index because the adapter is
		// built over that list; the details screen receives the article id and title as extras.
		if (EntityList != null) {
			Intent intent = new Intent(getActivity(), Activity_Details.class);
			int id = EntityList.get(arg2).getId();
			intent.putExtra("id", id);
			intent.putExtra("title", EntityList.get(arg2).getTitle());
			startActivity(intent);
		}
	}

	// ===========================Three图片滚动================================
	// ------------------------------------------------------------------
	private ImageView[] tips;
	private int ImagerCourseId;
	private String imagerUrl;
	private String imagerTitlePager;
	private int index;
	private Button LoadMore;
	private View views;
	private List<Integer> idList;
	private Message msg;
	private String bannerData;
	private JSONObject jsonPager;
	private JSONArray jsonPagerArray;
	/**
	 * Runs on the Looper of the thread that constructs the fragment. Message 5 carries banner
	 * JSON, message 3 means the bitmaps are ready, and any other code falls to default.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 3:
				// The adapter is attached only after imageList is filled, so getCount covers every
				// banner; rotation starts next.
				mViewPager.setAdapter(adapter2);
				adapter2.notifyDataSetChanged();
				// 轮播图片
				scoPic();
				break;
			case 5:
				try {
					jsonPager = new JSONObject(bannerData);

					if (jsonPager != null) {
						JSONObject jsonObject2 = jsonPager
								.getJSONObject("entity");
						jsonPagerArray = jsonObject2.getJSONArray("imagesList3");
						idList = new ArrayList<Integer>();
						// A recreated view loads the banners again; they replace the ones before.
						addressurl.clear();
						list.clear();
						listTwo.clear();
						listPagerCourseId.clear();
						imageList.clear();
						if (jsonPagerArray.length() > 0) {
							for (int i = 0; i < jsonPagerArray.length(); i++) {
								String linkAddress = jsonPagerArray
										.getJSONObject(i)
										.getString("linkAddress");
								
								//判断轮播类型
								if (linkAddress.contains("article/")) {
									mViewPager.setType(4);
									// e.g. a link ending in "article/42" splits to "42", parses to
									// 42.0 and is stored as 42; a tail that is not a number throws
									// NumberFormatException, which the catch below absorbs,
									// leaving the lists with only the entries before it.
									double id = Double.parseDouble(linkAddress.split("article/")[1]);
									mViewPager.setCourseId((int) id);
									idList.add((int) id);
								}else{
									mViewPager.setType(3);
									// Banners that do not link to an article record id 0, so
									// idList stays index-aligned with list and listTwo.
									idList.add(0);
								}
								
								imagerUrl = jsonPagerArray.getJSONObject(i)
										.optString("imagesUrl");
								String url = Address.MJJT_BANNER_IMAGE_URL
										+ imagerUrl;
								imagerTitlePager = jsonPagerArray
										.getJSONObject(i).getString("title");
								String adressurl = jsonPagerArray
										.getJSONObject(i).getString(
												"linkAddress");
								addressurl.add(adressurl);
								list.add(url);
								listTwo.add(imagerTitlePager);
								listPagerCourseId.add(ImagerCourseId);

							}

							ViewGroup group = (ViewGroup) view_There
									.findViewById(R.id.diandian);
							// One dot per banner; the first starts selected to match page 0.
							tips = new ImageView[list.size()];

							for (int i = 0; i < tips.length; i++) {
								ImageView imageV = new ImageView(getActivity());
								imageV.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
								tips[i] = imageV;

								if (i == 0) {
									tips[0].setBackgroundResource(R.drawable.lunbodian_select);
								} else {
									tips[i]
											.setBackgroundResource(R.drawable.lunbodian);
									imagerTitlePager = jsonPagerArray
											.getJSONObject(list.size() - i)
											.getString("title");

								}

								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										new ViewGroup.LayoutParams(
												ViewGroup.LayoutParams.WRAP_CONTENT,
												ViewGroup.LayoutParams.WRAP_CONTENT));
								layoutParams.leftMargin = 10;
								layoutParams.rightMargin = 10;
								group.addView(imageV, layoutParams);

							}
							// Banner bitmaps are downloaded one by one on a worker thread. An
							// image that fails gets a placeholder page.
							new Thread(new Runnable() {
								@Override
								public void run() {
									for (int i = 0; i < list.size(); i++) {
										Bitmap bitmap_image = loadImageDisplay(list
												.get(i));
										if (bitmap_image != null) {
											ImageView imageView = new ImageView(
													activity);
											imageView
													.setScaleType(ImageView.ScaleType.FIT_XY);
											imageView
													.setImageBitmap(bitmap_image);
											imageList.add(imageView);
										} else {
											// A banner whose image fails keeps its page, so titles and course ids stay in step.
											ImageView placeholder = new ImageView(activity);
											placeholder.setImageResource(R.drawable.jtloadimage);
											imageList.add(placeholder);
										}

									}
									if (imageList != null) {

										handler.obtainMessage(3).sendToTarget();
									} else {
										handler.obtainMessage(40).sendToTarget();
									}
								}
							}).start();

						}
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}

		};
	};

	

	/**
	 * Index of the banner the rotation thread shows next; it reaches mhandler as arg1 and wraps to
	 * 0 after the last banner.
	 */
	private int i = 0;
	/**
	 * Image URLs here, captions in listTwo and raw links in addressurl are filled in the same
	 * order, so one position indexes all of them and imageList.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> listTwo = new ArrayList<String>();
	private List<Integer> listPagerCourseId = new ArrayList<Integer>();
	private List<String> addressurl = new ArrayList<String>();

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Looper.prepare();// 打开消息循环队列
			String url = Address.BASE_IMAGER_URL;
			bannerData = HttpManager.getStringContent(url);

			if (bannerData != null) {
				// The raw banner JSON is passed to the handler through the "bannerData" field. Message
				// 5 is sent only when the download returned text.
				handler.obtainMessage(5).sendToTarget();
			} else {
				handler.obtainMessage(6).sendToTarget();
			}
		}
	};

	/**
	 * Runs runnable on a new thread; its result comes back to handler as message 5.
	 */
	public void ImagePager() {

		new Thread(runnable) {
		}.start();
	}

	/**
	 * Each page is an ImageView from imageList; instantiateItem returns that same view, which
	 * isViewFromObject then matches by identity.
	 */
	private PagerAdapter adapter2 = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {

			return imageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(imageList.get(position));
			return imageList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageList.get(position));

		}

	};

	// 选中
	private void setImageBackground(int selectItems) {
		// Only the dot at selectItems gets the selected drawable; all others are reset.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.lunbodian_select);
			} else {
				tips[i].setBackgroundResource(R.drawable.lunbodian);
			}
		}
	}

	/**
	 * Receives posts from the rotation thread; arg1 is both the page to show and the caption's
	 * index in listTwo.
	 */
	Handler mhandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			mViewPager.setCurrentItem(msg.arg1);
			pagertext.setText(listTwo.get(msg.arg1));
		};
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

		setImageBackground(arg0);
		// Caption and course id follow the selected page, whether it was swiped or rotated.
		pagertext.setText(listTwo.get(arg0));
		if (addressurl != null) {
			mViewPager.setCourseId(idList.get(arg0));
		}

	}

	/**
	 * Cleared in onDestroy; the rotation loop checks it on every pass.
	 */
	private boolean is = true;

	@Override
	public void onDestroy() {
		// Ends the banner rotation thread.
		is = false;
		super.onDestroy();
	}

	// 轮播:
	private void scoPic() {
		// Ends with the fragment, or when a recreated view starts its own.
		final View shown = view_There;
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Each pass posts the current index before sleeping, so the first banner shows at
				// once and then each five seconds; with 3 banners the order is 0, 1, 2, 0, and so
				// on.
				while (is && shown == view_There) {
					try {

						msg = mhandler.obtainMessage();
						msg.arg1 = i;
						mhandler.sendMessage(msg);
						Thread.sleep(5000);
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

	/**
	 * A null URL returns null without a request; the banner thread puts a placeholder in place of
	 * a null result.
	 */
	public Bitmap loadImageDisplay(String string) {
		Bitmap bitmap_new = null;
		if (string != null) {
			bitmap_new = HttpClientUtil.getBitmap(string);
		}
		return bitmap_new;
	}

	public void initImages(String path, ImageView image) {
		if (null != path) {
			// The tag carries the full image URL for AsyncImageLoaders to load into this view.
			image.setTag(Address.MSJT_IMAGE_URL + path);
			new AsyncImageLoaders(getActivity(), null).execute(image);

		}
	}
	//======弹出自定义框Spinner==========
	private void ShowCustomSpinner(View v, final List<String> datas, final int position) {

		View view = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_layout, null);
		// The popup is as wide as the year label; its height is set below to a third of the screen
		// height, e.g. 1920 px gives 640.
		final PopupWindow mPopupWindow = new PopupWindow(view, spinner_year
				.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 注意这里也要得到高度,进行下一步处理
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ListView mListView = (ListView) view.findViewById(R.id.popupwindow_listview);
		CustomAdapter adapter = new CustomAdapter(datas);
		mListView.setAdapter(adapter);

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setContentView(view);
        mPopupWindow.setHeight(metrics.heightPixels / 3);// 设置popupWindow的高度
		mPopupWindow.showAsDropDown(v);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String string = datas.get(arg2);
				// Any choice restarts at page 1.
				count = 1;
				if (position == 0) {
					// Year entries read "<year>年", so the first four characters are the year;
					// picking a year resets the month to January.
					String currentYearString = string.substring(0, 4);
					currentYear = Integer.parseInt(currentYearString);
					spinner_year.setText(datas.get(arg2));
					spinner_month.setText("1月");
					currentMonth = 1;
				} else if (position == 1) {

					// A label such as "12月" splits to "12".
					String[] sts = string.split("月");
					currentMonth = Integer.parseInt(sts[0]);
					spinner_month.setText(datas.get(arg2));
				} else {
					spinner_activity.setText(datas.get(arg2));
					if (arg2 == 0) {
						articleMark = -1;
					} else if (arg2 == 1) {
						articleMark = 0;
					} else {
						articleMark = 1;
					}
				}

				// Clearing and notifying before the request empties the rows while page 1 loads;
				// page 1 then installs a new adapter.
				EntityList.clear();
				if (Activity_Three.this.adapter != null) {
					Activity_Three.this.adapter.notifyDataSetChanged();
				}
				Constant.showProgressDialog(progressDialog);
				getDataByAsyncHttpClient(count, articleMark, currentYear,
						currentMonth);
				mPopupWindow.dismiss();
			}
			
		});

	}
	/**
	 * Rows for the filter popups, one text per entry of the given list.
	 */
	class CustomAdapter extends BaseAdapter{
		private List<String> datas;
		public CustomAdapter(List<String> datas) {
			this.datas = datas;
		}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// The ViewHolder is kept in the view's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_spinner_text, null);
				mHolder = new ViewHolder();
				mHolder.mTextView = (TextView) convertView.findViewById(R.id.textview1);
				convertView.setTag(mHolder);
				
			}else{
				
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mTextView.setText(datas.get(position));
			return convertView;
		}
		
	}
	class ViewHolder{
		TextView mTextView;
	}

}
