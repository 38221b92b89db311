/*
 * Binds subject names into grid cells and marks one selected cell with its own background and
 * white text. setSelection only stores the index, so the caller must refresh the grid afterwards
 * for the change to show. On each bind, getView compares the cell's position with the stored index
 * and chooses the rectangular or rounded drawables by the rect flag.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnoren.app.R;
import com.talneren.entivity.SubjectEntity;

import java.util.List;

/**
 * Subject names in a grid, the cell at selection highlighted (-1: none). The video screens (rect true)
 * use the rectangular cells, the book screen the rounded ones.
 */
public class All_Course_GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<SubjectEntity> datas;
	private LayoutInflater inflater;
	private boolean rect;
	/**
	 * -1 matches no position, so no cell is highlighted until setSelection is called.
	 */
	private int selection = -1;

	public All_Course_GridViewAdapter(Context context, List<SubjectEntity> datas, boolean rect) {
		mContext = context;
		this.datas = datas;
		this.rect = rect;
		inflater = LayoutInflater.from(context);
	}

	public void setSelection(int position) {
		selection = position;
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
		if (convertView == null) {
			// Recycled cells skip inflation, so the branch below must reset both background and
			// text color on every bind; otherwise a reused highlighted cell would keep its
			// highlight.
			convertView = inflater.inflate(rect ? R.layout.item_catalogue_rect : R.layout.item_subject, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.allitem);
		// With selection 2, only the cell at position 2 gets the chosen background; every other
		// cell is set back to the plain one.
		if (selection == position) {
			convertView.setBackgroundResource(rect ? R.drawable.button_rect_st : R.drawable.buttonchoose);
			name.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundResource(rect ? R.drawable.button_rect : R.drawable.buttonfalse);
			name.setTextColor(mContext.getResources().getColor(R.color.viewColor3));
		}
		name.setText(datas.get(position).getSubname());
		return convertView;
	}
}
