/*
 * Shows related courses (XiangKeEntivity) with course name, teacher and a network image loaded
 * through Volley. Both the constructor and updataAdapter pass the list through getList, which
 * replaces null with an empty list. Since only getList assigns the list, getCount and getItem
 * never see null. Each adapter builds its own RequestQueue and an ImageLoader backed by the shared
 * LruCacheImageCache instance, and the NetworkImageView rows load their images through that
 * loader.
 */
package com.talneren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valnoren.app.R;
import com.talneren.apliction.LruCacheImageCache;
import com.talneren.entivity.XiangKeEntivity;
import com.talneren.util.Address;

import java.util.ArrayList;
import java.util.List;

public class CoursAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<XiangKeEntivity> list;
	private RequestQueue queue;
	private ImageLoader imageLoader;

	public CoursAdapter(Context context, List<XiangKeEntivity> list) {
		// This must run before any count query, since it is the only place the list gets assigned.
		getList(list);
		inflater = LayoutInflater.from(context);
		// Each adapter instance creates a separate request queue.
		queue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(queue, LruCacheImageCache.getInstance());
	}

	/**
	 * Stores the list by reference, or a new empty ArrayList for null, e.g. updataAdapter(null)
	 * leaves a count of 0.
	 */
	public void getList(List<XiangKeEntivity> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<>();
		}
	}

	public void updataAdapter(List<XiangKeEntivity> list) {
		// The list is replaced first, so the redraw that follows reads the new data.
		getList(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView courseName;
		TextView teacherName;
		TextView lessionnum;
		NetworkImageView image_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_aboutcourse, null);
			holder = new ViewHolder();
			holder.courseName = (TextView) convertView
					.findViewById(R.id.textTitle);
			holder.lessionnum = (TextView) convertView
					.findViewById(R.id.lessionnum);
			holder.teacherName = (TextView) convertView
					.findViewById(R.id.teacherName);
			holder.image_item = (NetworkImageView) convertView
					.findViewById(R.id.image_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns the list element, so this cast matches the list's type.
		XiangKeEntivity entivity = (XiangKeEntivity) getItem(position);
		holder.courseName.setText(entivity.getCourseName());
		// The teacher name is shown after a fixed label prefix.
		holder.teacherName.setText("主讲："+entivity.getTeacherName());

		String path = entivity.getPicterUrl();

		// Only null takes the fallback branch, and any other path is appended to the base address.
		if (path != null) {
			holder.image_item.setImageUrl(
					Address.MSJT_IMAGE_URL + path, imageLoader);
		} else {
			// Drops a recycled row's address, so its image is not loaded again.
			holder.image_item.setImageUrl(null, imageLoader);
			// The launcher icon is shown in place of a network image.
			holder.image_item.setImageResource(R.drawable.ic_launcher);
		}
		return convertView;
	}

}
