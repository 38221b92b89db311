/*
 * Shows the payment-success screen with two actions. Back only finishes it, while the prompt
 * button passes this screen to DemoApplication's SingleLoginExit, opens Activity_Tabs and
 * finishes. initView stores the running instance in a static field, which getInstance returns.
 */
package com.valnoren.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talneren.apliction.DemoApplication;
import com.talneren.base.BaseActivity;

public class Activity_Pay_Sucass extends BaseActivity{
	/** 关闭付款状态界面 */
	private static Activity_Pay_Sucass pay_Sucass;
	private TextView promptly_pay;
	private LinearLayout back_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_succse);
		initView();
		addClick();
	}
	
	/**
	 * Returns the instance stored by initView, or a new one when none has been stored.
	 */
	public static Activity_Pay_Sucass getInstance() {
		if (pay_Sucass == null) {
			pay_Sucass = new Activity_Pay_Sucass();
		}
		return pay_Sucass;
	}
	
	private void addClick() {
		promptly_pay.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		
	}
	private void initView(){
		// Set in onCreate before any click can arrive, so onClick passes this screen to
		// SingleLoginExit.
		pay_Sucass = this;
		promptly_pay = (TextView) findViewById(R.id.promptly_pay);
		back_layout = (LinearLayout)findViewById(R.id.back_layout);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.promptly_pay:
			DemoApplication.getInstance().SingleLoginExit(pay_Sucass);
			Intent intent = new Intent();
			intent.setClass(Activity_Pay_Sucass.this, Activity_Tabs.class);
			startActivity(intent);
			// Finished after starting Activity_Tabs, so pressing back does not return here.
			finish();
			break;
		default:
			break;
		}
	}
}
