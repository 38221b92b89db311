/*
 * Membership purchase screen. On creation it reads the stored user id, posts for the first page of
 * membership plans, fills a single-choice list with them and shows the first plan's price twice.
 * Tapping a payment row swaps the two check images and sets payType. Tapping exit_login first asks
 * the server whether the user is already a member: if so, a one-button dialog shows the end date;
 * otherwise an order is posted and the order screen opens with the amount, order number and
 * payType. All three requests share one AsyncHttpClient and one progress dialog.
 */
package com.valnoren.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.adapter.MemberAdapter;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.CollectEntity;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Activity_Member extends BaseActivity {
	private LinearLayout wechat_pay,alipay,back;
	private ImageView wechatimage,alipayimage;
	private AsyncHttpClient httpClient;
	/**
	 * Page number sent as currentPage by getListMemberAction; initView requests it once.
	 */
	private int page = 1 ;
	private NoScrollListView listView ;
	private List <CollectEntity> collectEntities ;
	private MemberAdapter adapter ;
	private TextView exit_login ,total ,pocket ;
	private ProgressDialog progressDialog ;
	private int userId ;
	private String priceString ;
	private Dialog dialog ;
	/**
	 * Filled from the membership check just before show(), because the dialog message is built
	 * from it.
	 */
	private boolean isok ;
	private String fmtEndDate ;
	/**
	 * Plan id sent with the order; getMemberLimit only orders when it is not 0.
	 */
	private int memberId = 6 ;
	/**
	 * Payment code passed to the order screen: 9 after the cashier_wselect row is tapped, 1 after
	 * cashier_aselect, and 1 before either is tapped.
	 */
	private int payType = 1 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		initView();
		addClick() ;
	}
	
	/**
	 * Routes all four views to this activity's onClick; must run after initView, since the fields
	 * are null until findViewById fills them.
	 */
	private void addClick(){
		wechat_pay.setOnClickListener(this);
		alipay.setOnClickListener(this);
		back.setOnClickListener(this);
		exit_login.setOnClickListener(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
		// Falls back to 0 when no id has been saved under "id".
		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
		httpClient = new AsyncHttpClient() ;
		progressDialog = new ProgressDialog(this) ;
		wechat_pay = (LinearLayout) findViewById(R.id.cashier_wselect);
		alipay = (LinearLayout) findViewById(R.id.cashier_aselect);
		back = (LinearLayout) findViewById(R.id.back_layout);
		wechatimage = (ImageView) findViewById(R.id.weixin);
		alipayimage = (ImageView) findViewById(R.id.zhifubao);
		collectEntities = new ArrayList<CollectEntity>();
		listView = (NoScrollListView) findViewById(R.id.memberListView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		exit_login = (TextView) findViewById(R.id.exit_login);
		total = (TextView) findViewById(R.id.member_total);
		pocket = (TextView) findViewById(R.id.member_pocket);
		// The plan list request starts here, so it is sent every time the activity is created.
		getListMemberAction(page);
	}

	@Override
	public void onClick(View v) {
		// Base class handling runs before the switch on view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_layout: //返回
			finish();
			break;
		case R.id.cashier_wselect://微信
			wechatimage.setImageResource(R.drawable.shop_pitch_on);
			alipayimage.setImageResource(R.drawable.shop_check_all);
			payType = 9 ;
			break;
		case R.id.cashier_aselect: //支付宝
			alipayimage.setImageResource(R.drawable.shop_pitch_on);
			wechatimage.setImageResource(R.drawable.shop_check_all);
			payType = 1 ;
			break ;
			
		case R.id.exit_login :
			// Ordering starts with the membership check, not directly with an order request.
			getMemberLimit(userId);
			break ;
		}
	}
	
	/**
	 * Posts cusId and reads entity.isbok from the reply: true means a membership is already active
	 * and only the dialog is shown; false leads to getMemberOrderAction when a plan and payment
	 * type are set.
	 */
	public void getMemberLimit(int userId){
		RequestParams params = new RequestParams() ;
		params.put("cusId", userId);
		Log.i("lala",Address.MEMBERLIMIT+"?"+params+".....") ;
		httpClient.post(Address.MEMBERLIMIT ,params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Constant.showProgressDialog(progressDialog);
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Constant.exitProgressDialog(progressDialog);
				try {
					// An empty body ends here with the progress dialog already closed and nothing
					// shown.
					if (TextUtils.isEmpty(arg2)) {
						return ;
					}
					CollectEntity collectEntity = JSON.parseObject(arg2,CollectEntity.class) ;
					Boolean isbok = collectEntity.getEntity().getIsbok();
					if (isbok) {
						fmtEndDate = collectEntity.getEntity().getFmtEndDate();
						Activity_Member.this.show();
					}else {
						// The plan is checked before the payment type; with the defaults 6 and 1
						// neither toast appears and the order is posted.
						if (memberId == 0 ) {
							Toast.makeText(Activity_Member.this, "请选择会员", Toast.LENGTH_SHORT).show();
						}else if(payType == 0){
							Toast.makeText(Activity_Member.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
						}else {
							getMemberOrderAction(userId,memberId);
						}
						
					}
					
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Constant.exitProgressDialog(progressDialog);
			}
		});
	}

	@Override
	public void show() {
		if (dialog != null) {
			dialog.show();
		} else {
			View view = getLayoutInflater().inflate(R.layout.show_dialog, null);
			TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
			TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
			Button dialog_left_button = (Button) view.findViewById(R.id.dialog_left_button);
			dialog_left_button.setText("确定");
			Button dialog_right_button = (Button) view.findViewById(R.id.dialog_right_button);
			// Only the left button is used, as a plain confirm.
			dialog_right_button.setVisibility(View.GONE);
			dialog = new Dialog(this, R.style.custom_dialog);
			dialog.setContentView(view);
			dialog.show();
			dialog_title.setText("提示");
			dialog_message.setText("您已开通会员，会员时间到"+fmtEndDate+"无需购买");
			dialog_left_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			// Back press cannot close it; only the confirm button dismisses it.
			dialog.setCancelable(false);
		}
	}
	
	/**
	 * Posts the page number and appends every plan in entity.pageResult to collectEntities.
	 */
	public void getListMemberAction (int page){
		RequestParams params = new RequestParams() ;
		params.put("currentPage", page);
		httpClient.post(Address.LISTMEMBER_ACTION,params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				Constant.showProgressDialog(progressDialog);
				super.onStart();
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Constant.exitProgressDialog(progressDialog);
				try {
					if (!TextUtils.isEmpty(arg2)) {
						CollectEntity collectEntity = JSON.parseObject(arg2,CollectEntity.class) ;
						List <CollectEntity> collectEntitys = collectEntity.getEntity().getPageResult() ;
						// Appends rather than replaces, so a second call would keep the earlier
						// plans in the list.
						for (int i = 0; i < collectEntitys.size(); i++) {
							collectEntities.add(collectEntitys.get(i)) ;
						}
						// The first plan's price goes into both total and pocket; with an empty
						// pageResult get(0) throws, the catch ends the handler and no adapter is
						// set.
						total.setText(collectEntitys.get(0).getPrice());
						pocket.setText(collectEntitys.get(0).getPrice());
						// A new adapter is built over the whole accumulated list on each success.
						adapter = new MemberAdapter(Activity_Member.this, collectEntities) ;
						listView.setAdapter(adapter);
						listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); 
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Constant.exitProgressDialog(progressDialog);
			}
		});
	}
	
	
	
	/**
	 * Posts cusId and memberId to create an order, then hands off to Activity_SuccessOrder.
	 */
	public void  getMemberOrderAction (int userId,int memberId){
		RequestParams params = new RequestParams() ;
		params.put("cusId", userId);
		params.put("memberId", memberId);
		httpClient.post(Address.MEMBER_ORDER_ACTION, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				Constant.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Constant.exitProgressDialog(progressDialog);
				try {
					if (TextUtils.isEmpty(arg2)) {
						return ;
					}
					
					CollectEntity collectEntity = JSON.parseObject(arg2, CollectEntity.class) ;
					// The amount comes from entity.memberOrder and the order number from entity
					// directly.
					String amount = collectEntity.getEntity().getMemberOrder().getAmount() ;
					String ordernum = collectEntity.getEntity().getOrderNo() ;
					
					
					Intent intent = new Intent() ;
					intent.putExtra("amount", amount);
					intent.putExtra("ordernum", ordernum);
					// payType is read when the reply arrives, so a row tapped while the request
					// runs still counts.
					intent.putExtra("payType", payType);
					intent.setClass(Activity_Member.this, Activity_SuccessOrder.class);
					startActivity(intent);
					// Finishing removes this screen, so going back from the order screen skips it.
					finish();
				} catch (Exception e) {
			}
		}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Constant.exitProgressDialog(progressDialog);
			}
		});
	}
}
