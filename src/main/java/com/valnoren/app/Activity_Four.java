/*
 * Shows the personal menu. Each row routes through one onClick that picks a target activity; rows
 * holding personal data need a stored user id, while settings, contact, downloads and login open
 * regardless. onResume rereads the stored id and name, so the header and logout row follow a login
 * or logout made on another screen.
 */
package com.valnoren.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talneren.fragment.DownloadListActivity;
import com.talneren.util.ShowUtils;

/**
 * 我的: the logged-in user (or a login entry) and the personal screens.
 */
public class Activity_Four extends Fragment implements View.OnClickListener {
	/**
	 * Each listed view must exist in the layout, as onCreateView sets a listener on each.
	 */
	private static final int[] ROWS = { R.id.four_user, R.id.four_course, R.id.four_collect, R.id.four_record,
			R.id.four_download, R.id.four_message, R.id.four_member, R.id.four_pwd, R.id.four_setting,
			R.id.four_contact, R.id.four_feedback, R.id.four_logout };
	private TextView nameText;
	private TextView logoutText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_four, null);
		nameText = (TextView) view.findViewById(R.id.four_name);
		logoutText = (TextView) view.findViewById(R.id.four_logout);
		for (int id : ROWS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	private int getUserId() {
		// The id in preference file userId, with 0 meaning logged out; the fragment must be
		// attached when this runs.
		return getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("id", 0);
	}

	private void showUser() {
		boolean logged = getUserId() != 0;
		String name = getActivity().getSharedPreferences("userName", Context.MODE_PRIVATE).getString("userName", "");
		nameText.setText(logged ? name : "点击登录");
		logoutText.setVisibility(logged ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.four_user:
			// Logged-in users get null here, so tapping the header does nothing.
			target = getUserId() == 0 ? Activity_Login.class : null;
			break;
		case R.id.four_course:
			target = Activity_MyCourse.class;
			break;
		case R.id.four_collect:
			target = Activity_Collect.class;
			break;
		case R.id.four_record:
			target = Activity_PlayRecord.class;
			break;
		case R.id.four_download:
			target = DownloadListActivity.class;
			break;
		case R.id.four_message:
			target = Activity_MineMessage.class;
			break;
		case R.id.four_member:
			target = Activity_Member.class;
			break;
		case R.id.four_pwd:
			target = Activity_ChangePwd.class;
			break;
		case R.id.four_setting:
			target = Activity_Setting.class;
			break;
		case R.id.four_contact:
			target = Activity_Contact.class;
			break;
		case R.id.four_feedback:
			target = Activity_Feedback.class;
			break;
		case R.id.four_logout:
			// Logout writes 0 rather than removing the key; the stored name is kept but hidden,
			// since showUser checks the id first.
			SharedPreferences.Editor editor = getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).edit();
			editor.putInt("id", 0);
			editor.commit();
			showUser();
			break;
		}
		// Targets outside this exclusion list need login: with id 0, four_course shows the login
		// dialog instead of opening Activity_MyCourse.
		boolean personal = target != null && target != Activity_Setting.class && target != Activity_Contact.class
				&& target != DownloadListActivity.class && target != Activity_Login.class;
		if (personal && getUserId() == 0) {
			ShowUtils.showDiaLog(getActivity(), "登陆", "你还没有登陆，是否去登陆？", Activity_Login.class);
		} else if (target != null) {
			startActivity(new Intent(getActivity(), target));
		}
	}
}
