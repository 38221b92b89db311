/*
 * Hosts a video course's detail screen as an ActivityGroup. onCreate reads the course id and
 * stored user id, prepares the TabHost and registers a receiver for the play broadcast, then
 * getData fetches the detail. Its callback fills the header, the chapter list, ifContain and the
 * raw data before addTabs creates the four child tabs, which receive those values in their
 * intents. Play, download, collect and share act on the state held here, and collect, share and
 * download first pass checkLogin.
 */
package com.valnoren.app;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gc.materialdesign.widgets.Dialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.apliction.DemoApplication;
import com.talneren.database.DataSet;
import com.talneren.entivity.CollectEntity;
import com.talneren.entivity.ContextEntity;
import com.talneren.entivity.DownloadInfo;
import com.talneren.service.DownloadService;
import com.talneren.util.Address;
import com.talneren.util.Const;
import com.talneren.util.ShowUtils;
import com.talneren.util.VolleyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频课程详情: the course name and teacher, and its intro, catalogue, comments and related courses as
 * child activities of a TabHost. It plays what the catalogue sends by the "play" broadcast.
 */
public class Activity_PlayVideo extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Read from the courseId extra and handed back to every tab under that same key.
	 */
	private int sellId;
	private int userId;
	/**
	 * 1 marks a member in the detail response; it is 0 until the response loads, so downloads are
	 * gated as for a non-member until then.
	 */
	private int ifContain;
	private String courseName;
	/**
	 * Raw detail JSON for the tabs; null if the fetch failed or returned jumpType false.
	 */
	private String data;
	private TabHost mTabHost;
	private TextView titleText, teacherText;
	/**
	 * Every chapter of every course, flattened in server order; the download dialog indexes into
	 * it.
	 */
	private final List<CollectEntity> chapters = new ArrayList<CollectEntity>();
	private final BroadcastReceiver playReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing ids default to 0; play looks the chapter up by pointId.
			play(intent.getStringExtra("URL"), intent.getIntExtra("pointId", 0), intent.getIntExtra("subjectId", 0));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playvideo);
		DemoApplication.getInstance().addActivity(this);
		sellId = getIntent().getIntExtra("courseId", 0);
		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
		titleText = (TextView) findViewById(R.id.playvideo_title);
		teacherText = (TextView) findViewById(R.id.playvideo_teacher);
		mTabHost = (TabHost) findViewById(R.id.playvideo_tabhost);
		// Setup with the local activity manager is needed before tabs with intent content can be
		// added.
		mTabHost.setup(getLocalActivityManager());
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.only_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLogin()) {
					collect();
				}
			}
		});
		findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLogin()) {
					share();
				}
			}
		});
		findViewById(R.id.playvideo_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLogin()) {
					chooseDownload();
				}
			}
		});
		// Registered here and unregistered in onDestroy, so plays are received only while this
		// screen exists.
		registerReceiver(playReceiver, new IntentFilter("play"));
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(playReceiver);
		DemoApplication.getInstance().removeActivity(this);
	}

	private boolean checkLogin() {
		// Read again, so a login made after this screen opened counts.
		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
		// Refreshing the field also updates the userId that collect and play send afterwards.
		if (userId == 0) {
			ShowUtils.showDiaLog(this, "登陆", "你还没有登陆，是否去登陆？", Activity_Login.class);
			return false;
		}
		return true;
	}

	/** The course detail; its text is handed to the intro and catalogue tabs so they need not ask again. */
	private void getData() {
		new AsyncHttpClient().get(Address.getCourse(sellId, userId), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				try {
					ContextEntity detail = JSON.parseObject(response, ContextEntity.class);
					if (detail.isJumpType()) {
						showDetail(detail.getEntity());
						// data is set only after showDetail succeeds, so an exception there leaves
						// it null.
						data = response;
					} else {
						ShowUtils.showMsg(Activity_PlayVideo.this, detail.getReturnMessage());
					}
				} catch (RuntimeException e) {
					ShowUtils.showMsg(Activity_PlayVideo.this, "获取数据失败");
				}
				// Tabs are added here, after success or failure, because addTab copies userId and
				// data into each intent at that moment; on failure they get null data.
				addTabs();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				ShowUtils.showMsg(Activity_PlayVideo.this, "获取数据失败");
				addTabs();
			}
		});
	}

	private void showDetail(ContextEntity entity) {
		ifContain = entity.getIfContain();
		courseName = entity.getSellWay().getSellName();
		titleText.setText(courseName);
		// Only the first teacher is shown; with no teachers the text stays as laid out.
		if (entity.getTeacherList() != null && !entity.getTeacherList().isEmpty()) {
			teacherText.setText("主讲：" + entity.getTeacherList().get(0).getName());
		}
		for (CollectEntity course : entity.getCourseList()) {
			chapters.addAll(course.getUserKpointDtoList());
		}
	}

	private void addTabs() {
		addTab("course", Activity_Course.class);
		addTab("mulu", Activity_MuLu.class);
		addTab("comment", Activity_Comment.class);
		addTab("related", Activity_CourKe.class);
		RadioGroup group = (RadioGroup) findViewById(R.id.playvideo_group);
		group.setOnCheckedChangeListener(this);
		// The listener is set first, so checking mulu here switches the TabHost to the catalogue
		// as the opening tab.
		group.check(R.id.playvideo_mulu);
	}

	private void addTab(String tag, Class<?> child) {
		Intent intent = new Intent(this, child);
		intent.putExtra("courseId", sellId);
		intent.putExtra("userId", userId);
		intent.putExtra("data", data);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio button maps to the tab tag given in addTabs; other ids change nothing.
		switch (checkedId) {
		case R.id.playvideo_course:
			mTabHost.setCurrentTabByTag("course");
			break;
		case R.id.playvideo_mulu:
			mTabHost.setCurrentTabByTag("mulu");
			break;
		case R.id.playvideo_comment:
			mTabHost.setCurrentTabByTag("comment");
			break;
		case R.id.playvideo_related:
			mTabHost.setCurrentTabByTag("related");
			break;
		}
	}

	/** Plays a chapter the catalogue has let through, and counts the play. */
	private void play(String url, int pointId, int subjectId) {
		CollectEntity chapter = findChapter(pointId);
		RequestParams params = new RequestParams();
		// A pointId not found in chapters sends courseId 0; the statistics reply is ignored, and
		// the player starts without waiting for it.
		params.put("courseId", String.valueOf(chapter == null ? 0 : chapter.getCourseId()));
		params.put("pointId", String.valueOf(pointId));
		params.put("userId", String.valueOf(userId));
		params.put("sellId", String.valueOf(sellId));
		params.put("subjectId", String.valueOf(subjectId));
		new AsyncHttpClient().post(Address.ADD_VIDEO_STATISTICS, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
			}
		});
		// The player gets only the URL from the broadcast.
		startActivity(new Intent(this, MediaPlayActivity_CC.class).putExtra("URL", url));
	}

	private CollectEntity findChapter(int pointId) {
		for (CollectEntity chapter : chapters) {
			if (chapter.getPointId() == pointId) {
				return chapter;
			}
		}
		return null;
	}

	private void chooseDownload() {
		// Names and chapters share indices, so the chosen row's which picks the matching chapter;
		// with no chapters loaded the list is empty.
		String[] names = new String[chapters.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = chapters.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle("选择下载的章节").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				download(chapters.get(which));
			}
		}).show();
	}

	/** Records the chapter's download and has DownloadService fetch it, behind the same check as playing it. */
	private void download(CollectEntity chapter) {
		// A chapter with audition 0 downloads for anyone; other chapters need ifContain 1.
		if (ifContain != 1 && chapter.getIsAudition() != 0) {
			final Dialog dialog = new Dialog(this, "提示", "抱歉，您还不是会员，暂无法下载。请到“我的中心”电话联系或线上留言，我们会尽快与您沟通。祝您愉快!");
			dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();
			return;
		}
		// The title, ccUrl-name, keys the download record and is passed to DownloadService with
		// the file path.
		String title = chapter.getCcUrl() + "-" + chapter.getName();
		// null from Const.createFile stops this before anything is recorded or started.
		File file = Const.createFile(title);
		if (file == null) {
			ShowUtils.showMsg(this, "无法创建下载文件");
			return;
		}
		// An existing record is not added again, but the service is still started for it.
		if (DataSet.getDownloadInfo(title) == null) {
			DataSet.addDownloadInfo(new DownloadInfo(title, file.getAbsolutePath(), courseName));
		}
		startService(new Intent(this, DownloadService.class).putExtra("title", title).putExtra("path", file.getAbsolutePath()));
		ShowUtils.showMsg(this, "已加入下载列表");
	}

	private void collect() {
		// Volley's StringRequest with only listeners issues a GET on the shared queue; the reply's
		// returnMessage is shown, and a non-JSON reply counts as failure.
		StringRequest request = new StringRequest(Address.getCollectUrl(userId, sellId), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					ShowUtils.showMsg(Activity_PlayVideo.this, new JSONObject(response).getString("returnMessage"));
				} catch (JSONException e) {
					ShowUtils.showMsg(Activity_PlayVideo.this, "收藏失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ShowUtils.showMsg(Activity_PlayVideo.this, "收藏失败");
			}
		});
		VolleyUtils.getQueue(this).add(request);
	}

	private void share() {
		// The SDK is initialised before the share panel is built; the link is MJ_SHARED followed
		// by the course id.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("分享课程");
		oks.setText("分享给你我最喜欢的课程\n" + courseName);
		oks.setUrl(Address.MJ_SHARED + sellId);
		oks.show(this);
	}
}
