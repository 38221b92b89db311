/*
 * Shows the signed-in user's received messages in a list inside a pull-to-refresh scroll view. The
 * first page loads on creation; pulling down reloads page 1 and pulling up asks for the next page.
 * Each reply is parsed into Message objects that are added to the shared messages list, which
 * MessageAdapter reads directly. The progress dialog and refresh indicator are closed after every
 * reply, whether it succeeds or fails.
 */
package com.valnoren.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.talneren.base.BaseActivity;
import com.talneren.entivity.Message;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.JsonResponseHandler;
import com.talneren.util.ShowUtils;
import com.talneren.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MineMessage extends BaseActivity {
	private NoScrollListView mListView ;
	private PullToRefreshScrollView mScrollView;
	private LinearLayout mLayout;
	/**
	 * Last page requested; pull-down resets it to 1 and pull-up increments it before sending, so
	 * the first pull-up asks for page 2.
	 */
	private int currentPage = 1 ;
	private ProgressDialog mProgressDialog ;
	private MessageAdapter adapter;
	private int userId;
	/**
	 * Created with the activity so the adapter and callbacks always have a list to read and add
	 * to.
	 */
	private List<Message> messages = new ArrayList<Message>() ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minemessage);
		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 0);
		initView();
	}
	private void initView() {
		mProgressDialog = new ProgressDialog(this) ;
		mLayout = (LinearLayout) findViewById(R.id.back_layout);
		mLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (NoScrollListView) findViewById(R.id.message_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.message_scrollView);
		// BOTH turns on pull-down and pull-up.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ScrollView> refreshView) {
				if (messages != null) {
					// The old rows are cleared only when a successful first page comes back.
					currentPage = 1;
					Constant.showProgressDialog(mProgressDialog);
					getMessageByUserId(userId, 1);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				Constant.showProgressDialog(mProgressDialog);
				// The counter moves on before the reply, so it stays advanced even when the
				// request fails.
				getMessageByUserId(userId, ++currentPage);
			}
		});
		getMessageByUserId(userId, currentPage);
	}
	
	/**
	 * Builds a new client per call and sends both values as strings.
	 */
	private void getMessageByUserId(int cusId, int currentPage){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("cusId", cusId + "");
		params.add("currentPage", currentPage + "");
		client.post(Address.LIST_RECEIVER_MESSAGE, params, new JsonResponseHandler(){

			@Override
			public void onSuccess( int statusCode, Header[] headers, JSONObject response) {
				try {
					// The jumpType flag marks success; otherwise the server's returnMessage is
					// shown.
					boolean isSuccess = response.getBoolean("jumpType");
					if (isSuccess) {
						JSONObject entity = response.getJSONObject("entity");
						JSONArray array = entity.getJSONArray("pageResult");
						// An empty page leaves the list and adapter untouched, so earlier rows
						// stay visible after a pull-up past the last page.
						if (array != null && array.length() > 0) {
							List<Message> msgs = new ArrayList<Message>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								Message msg = JSON.parseObject(object.toString(), Message.class);
								msgs.add(msg);
							}
							// Here currentPage is the method parameter, the page just requested;
							// page 1 replaces the rows, any later page appends them.
							if (currentPage == 1) {
								messages.clear();
							}
							messages.addAll(msgs);
							// A fresh adapter is set each time, so the list redraws from the
							// shared list.
							adapter = new MessageAdapter();
							mListView.setAdapter(adapter);
						}
					}else {
						ShowUtils.showMsg(Activity_MineMessage.this, response.getString("returnMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Always end the loading state, also for an empty page or a failed result
					Constant.exitProgressDialog(mProgressDialog);
					mScrollView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Constant.exitProgressDialog(mProgressDialog);
				mScrollView.onRefreshComplete();
			}
		});
	}
	/**
	 * Reads the outer messages list live and uses the row position as its id.
	 */
	class MessageAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Inflates a row only when no recycled view is given; otherwise reuses the holder
			// stored in its tag.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_message, null);
				mHolder.mContent = (TextView) convertView.findViewById(R.id.message_content);
				mHolder.mCreateTime = (TextView) convertView.findViewById(R.id.message_time);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Both texts come from the message's nested msg object.
			mHolder.mContent.setText(messages.get(position).getMsg().getMsgContent());
			mHolder.mCreateTime.setText(messages.get(position).getMsg().getCreateTime());
			return convertView;
		}
	}
	
	class ViewHolder{
		TextView mContent;
		TextView mCreateTime;
	}
}
