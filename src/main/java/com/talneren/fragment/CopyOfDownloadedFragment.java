/*
 * Lists downloads whose status is Downloader.FINISH, grouped by parent name in an
 * ExpandableListView, and lets the user play one or delete entries by long-press menu or, in edit
 * mode, by ticking rows and pressing a delete button. initData rebuilds three parallel lists from
 * DataSet: titles[g] names group g, childData[g] holds its entries and booleanList[g][c] marks
 * child c as ticked; the adapter, click handlers and delete code all index them together. One
 * receiver reloads on the downloaded broadcast, another switches edit mode and clears ticks on the
 * edit broadcast.
 */
package com.talneren.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.valnoren.app.MediaPlayActivity_CC;
import com.valnoren.app.R;
import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 已下载
 */
public class CopyOfDownloadedFragment extends Fragment implements
		ExpandableListView.OnChildClickListener, View.OnClickListener {
	private TextView download_exit_login;
	private FragmentActivity activity;
	private boolean jumpType;
	private ProgressDialog progressDialog;
	private DownloadedReceiver receiver;
	private List<DownloadInfo> downloadInfos;
	private ExpandableListView mListView;
	/**
	 * Scratch list: initData replaces it with a new list for each group, and that list becomes
	 * childData's entry for the group.
	 */
	private List<DownloadInfo> parentData = new ArrayList<DownloadInfo>();
	/**
	 * One list of entries per group, in the same order as titles.
	 */
	private List<List<DownloadInfo>> childData = new ArrayList<List<DownloadInfo>>();
	private List<String> titles = new ArrayList<String>();
	private LinearLayout download_lin_delete;

	private CustomAdapter adapter;
	private Context context;

	/**
	 * Edit mode, set from the edit broadcast; the adapter keeps its own copy, given at
	 * construction and later updated through setFlag.
	 */
	private boolean tabUpdate;

	private List<Boolean> booleans;

	/**
	 * Tick state per child, shaped exactly like childData; every entry starts false whenever
	 * initData rebuilds it.
	 */
	private List<List<Boolean>> booleanList;

	private EditUpdate editUpdate;

	private View rootView;
	private int userId;
	private int currposition;

	private File file;
	private List<DownloadInfo> infos = new ArrayList<DownloadInfo>();

	private boolean isAddOther = false;

	/**
	 * initView must run first, since initData uses the list view and booleanList it creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		context = activity.getApplicationContext();
		rootView = inflater.inflate(R.layout.downloaded_layout, null);
		initView();
		initData();
		addClick();

		return rootView;
	}

	private void initView() {
		SharedPreferences preferences = activity.getSharedPreferences("userId",
				Context.MODE_PRIVATE);
		// Falls back to 0 when no id has been stored.
		userId = preferences.getInt("id", 0);
		progressDialog = new ProgressDialog(activity);
		download_exit_login = (TextView) rootView
				.findViewById(R.id.download_exit_login);
		download_lin_delete = (LinearLayout) rootView
				.findViewById(R.id.download_lin_delete);
		booleanList = new ArrayList<List<Boolean>>();
		mListView = (ExpandableListView) rootView
				.findViewById(R.id.download_listview);
		mListView.setGroupIndicator(null);

		// A recreated view replaces the receiver of the view before it.
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
		receiver = new DownloadedReceiver();
		activity.registerReceiver(receiver, new IntentFilter(
				"demo.service.downloaded"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only once per fragment instance, so returning to this screen does not add a
		// second receiver; onDestroy removes it.
		if (editUpdate == null) {
			editUpdate = new EditUpdate();
	    IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("edit");
		getActivity().registerReceiver(editUpdate, intentFilter);
	    }
	}

	/*
	 * 数据的添加
	 */
	private void initData() {
		// Loads all download records and keeps only finished ones. Example: finished entries with
		// parent names A, empty, A, B give titles [A, B, 其他] and childData [[1st, 3rd], [4th],
		// [2nd]], because entries with an empty or null parent name go to the 其他 group, which is
		// appended last.
		downloadInfos = DataSet.getDownloadInfos();
		// Every list is cleared first, so a reload replaces the old groups instead of adding to
		// them.
		infos.clear();
		titles.clear();
		childData.clear();
		isAddOther = false;
		// Selection flags are rebuilt with the groups, so booleanList matches childData.
		booleanList.clear();
		for (int i = 0; i < downloadInfos.size(); i++) {
			// 400 表示已下载完成
			if (downloadInfos.get(i).getStatus() == Downloader.FINISH) {
				if (!titles.contains(downloadInfos.get(i).getParentName())) {// 是否包含
					if (!TextUtils.isEmpty(downloadInfos.get(i).getParentName())) {
						titles.add(downloadInfos.get(i).getParentName());// 添加一组的数据
					} else {
						isAddOther = true;
					}
				}
				infos.add(downloadInfos.get(i));
			}
		}
		if (isAddOther) {
			titles.add("其他");
		}
		// Builds each group by scanning all finished entries; the last-index check gathers the
		// entries without a parent name, which exist only when 其他 was appended, so they land in
		// that group.
		for (int j = 0; j < titles.size(); j++) {
			parentData = new ArrayList<DownloadInfo>();
			booleans = new ArrayList<Boolean>();
			for (int k = 0; k < infos.size(); k++) {
				if (j == titles.size() - 1
						&& TextUtils.isEmpty(infos.get(k).getParentName())) {
					parentData.add(infos.get(k));
					booleans.add(false);// 是否被选中
				}
				// The null check keeps equals from throwing for entries without a parent name;
				// those were already placed by the check above.
				if (infos.get(k).getParentName() != null) {
					if (infos.get(k).getParentName().equals(titles.get(j))) {
						parentData.add(infos.get(k));
						booleans.add(false);// 是否被选中
					}
				}
			}
			childData.add(parentData);
			booleanList.add(booleans);
		}
		// The adapter is made once and reads the shared lists directly, so later reloads only need
		// to notify it.
		if (adapter == null) {
			adapter = new CustomAdapter(tabUpdate);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/*
	 * 初始化事件
	 */
	private void addClick() {
		mListView.setOnChildClickListener(this);
		download_exit_login.setOnClickListener(this);
		mListView.setOnCreateContextMenuListener(onCreateContextMenuListener);
	}

	/**
	 * Offers a single delete item, and only on child rows; long-presses on group headers get no
	 * menu.
	 */
	View.OnCreateContextMenuListener onCreateContextMenuListener = new View.OnCreateContextMenuListener() {

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
			// 条目
			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			// 只有子条目才加载上下文菜单
			if (type != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				return;
			}

			// 加载上下文菜单
			menu.setHeaderTitle("操作");
			// groupId,itemId,order,title
			menu.add(20000001, 0, 0, "删除");
		}
	};

	/**
	 * 上下文菜单条目的监听
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean resultValue;
		// 删除所选条目
		if (item.getGroupId() != 20000001) {
			resultValue = false;
		} else {
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
					.getMenuInfo();
			// 条目
			int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
			int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);

			// Removes the DataSet record by title, then the file at its path; the result of
			// File.delete is not checked, so a file that is already gone still counts as removed.
			// initData then rebuilds the groups so positions match the list again.
			if (childData.get(group).get(child) != null) {
				DataSet.removeDownloadInfo(childData.get(group).get(child)
						.getTitle());
				file = new File(childData.get(group).get(child).getPath());
				file.delete();
				initData();
				adapter.notifyDataSetChanged();
			}

			// The item counts as consumed only when getUserVisibleHint returns true.
			resultValue = getUserVisibleHint();
		}

		return resultValue;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that initView registered; editUpdate exists only if onResume
		// ran.
		activity.unregisterReceiver(receiver);
		if (editUpdate != null)
			activity.unregisterReceiver(editUpdate);
		super.onDestroy();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// In edit mode a tap flips the row's tick and swaps its icon in place; otherwise it opens
		// the player with the entry's path, its positions, the whole grouped list and its group's
		// list, plus playType true. Returning false reports the click as not consumed.
		ImageView del_message_select = (ImageView) v
				.findViewById(R.id.expan_delete);
		List<Boolean> list = booleanList.get(groupPosition);

		if (tabUpdate) {

			if (list.get(childPosition)) {
				del_message_select.setImageResource(R.drawable.shop_check_all);
				list.set(childPosition, false);
				booleanList.set(groupPosition, list);
			} else {
				del_message_select.setImageResource(R.drawable.shop_pitch_on);
				list.set(childPosition, true);
				booleanList.set(groupPosition, list);
			}
		} else {

			Intent intent = new Intent(context, MediaPlayActivity_CC.class);
			intent.putExtra("URL", childData.get(groupPosition)
					.get(childPosition).getPath());
			intent.putExtra("groupPosition", groupPosition);
			intent.putExtra("childPosition", childPosition);
			intent.putExtra("ListURL", (Serializable) childData);
			intent.putExtra("parentData", (Serializable) childData.get(groupPosition));
			intent.putExtra("playType", true);
			startActivity(intent);

		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_exit_login:

			// Deletes every ticked entry, reading childData at the same indexes as booleanList.
			// initData runs only after the loops end, because it rebuilds both lists and would
			// shift the indexes being walked. The delete bar is hidden only when no groups are
			// left.
			if (booleanList.size() != 0) {

				for (int i = 0; i < booleanList.size(); i++) {
					List<Boolean> list = booleanList.get(i);
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j)) {
							String title = childData.get(i).get(j).getTitle();
							String path = childData.get(i).get(j).getPath();
							DataSet.removeDownloadInfo(title);
							file = new File(path);
							file.delete();
						}

					}
				}

				initData();
				adapter.notifyDataSetChanged();
				if (booleanList.size() == 0) {
					download_lin_delete.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
	}

	class CustomAdapter extends BaseExpandableListAdapter {

		/**
		 * Edit-mode copy: when true, each child row shows its tick icon.
		 */
		private boolean flag;

		public CustomAdapter(boolean tabUpdate) {
			this.flag = tabUpdate;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childData.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Inflates a new row on every call and sets the icon from booleanList, so a redrawn row
		 * keeps its tick state.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View rootView = activity.getLayoutInflater().inflate(
					R.layout.item_expandablelistview_child, null);
			TextView mTextView = (TextView) rootView
					.findViewById(R.id.child_text);
			ImageView expan_delete = (ImageView) rootView
					.findViewById(R.id.expan_delete);
			mTextView.setText(childData.get(groupPosition).get(childPosition)
					.getTitle());
			expan_delete.setImageResource(booleanList.get(groupPosition).get(childPosition)
					? R.drawable.shop_pitch_on : R.drawable.shop_check_all);
			if (flag) {
				expan_delete.setVisibility(View.VISIBLE);
			} else {
				expan_delete.setVisibility(View.GONE);
			}
			return rootView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childData.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return titles.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return titles.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View rootView = LayoutInflater.from(activity).inflate(
					R.layout.tem_expandablelistview_group, null);
			TextView mTextView = (TextView) rootView
					.findViewById(R.id.group_text);
			ImageView mImageView = (ImageView) rootView
					.findViewById(R.id.image_change);
			// Arrow icon follows whether the group is expanded.
			if (isExpanded) {
				mImageView.setImageResource(R.drawable.group_down);
			} else {
				mImageView.setImageResource(R.drawable.group_up);
			}
			mTextView.setText(titles.get(groupPosition));
			return rootView;
		}

		/**
		 * Ids are plain positions, which shift after a reload, so they are not stable.
		 */
		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	private class DownloadedReceiver extends BroadcastReceiver {

		/**
		 * Reloads the finished downloads whenever the downloaded broadcast arrives.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 发出广播后，界面改变
			initData();
			adapter.notifyDataSetChanged();
		}
	}

	// 内部类
	class EditUpdate extends BroadcastReceiver {

		/**
		 * tabUpdate takes the editStatus extra, false if absent. When at least one group exists,
		 * all ticks are cleared, the adapter gets the new mode and the delete bar shows only in
		 * edit mode; with no groups only tabUpdate changes.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			tabUpdate = intent.getBooleanExtra("editStatus", false);
			if (action.equals("edit")) {
				if (booleanList.size() != 0) {
					for (int i = 0; i < booleanList.size(); i++) {
						List<Boolean> list = booleanList.get(i);
						for (int j = 0; j < list.size(); j++) {
							list.set(j, false);

						}
					}
					adapter.setFlag(tabUpdate);
					adapter.notifyDataSetChanged();
					if (tabUpdate) {
						download_lin_delete.setVisibility(View.VISIBLE);
					} else {
						download_lin_delete.setVisibility(View.GONE);
					}

				}
			}
		}

	}
}
