/*
 * Shows subject names as rectangular buttons with an optional highlighted one. setClick records
 * the highlighted position. getView draws that row with button_rect_st and white text, and all
 * others with button_rect and viewColor3. setClick does not refresh, so the caller must trigger a
 * redraw.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnoren.app.R;
import com.talneren.entivity.ParseSubject;

import java.util.List;

public class CatalogueAdapter extends BaseAdapter {
	private Context mContext;
	private List<ParseSubject> datas;
	private LayoutInflater inflater;
	/**
	 * The value -1 highlights no row until setClick is called.
	 */
	private int clickPosition = -1;

	public CatalogueAdapter(Context context, List<ParseSubject> datas) {
		mContext = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}

	public void setClick(int position) {
		this.clickPosition = position;
	}

	public String getTitle(int position) {
		// Gives the same name the row shows, and an index out of range throws, as List.get does.
		return datas.get(position).getSubjectName();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_catalogue_rect, null);
			mHolder = new ViewHolder();
			mHolder.mSubName = (TextView) convertView
					.findViewById(R.id.allitem);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and colour, so a recycled row drops a stale highlight.
		if (clickPosition == position) {
			convertView.setBackgroundResource(R.drawable.button_rect_st);
			mHolder.mSubName.setTextColor(mContext.getResources().getColor(
					R.color.white));

		} else {
			convertView.setBackgroundResource(R.drawable.button_rect);
			mHolder.mSubName.setTextColor(mContext.getResources().getColor(
					R.color.viewColor3));

		}
		mHolder.mSubName.setText(datas.get(position).getSubjectName());

		return convertView;
	}

	class ViewHolder {
		TextView mSubName;
	}
}
