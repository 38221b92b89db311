package com.talneren.entivity;

/** A teacher: CollectEntity's name, picPath and career. */
public class TeacherEntity extends CollectEntity {

	/**
	 * Fixed serialization id; it must change if the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;
}
