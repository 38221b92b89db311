/*
 * Fills a ListView with one course row per CourseAllEntivity, in list order. getView inflates
 * item_allcourse only when there is no recycled view to reuse. It keeps the row's child views in a
 * ViewHolder stored as the view's tag, then fills the logo, title, teacher and start time from the
 * element at the row's position. The logo is loaded through the shared ImageLoader singleton,
 * using the relative logo path appended to Address.MSJT_IMAGE_URL.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.entivity.CourseAllEntivity;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.util.List;

public class All_One_Course_Adapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so later edits to it are seen by getCount, getItem
	 * and getView.
	 */
	private List<CourseAllEntivity> Entitylist;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context myContext;

	public All_One_Course_Adapter(Context mcontext,
			List<CourseAllEntivity> Entitylist) {
		this.Entitylist = Entitylist;
		this.myContext = mcontext;
		this.inflater = LayoutInflater.from(mcontext);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return Entitylist.size();
	}

	@Override
	public Object getItem(int position) {
		return Entitylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 提高listview的性能
	class ViewHolder {
		ImageView iamgeImageView;
		TextView textViewName;
		TextView teacherText;
		TextView fneText;
		TextView startTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A null parent means the row root's layout params are not taken from the ListView.
			convertView = inflater.inflate(R.layout.item_allcourse, null);
			holder = new ViewHolder();
			holder.iamgeImageView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.teacherText = (TextView) convertView
					.findViewById(R.id.textupdata);
			holder.textViewName = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.fneText = (TextView) convertView
					.findViewById(R.id.keshifenlei);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.startTime);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no findViewById lookups are repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置数据
		String url = Entitylist.get(position).getLogo();
		holder.iamgeImageView.setTag(url);
		// The address is the base URL followed by the entity's relative logo path, and the display
		// options come from ShowUtils.getDisPlay().
		imageLoader.displayImage(Address.MSJT_IMAGE_URL + url,
				holder.iamgeImageView, ShowUtils.getDisPlay());
		holder.textViewName.setText(Entitylist.get(position).getName());
		// Teacher and start time are each shown after a fixed label prefix.
		holder.teacherText.setText("主讲:"
				+ Entitylist.get(position).getTeacherName());
		holder.startTime.setText("上线时间：" + Entitylist.get(position).getStartTime());

		return convertView;
	}
}
