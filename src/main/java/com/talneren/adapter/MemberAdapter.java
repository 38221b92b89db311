/*
 * Shows a membership offer as a single row with name, price, validity and a radio button. The
 * checked state is not kept in the button but in a map from position text to Boolean. Each bind
 * writes false for an unknown position and then sets the button from the map. A click clears every
 * entry, stores the button's current state for its own position and asks the list to redraw, so
 * the map is applied again.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnoren.app.R;
import com.talneren.entivity.CollectEntity;

import java.util.HashMap;
import java.util.List;

public class MemberAdapter extends BaseAdapter {
/**
 * Keys are positions as strings, e.g. "0"; a missing key counts as unchecked.
 */
HashMap<String, Boolean> states = new HashMap<>();
	private Context context;
	private List<CollectEntity> collectEntities;

	public MemberAdapter(Context context, List<CollectEntity> collectEntities) {
		this.context = context;
		this.collectEntities = collectEntities;
	}

	@Override
	public int getCount() {
		// Only one row ever exists, and it always reads element 0 of the list, so the list must
		// hold at least one entry.
		return 1;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		viewHolder vh;
		if (view == null) {
			vh = new viewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_member, null);
			vh.name = (TextView) view.findViewById(R.id.member_name);
			vh.price = (TextView) view.findViewById(R.id.member_price);
			vh.time = (TextView) view.findViewById(R.id.member_time);
			view.setTag(vh);
		} else {
			vh = (viewHolder) view.getTag();
		}
		vh.name.setText(collectEntities.get(0).getName());
		// The price gets a ¥ prefix and the validity count a 个月 suffix.
		vh.price.setText("¥" + collectEntities.get(0).getPrice());
		vh.time.setText(collectEntities.get(0).getValidityMonth() + "个月");

		final RadioButton radio = (RadioButton) view
				.findViewById(R.id.member_select);
		vh.member_select = radio;
		vh.member_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// only one option may stay selected
				for (String key : states.keySet()) {
					states.put(key, false);

				}
				states.put(String.valueOf(position), radio.isChecked());

				collectEntities.get(position).getId();
				collectEntities.get(position).getPrice();

				MemberAdapter.this.notifyDataSetChanged();

			}
		});
		boolean res = false;
		// Null is tested first, so the Boolean is unboxed only when present; the short-circuit
		// keeps the second test from running on null.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);

		} else
			res = true;

		vh.member_select.setChecked(res);
		return view;
	}

	class viewHolder {
		private TextView name;
		private TextView price;
		private TextView time;
		private RadioButton member_select;
	}
}
