/*
 * Loads a book's chapters and gates opening them. onCreate takes sellId and userId from the intent
 * and calls getData, which posts them to the detail endpoint, flattens every course's point list
 * into MuLuBean rows and records ifContain. onItemClick then reads that ifContain and userId to
 * choose between a login prompt, a membership notice and opening Activity_PreView.
 */
package com.valnoren.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.gc.materialdesign.widgets.Dialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.MuLuBaseAdapter;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CollectEntity;
import com.talneren.entivity.ContextEntity;
import com.talneren.entivity.MuLuBean;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 书籍目录, a tab of Activity_BookDetails: the book's chapters; a chapter opens Activity_PreView behind
 * the same login and purchase checks as the video catalogue.
 */
public class Activity_BookMulu extends BaseActivity {
	private final ArrayList<MuLuBean> beanList = new ArrayList<MuLuBean>();
	private MuLuBaseAdapter adapter;
	private int sellId;
	private int userId;
	/**
	 * Membership flag from the detail response; it stays 0 until that response arrives, so until
	 * then only chapters with audition 0 open.
	 */
	private int ifContain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mulu);
		sellId = getIntent().getIntExtra("courseId", 0);
		// 0 when the extra is missing; userId 0 then makes every tap ask for login.
		userId = getIntent().getIntExtra("userId", 0);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new MuLuBaseAdapter(this, beanList, 2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("sellId", String.valueOf(sellId));
		params.put("userId", String.valueOf(userId));
		new AsyncHttpClient().post(Address.COURSE_DETAILS, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				ContextEntity detail = JSON.parseObject(response, ContextEntity.class);
				// A false jumpType shows the server's message and leaves the list empty.
				if (!detail.isJumpType()) {
					ShowUtils.showMsg(Activity_BookMulu.this, detail.getReturnMessage());
					return;
				}
				ifContain = detail.getEntity().getIfContain();
				// Each point of each course becomes one row, in server order.
				for (CollectEntity course : detail.getEntity().getCourseList()) {
					for (CollectEntity point : course.getUserKpointDtoList()) {
						MuLuBean bean = new MuLuBean();
						bean.setVoId(point.getPointId());
						bean.setSellId(sellId);
						bean.setVoName(point.getName());
						bean.setType(2);
						bean.setAudition(point.getIsAudition());
						bean.setOverdueStatus(point.getOverdueStatus());
						bean.setEndTimeStr(point.getEndTimeStr());
						beanList.add(bean);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				ShowUtils.showMsg(Activity_BookMulu.this, "获取数据失败");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MuLuBean bean = beanList.get(position);
		// Checks run in order: not logged in, then a non-member (ifContain not 1) tapping a
		// chapter whose audition is not 0; only a chapter passing both opens.
		if (userId == 0) {
			ShowUtils.showDiaLog(this, "登陆", "你还没有登陆，是否去登陆？", Activity_Login.class);
		} else if (ifContain != 1 && bean.getAudition() != 0) {
			final Dialog dialog = new Dialog(this, "提示", "抱歉，您还不是会员，暂无法继续阅读。请到“我的中心”电话联系或线上留言，我们会尽快与您沟通。祝您愉快!");
			dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();
		} else {
			// The tapped position goes to the adapter and the list redraws before the reader
			// opens.
			adapter.setSelection(position);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent(this, Activity_PreView.class);
			intent.putExtra("id", bean.getVoId());
			intent.putExtra("sellId", sellId);
			intent.putExtra("userId", userId);
			intent.putExtra("title", bean.getVoName());
			startActivity(intent);
		}
	}
}
