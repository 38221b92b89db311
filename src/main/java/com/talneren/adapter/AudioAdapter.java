/*
 * Builds a two-level list in which each outer row is one subject from commEnty and holds an inner
 * ListView of the CollectEntity items with the same subject id. On each getView call the whole
 * collectEntities list is scanned, and the matches are copied into a fresh list. A new
 * AudioCourseListAdapter is then created for that inner list. The row's "more" area opens
 * Activiy_CourseList with the subject's id, type id and name as extras. The row count follows
 * commEnty only, while collectEntities only supplies children.
 */
package com.talneren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoren.app.Activiy_CourseList;
import com.valnoren.app.R;
import com.talneren.entivity.CollectEntity;
import com.talneren.entivity.CommentEntivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 听很多小节说的adapter
 */
public class AudioAdapter extends BaseAdapter {
	private Context context;
	private List<CollectEntity> collectEntities;
	private List<CommentEntivity> commEnty;
	/**
	 * Holds just the inner adapter of the row bound last, because each bind replaces it.
	 */
	private AudioCourseListAdapter adapter;
	/**
	 * subjectId, typeId and name are written by the click listener just before being put in the
	 * intent, so they hold the last clicked row's values.
	 */
	private int subjectId;
	private int typeId;
	private String name;

	public AudioAdapter(Context context, List<CollectEntity> collectEntities,
			List<CommentEntivity> commEnty) {
		this.context = context;
		this.collectEntities = collectEntities;
		this.commEnty = commEnty;
	}

	@Override
	public int getCount() {
		return commEnty.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not an element of either list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder;
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_audio, null);
			vhHolder.name = (TextView) convertView
					.findViewById(R.id.audio_item_title);
			vhHolder.listView = (ListView) convertView
					.findViewById(R.id.audio_SpecialtyList);
			vhHolder.more = (LinearLayout) convertView
					.findViewById(R.id.audio_more);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		vhHolder.name.setText(commEnty.get(position).getSubjectName());
		// A fresh list per bind, so children never leak between subjects sharing a recycled row.
		List<CollectEntity> childSubjects = new ArrayList<CollectEntity>();

		// 找到每条voice详情id
		int courseId = commEnty.get(position).getSubjectId();
		// Each row scans every child, so n subjects against m items cost n×m comparisons, e.g. 5
		// subjects and 40 items give 200.
		for (int i = 0; i < collectEntities.size(); i++) {
			// 找到跟主题有关的对象
			if (collectEntities.get(i).getSubjectId() == courseId) {
				childSubjects.add(collectEntities.get(i));
			}
		}
		// When a subject has no matches, the recycled row's inner list is emptied, so it shows
		// nothing of an earlier subject.
		if (childSubjects.size() > 0) {
			adapter = new AudioCourseListAdapter(context, childSubjects);
			vhHolder.listView.setAdapter(adapter);
		} else {
			vhHolder.listView.setAdapter(null);
		}
		// A new listener replaces the previous position's listener on each bind and captures this
		// final position.
		vhHolder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Values are read at click time, so if commEnty changed after binding, the element
				// now at this index is used.
				subjectId = commEnty.get(position).getSubjectId();
				typeId = commEnty.get(position).getTypeId();
				name = commEnty.get(position).getSubjectName();
				Intent intent = new Intent();
				intent.setClass(context, Activiy_CourseList.class);
				intent.putExtra("subjectId", subjectId);
				intent.putExtra("typeId", typeId);
				intent.putExtra("name", name);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private ListView listView;
		private LinearLayout more;

	}

}
