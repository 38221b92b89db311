package com.talneren.entivity;

/** A bought course: CollectEntity's title, name, logo, teacherName and courseId, with its lesson count. */
public class MyCourseEntity extends CollectEntity {

	/**
	 * Fixed serialization id; it must change if the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;
	private int lessionnum;

	public void setLessionnum(int lessionnum) {
		this.lessionnum = lessionnum;
	}
}
