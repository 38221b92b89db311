package com.talneren.adapter;

import android.content.Context;
import android.widget.ListView;

import com.talneren.entivity.CourseAllEntivity;

import java.util.List;

/** The course rows of the course and book lists, bound as All_One_Course_Adapter binds them. */
public class All_Course_Adapter extends All_One_Course_Adapter {

	/**
	 * The listView argument is not passed on; rows bind only from context and list.
	 */
	public All_Course_Adapter(Context context, List<CourseAllEntivity> list, ListView listView) {
		super(context, list);
	}
}
