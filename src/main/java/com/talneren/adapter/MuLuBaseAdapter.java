/*
 * Lists catalogue entries by name in rows whose text colour marks whether the row is the one
 * chosen through setSelection. Rows are recycled through a holder kept in the view tag. Every bind
 * recomputes the colour from the stored index, so a recycled row never keeps an old highlight.
 * With type 1, each row's image gets the play icon background.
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
import com.talneren.entivity.MuLuBean;

import java.util.ArrayList;

/**
 * Catalogue list that highlights one row, the one passed to setSelection.
 */
public class MuLuBaseAdapter extends BaseAdapter {
	private ArrayList<MuLuBean> beanList;
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until setSelection is called.
	 */
	private int clickTemp = -1;
	private int type;

	public MuLuBaseAdapter(Context mContext, ArrayList<MuLuBean> mList, int type) {
		beanList = mList;
		context = mContext;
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

	/**
	 * Only the index is stored and nothing redraws here, so the highlight moves only when the list
	 * binds its rows again, such as after notifyDataSetChanged.
	 */
	public void setSelection(int position) {
		clickTemp = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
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
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the text colour differs between the branches: lanse for the chosen row, viewColor3
		// for the rest. When type is not 1, the image background is left as the layout or an
		// earlier bind set it.
		if (clickTemp == position) {
			if(type==1){
				viewHolder.imageView.setBackgroundResource(R.drawable.play_video_icon);
			}

			viewHolder.keTextView
					.setTextColor(context.getResources().getColor(R.color.lanse));
		} else {
			if(type==1){
				viewHolder.imageView.setBackgroundResource(R.drawable.play_video_icon);
			}

			viewHolder.keTextView.setTextColor(context.getResources().getColor(
					R.color.viewColor3));
		}
		viewHolder.keTextView.setText(beanList.get(position).getVoName());
		beanList.get(position).getOverdueStatus();

		return convertView;
	}

	class ViewHolder {
		private ImageView imageView;
		private TextView keTextView;
		private TextView isStatus;
		private TextView isStatus_time;
		private LinearLayout status_layout;
	}

}
