/*
 * Shows a contact layout whose back area closes the screen and returns to the previous activity.
 */
package com.valnoren.app;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talneren.base.BaseActivity;

public class Activity_Contact extends BaseActivity {
	private LinearLayout mLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__contact);
		initView();
	}

	private void initView() {
		mLayout=(LinearLayout) findViewById(R.id.back_layout);
		mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
