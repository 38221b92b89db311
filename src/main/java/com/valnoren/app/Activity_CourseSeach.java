/*
 * Course search screen: the input field is focused on open and the soft keyboard is raised after a
 * short delay. The clear icon empties the field, cancel closes the screen, and the keyboard's
 * search or Enter action shows a toast.
 */
package com.valnoren.app;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talneren.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程搜索界面
 */
public class Activity_CourseSeach extends BaseActivity {

	private EditText courseseachtext;
	private TextView cancel;
	private ImageView claentext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courseseach);
		initView();
		// Must follow initView, since the listeners are attached to the views found there.
		addListener();
		/*
		 * 键盘回车键设为搜索
		 */
		courseseachtext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		/*
		 * 设置键盘为默认值
		 */
		courseseachtext.setInputType(InputType.TYPE_CLASS_TEXT);
		/*
		 * 输入框可以重新触发
		 */
		courseseachtext.setFocusable(true);
		courseseachtext.setFocusableInTouchMode(true);
		/*
		 * 光标自动定位
		 */
		courseseachtext.requestFocus();
		/* 延时弹出软键盘 */
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) courseseachtext
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(courseseachtext, 0);
			}
		}, 500);
		courseseachtext
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Matches both the IME search action and a hardware Enter key; event is
						// null for pure IME actions, hence the null check.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							showMsg("");
						}
						// Returning true consumes every editor action, not only search.
						return true;
					}
				});
	}

	private void addListener() {
		claentext.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	public void initView() {
		courseseachtext = (EditText) findViewById(R.id.courseseachtext);
		claentext = (ImageView) findViewById(R.id.claentext);
		cancel = (TextView) findViewById(R.id.cancel);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.claentext:
			courseseachtext.setText("");
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	public void showMsg(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
