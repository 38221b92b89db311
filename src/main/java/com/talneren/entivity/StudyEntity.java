/*
 * Plain data holder for one play-history record: course, user, point and related ids, names, logo,
 * times and a video URL. Each field has a matching getter and setter with no checks, and there is
 * one extra alias getter.
 */
package com.talneren.entivity;

/** A play-history record. */
public class StudyEntity {

	private int courseId;
	private int userId;
	private int type;
	private int voId;
	private int sellId;
	private int pointId;
	private String courseName;
	private String overdueStatus;
	private String logo;
	private String teacherName;
	/**
	 * Times are kept as strings exactly as set; nothing here parses them.
	 */
	private String updateTime;
	private String ccUrl;
	private String recordingTime;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVoId() {
		return voId;
	}

	public void setVoId(int voId) {
		this.voId = voId;
	}

	public int getSellId() {
		return sellId;
	}

	public void setSellId(int sellId) {
		this.sellId = sellId;
	}

	public int getPointId() {
		return pointId;
	}

	public void setPointId(int pointId) {
		this.pointId = pointId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getOverdueStatus() {
		return overdueStatus;
	}

	public void setOverdueStatus(String overdueStatus) {
		this.overdueStatus = overdueStatus;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCcUrl() {
		return ccUrl;
	}

	public void setCcUrl(String ccUrl) {
		this.ccUrl = ccUrl;
	}

	public String getRecordingTime() {
		return recordingTime;
	}

	public void setRecordingTime(String recordingTime) {
		this.recordingTime = recordingTime;
	}

	/** The record's kpointName, which the callers store with setCourseName. */
	public String getKpointName() {
		// Returns the courseName field itself, so this and getCourseName always agree and setting
		// one name changes both.
		return courseName;
	}
}
