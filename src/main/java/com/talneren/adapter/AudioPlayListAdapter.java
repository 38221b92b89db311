/*
 * Lists playable items by name and marks at most one as playing. mSelect holds the highlighted
 * position, and changeSelected moves it and asks the list to redraw. getView gives the matching
 * row blue text and the bofang icon, and every other row bgColor text and the suspended icon. Both
 * branches set the text, colour and background, so a recycled row never keeps its previous look.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoren.app.R;
import com.talneren.entivity.XiangKeEntivity;

import java.util.List;

public class AudioPlayListAdapter extends BaseAdapter {
	private Context context;
	private List<XiangKeEntivity> xiangEntivities;

	public AudioPlayListAdapter(Context context,
			List<XiangKeEntivity> xiangEntivities) {
		this.context = context;
		this.xiangEntivities = xiangEntivities;
	}

	/**
	 * The value -1 matches no position, so nothing is marked until changeSelected is called.
	 */
	int mSelect = -1;

	public void changeSelected(int positon) {
		// An unchanged position skips the redraw, e.g. calling changeSelected(3) twice refreshes
		// only once.
		if (positon != mSelect) {
			mSelect = positon;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return xiangEntivities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the XiangKeEntivity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder vhHolder;
		if (convertView == null) {
			vhHolder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_audio_play, null);
			vhHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.audio_item_name);
			vhHolder.member_select = (ImageView) convertView
					.findViewById(R.id.member_select);
			vhHolder.playTextView = (TextView) convertView
					.findViewById(R.id.audio_item_tv);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (viewHolder) convertView.getTag();
		}
		vhHolder.nameTextView.setText(xiangEntivities.get(position).getName());

		// Selection is compared by position, so it follows the index, not a particular item, if
		// the list changes.
		if (mSelect == position) {
			vhHolder.playTextView.setTextColor(context.getResources().getColor(R.color.blue));
			vhHolder.playTextView.setText("正在播放");
			vhHolder.member_select.setBackgroundResource(R.drawable.bofang);

		} else {
			vhHolder.playTextView.setTextColor(context.getResources().getColor(R.color.bgColor));
			vhHolder.playTextView.setText("点击播放");
			vhHolder.member_select.setBackgroundResource(R.drawable.suspended);

		}
		return convertView;
	}

	class viewHolder {
		private TextView nameTextView;
		private ImageView member_select;
		private TextView playTextView;
	}
}
