/*
 * Plain data holder used in two shapes: as a single article row with id, title, picture, times,
 * address and teacher, and as a wrapper whose entity field nests another ContextEntity next to the
 * sellWay object and the teacher, catalogue and lesson lists. Each field is read and written only
 * through its matching accessor pair. Nothing is derived, copied or validated here, so values come
 * back exactly as they were set.
 */
package com.talneren.entivity;

import java.util.List;

/** An article row, and the course-detail answer (entity, sellWay, teachers, catalogue, lessons). */
public class ContextEntity {

	private int id;
	private String title;
	private String picture;
	private String createTime;
	private String addTime;
	private String address;
	private String teacher;
	private boolean jumpType;
	private String returnMessage;
	/**
	 * Self-typed, so a detail answer can carry the course itself one level down; it stays null
	 * unless set.
	 */
	private ContextEntity entity;
	private CollectEntity sellWay;
	private int ifContain;
	/**
	 * The three lists stay null until set, so callers must check for null before iterating them.
	 */
	private List<CollectEntity> teacherList;
	private List<CollectEntity> catalogList;
	private List<CollectEntity> courseList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public boolean isJumpType() {
		return jumpType;
	}

	public void setJumpType(boolean jumpType) {
		this.jumpType = jumpType;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public ContextEntity getEntity() {
		return entity;
	}

	public void setEntity(ContextEntity entity) {
		this.entity = entity;
	}

	public CollectEntity getSellWay() {
		return sellWay;
	}

	public void setSellWay(CollectEntity sellWay) {
		this.sellWay = sellWay;
	}

	public int getIfContain() {
		return ifContain;
	}

	public void setIfContain(int ifContain) {
		this.ifContain = ifContain;
	}

	public List<CollectEntity> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<CollectEntity> teacherList) {
		this.teacherList = teacherList;
	}

	public List<CollectEntity> getCatalogList() {
		return catalogList;
	}

	public void setCatalogList(List<CollectEntity> catalogList) {
		this.catalogList = catalogList;
	}

	public List<CollectEntity> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<CollectEntity> courseList) {
		this.courseList = courseList;
	}
}
