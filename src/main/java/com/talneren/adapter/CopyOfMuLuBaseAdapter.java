/*
 * Lists catalogue entries (CollectEntity) by voName, colouring the entry at clickTemp with lanse
 * and the others with viewColor3. When type is 1, each row's icon background is set to
 * play_video_icon in both branches. For other types, the icon keeps the layout's own drawable.
 * setSelection stores only the position, so the caller must refresh the list to show it.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnoren.app.R;
import com.talneren.entivity.CollectEntity;

import java.util.List;

public class CopyOfMuLuBaseAdapter extends BaseAdapter {
	private List<CollectEntity> beanList;
	private Context context;
	/**
	 * The value -1 selects no row until setSelection is called.
	 */
	private int clickTemp = -1;
	/**
	 * Fixed at construction, and only the value 1 changes how rows are drawn.
	 */
	private int type;

	public CopyOfMuLuBaseAdapter(Context mContext, List<CollectEntity> mList,
			int type) {
		this.beanList = mList;
		this.context = mContext;
		this.type = type;
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelection(int position) {
		// No notify happens here, so the new colour appears on the next redraw.
		clickTemp = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_muluitem, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.item_imageView);
			viewHolder.keTextView = (TextView) convertView
					.findViewById(R.id.item_ketextView);
			viewHolder.isStatus = (TextView) convertView
					.findViewById(R.id.isStatus);
			viewHolder.status_layout = (LinearLayout) convertView
					.findViewById(R.id.status_layout);
			viewHolder.isStatus_time = (TextView) convertView
					.findViewById(R.id.isStatus_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For example, after setSelection(2) and a redraw, only row 2 has lanse text.
		if (clickTemp == position) {
			if (type == 1) {
				viewHolder.imageView
						.setBackgroundResource(R.drawable.play_video_icon);
			}
			viewHolder.keTextView.setTextColor(context.getResources().getColor(
					R.color.lanse));
		} else {
			if (type == 1) {
				viewHolder.imageView
						.setBackgroundResource(R.drawable.play_video_icon);
			}
			viewHolder.keTextView.setTextColor(context.getResources().getColor(
					R.color.viewColor3));
		}
		// The text is set on every bind, so a recycled row shows the current entry's voName.
		viewHolder.keTextView.setText(beanList.get(position).getVoName());
		beanList.get(position).getOverdueStatus();
		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
		private TextView keTextView;
		private TextView isStatus;
		private LinearLayout status_layout;
		private TextView isStatus_time;
	}

}
