/*
 * Hosts the downloading and downloaded fragments from its layout and shows one at a time, starting
 * with the downloading one. The two buttons switch fragments and restyle themselves, the back view
 * and back key close the screen, and the edit label toggles a flag and broadcasts it with action
 * edit, where a receiver registered for that action, such as the one in CopyOfDownloadedFragment,
 * reads it as editStatus.
 */
package com.talneren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnoren.app.R;

/*
 * 下载管理
 */
public class DownloadListActivity extends FragmentActivity implements
		View.OnClickListener {
	private Fragment[] fragments;
	private LinearLayout back_fragment;
	private Button btn_downloading_fragment;
	private Button btn_downloaded_fragment;
	public interface OnSetUserMessageLisenner{
	 public void onSetUserMessage(String userMessage);	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);

		initView();
	}

	private TextView editTextView;
	private boolean fragmentTab;
	private boolean flag;

	private void initView() {
		back_fragment = (LinearLayout) findViewById(R.id.back_fragment);
		btn_downloading_fragment = (Button) findViewById(R.id.btn_downloading_fragment);
		btn_downloaded_fragment = (Button) findViewById(R.id.btn_downloaded_fragment);
		editTextView = (TextView) findViewById(R.id.downloadlist_edit);

		addListener();
	}

	private void addListener() {
		// Both fragments come from the layout rather than from transactions; index 0 is the
		// downloading one and is shown first.
		fragments = new Fragment[2];
		fragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_downloading);
		fragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_downloaded);
		switchContent(0);
		back_fragment.setOnClickListener(this);
		btn_downloading_fragment.setOnClickListener(this);
		btn_downloaded_fragment.setOnClickListener(this);
		editTextView.setOnClickListener(this);
	}

	/**
	 * 切换fragment
	 * 
	 * @param i
	 */
	private void switchContent(int i) {
		// Hides both fragments and shows fragment i in one transaction, so only fragment i is left
		// visible; i must be 0 or 1.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		for (int offset = 0; offset < fragments.length; offset++) {
			// 先隐藏掉所有页面，这里虽然隐藏，但是是从添加之后就没有销毁掉
			transaction.hide(fragments[offset]);
		}
		Fragment fragment = fragments[i];
		transaction.show(fragment).commit();

	}

	/*
	 * 对Button的监听事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 点击正在下载按钮
		case R.id.btn_downloading_fragment:
			btn_downloading_fragment
					.setBackgroundResource(R.drawable.cho);
			btn_downloaded_fragment
					.setBackgroundResource(R.drawable.rightbtn);
			switchContent(0);
			break;
		// 点击已下载按钮
		case R.id.btn_downloaded_fragment:
			btn_downloading_fragment.setBackgroundResource(R.drawable.leftbtn);
			btn_downloaded_fragment.setBackgroundResource(R.drawable.now);
			switchContent(1);
			break;
		case R.id.back_fragment:
			finish();
			break;
		case R.id.downloadlist_edit:
			intent = new Intent();
			intent.setAction("edit");
			
			// flag starts false, so the first tap sends editStatus true and shows 完成; the next
			// sends false and shows 编辑 again.
			if (flag) {
			   flag = false;	
			   intent.putExtra("editStatus", flag);
			   editTextView.setText("编辑");
			}else{
				flag = true;	
				intent.putExtra("editStatus", flag);
				editTextView.setText("完成");
			}
			
			sendBroadcast(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes the activity on every back press.
		finish();
	}

}
