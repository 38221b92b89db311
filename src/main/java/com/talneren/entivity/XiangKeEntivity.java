/*
 * Holds one course or knowledge-point record as plain serializable fields: ids, names, counts,
 * image and video URLs, a teacher list, and self-typed links that let one instance nest others,
 * such as a single child entry or lists of course and point entries. Each field has a matching
 * getter and setter that store and return the value as given, with no checks, so int fields read 0
 * and object fields read null until set.
 */
package com.talneren.entivity;

import java.io.Serializable;
import java.util.List;

public class XiangKeEntivity implements Serializable {

	/**
	 * Fixed version id, so instances serialized earlier still load after recompiling as long as
	 * the fields stay compatible; serializing succeeds only if the lists, their elements and any
	 * nested instance are serializable too.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 科目id
	 */
	private int subjectId;
	/**
	 * 课程销售id
	 */
	private int sellId;
	/**
	 * 课程知识点ID
	 */
	private int pointId;
	/**
	 * 名字
	 */
	private String name;
	/**
	 * 当前知识点学习人数
	 */
	private int pageViewcount;
	/**
	 * 图片地址
	 */
	private String picterUrl;
	/**
	 * 是否收藏
	 */
	private int ifContain;
	/**
	 * 视频播放地址
	 */
	private String ccUrl;
	/**
	 * 视频封面地址
	 */
	private String vedioPicUrl;
	/**
	 * 课程ID
	 */
	private int courseId;
	/**
	 * 课时数量
	 */
	private int lessionnum;
	private String education;
	private String career;
	/**
	 * 老师姓名
	 */
	private String teacherName;
	/**
	 * 课程名字
	 */
	private String courseName;
	
	/**
	 * Self-typed link kept apart from entity below, so setting one leaves the other unchanged.
	 */
	private XiangKeEntivity entivity;
	
	private List<TeacherEntity> teacherList;
	/**
	 * Nested list of the same type, separate from courseList; either may be null until set.
	 */
	private List<XiangKeEntivity> userKpointDtoList;
	private XiangKeEntivity entity;
	/**
	 * Lists hold entries of this same class, so chains of nested instances can be built, and
	 * nothing prevents an instance from appearing inside its own lists.
	 */
	private List<XiangKeEntivity> courseList;
	
	
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCareer() {
		return career;
	}
	public void setCareer(String career) {
		this.career = career;
	}
	public String getCcUrl() {
		return ccUrl;
	}
	public void setCcUrl(String ccUrl) {
		this.ccUrl = ccUrl;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	
	
	
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public List<TeacherEntity> getTeacherList() {
		return teacherList;
	}
	public void setTeacherList(List<TeacherEntity> teacherList) {
		this.teacherList = teacherList;
	}
	public int getPageViewcount() {
		return pageViewcount;
	}
	public void setPageViewcount(int pageViewcount) {
		this.pageViewcount = pageViewcount;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public int getLessionnum() {
		return lessionnum;
	}
	public void setLessionnum(int lessionnum) {
		this.lessionnum = lessionnum;
	}
	public String getPicterUrl() {
		return picterUrl;
	}
	public void setPicterUrl(String picterUrl) {
		this.picterUrl = picterUrl;
	}
	public XiangKeEntivity getEntivity() {
		return entivity;
	}
	public void setEntivity(XiangKeEntivity entivity) {
		this.entivity = entivity;
	}
	
	public List<XiangKeEntivity> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<XiangKeEntivity> courseList) {
		this.courseList = courseList;
	}
	public List<XiangKeEntivity> getUserKpointDtoList() {
		return userKpointDtoList;
	}
	public void setUserKpointDtoList(List<XiangKeEntivity> userKpointDtoList) {
		this.userKpointDtoList = userKpointDtoList;
	}
	public XiangKeEntivity getEntity() {
		return entity;
	}
	public void setEntity(XiangKeEntivity entity) {
		this.entity = entity;
	}
	public String getVedioPicUrl() {
		return vedioPicUrl;
	}
	public void setVedioPicUrl(String vedioPicUrl) {
		this.vedioPicUrl = vedioPicUrl;
	}
	/**
	 * An int rather than a boolean, so any value passes through unchecked and callers decide which
	 * values mean yes and no.
	 */
	public int getIfContain() {
		return ifContain;
	}
	public void setIfContain(int ifContain) {
		this.ifContain = ifContain;
	}

}
