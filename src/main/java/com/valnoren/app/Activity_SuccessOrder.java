/*
 * Pays a member order in two chained POSTs through post. The pay button sends the order to the
 * WeChat or Alipay info endpoint with result false. That reply only triggers a second POST to
 * PAYMEMBER_SUCCESS with result true, whose jumpType decides between the success screen and an
 * error shown on the page.
 */
package com.valnoren.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CollectEntity;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import org.apache.http.Header;

/**
 * 订单支付: the member order's number and amount. Paying asks the payment service for the order's
 * payment data, then asks the server whether the order is paid; only a paid order opens
 * Activity_Pay_Sucass.
 */
public class Activity_SuccessOrder extends BaseActivity {
	private String orderNum;
	private int payType;
	private TextView stateText;
	private final AsyncHttpClient client = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success_order);
		orderNum = getIntent().getStringExtra("ordernum");
		// Defaults to 1; any value but 9 is treated as Alipay, both in the label and in the
		// endpoint choice.
		payType = getIntent().getIntExtra("payType", 1);
		((TextView) findViewById(R.id.order_number)).setText("订单号：" + orderNum);
		((TextView) findViewById(R.id.order_amount)).setText("金额：¥" + getIntent().getStringExtra("amount"));
		((TextView) findViewById(R.id.order_paytype)).setText("支付方式：" + (payType == 9 ? "微信支付" : "支付宝支付"));
		stateText = (TextView) findViewById(R.id.order_state);
		findViewById(R.id.back_layout).setOnClickListener(this);
		findViewById(R.id.order_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_layout) {
			finish();
		} else if (v.getId() == R.id.order_pay) {
			post(payType == 9 ? Address.GETWEIXININFO_ACTION : Address.GETALIPAYINFO_ACTION, false);
		}
	}

	private void post(String url, final boolean result) {
		RequestParams params = new RequestParams();
		// The stored user id, 0 when logged out, goes with the order number on both requests.
		params.put("cusId", String.valueOf(getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0)));
		params.put("orderNo", orderNum);
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				CollectEntity entity = JSON.parseObject(response, CollectEntity.class);
				// The first reply's content is not inspected; any success status moves on to the
				// payment check.
				if (!result) {
					post(Address.PAYMEMBER_SUCCESS, true);
				} else if (entity.isJumpType()) {
					// The is_ok broadcast goes out before the success screen opens and this screen
					// finishes.
					sendBroadcast(new Intent("is_ok"));
					startActivity(new Intent(Activity_SuccessOrder.this, Activity_Pay_Sucass.class));
					finish();
				} else {
					// On a failed check the page stays open with the server's message, and paying
					// again repeats both requests.
					stateText.setText(entity.getReturnMessage());
					ShowUtils.showMsg(Activity_SuccessOrder.this, entity.getReturnMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				ShowUtils.showMsg(Activity_SuccessOrder.this, "网络异常！");
			}
		});
	}
}
