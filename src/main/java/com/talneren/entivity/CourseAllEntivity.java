package com.talneren.entivity;

/** A course row of the lists: CollectEntity's logo, name, courseId, teacherName and startTime. */
public class CourseAllEntivity extends CollectEntity {

	/**
	 * Fixed serialization id; it must change if the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;
}
