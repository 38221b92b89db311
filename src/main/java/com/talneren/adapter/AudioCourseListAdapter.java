/*
 * Shows the courses of one subject as rows with sell name, teacher name, a remote image and a
 * start time. AudioAdapter creates one of these for each subject row, passing the already filtered
 * children. Tapping a row's audioList area opens Activity_Audio_play with the course's sell id as
 * the "sellId" extra. Rows are recycled through the viewHolder tag, and images come from the
 * shared ImageLoader singleton.
 */
package com.talneren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnoren.app.Activity_Audio_play;
import com.valnoren.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talneren.entivity.CollectEntity;
import com.talneren.util.Address;
import com.talneren.util.ShowUtils;

import java.util.List;

/**
 * 主题下的详细课程
 */
public class AudioCourseListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is used as it is and never changed here.
	 */
	private List<CollectEntity> commEnty;
	private ImageLoader mLoader;

	public AudioCourseListAdapter(Context context, List<CollectEntity> commEnty) {
		this.context = context;
		this.commEnty = commEnty;
		mLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return commEnty.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the CollectEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder vHolder;
		if (convertView == null) {
			vHolder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_audio_courselist, null);
			vHolder.name = (TextView) convertView
					.findViewById(R.id.audio_cl_name);
			vHolder.image = (ImageView) convertView
					.findViewById(R.id.audio_cl_image);
			vHolder.content = (TextView) convertView
					.findViewById(R.id.audio_cl_content);
			vHolder.audioList = (LinearLayout) convertView
					.findViewById(R.id.audio_cl_list);
			vHolder.time = (TextView) convertView
					.findViewById(R.id.audio_cl_time);
			convertView.setTag(vHolder);
		} else {
			vHolder = (viewHolder) convertView.getTag();
		}
		vHolder.name.setText(commEnty.get(position).getSellName());
		// The content view shows the teacher's name.
		vHolder.content.setText(commEnty.get(position).getTeacherName());
		// The image address is Address.MSJT_IMAGE_URL joined with the course's relative image
		// path.
		mLoader.displayImage(Address.MSJT_IMAGE_URL
				+ commEnty.get(position).getImagesUrl(), vHolder.image,
				ShowUtils.getDisPlay());
		vHolder.time.setText("上线时间："+commEnty.get(position).getStartTime());
		// The listener is replaced on every bind and captures this position, and the sell id is
		// read only when tapped.
		vHolder.audioList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int sellId = commEnty.get(position).getSellId();
				Intent intent = new Intent();
				// The receiving activity reads this under the key "sellId".
				intent.putExtra("sellId", sellId);
				intent.setClass(context, Activity_Audio_play.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class viewHolder {
		private TextView name;
		private ImageView image;
		private TextView content;
		private LinearLayout audioList;
		private TextView time;
	}
}
