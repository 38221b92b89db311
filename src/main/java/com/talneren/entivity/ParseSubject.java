/*
 * Holds one subject record as a mutable set of fields behind plain getters and setters, plus two
 * nested lists: gradeList of GradeList items and sellWayList of ParseSellWay records. The class
 * declares no constructor, so it is built with the implicit no-argument one and filled through
 * setters. Until set, ints stay at 0 and Strings and lists stay null.
 */
package com.talneren.entivity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the elements of both lists, so each element must itself be
 * serializable. ParseSellWay as shown does not implement Serializable, so writing a subject whose
 * sellWayList holds any element throws NotSerializableException. No serialVersionUID is declared,
 * so the JVM computes one from the class's structure.
 */
public class ParseSubject implements Serializable {
	/**
	 * sellPrice is an int here, while ParseSellWay keeps its sellPrice as a String, so values
	 * moved between the two need conversion.
	 */
	private int sellPrice;
	private String imagesUrl;
	private int subjectId;
	private int memberId;
	private String sellName;
	private String teacherName;
	private String startTime;
	private int sellId;
	private int type;
	private String complaintServiceName;
	/**
	 * The contact numbers, such as complaintServiceNumber, are ints, so a leading zero is lost and
	 * a value above 2147483647 cannot be stored; hotline, by contrast, is a String.
	 */
	private int complaintServiceNumber;
	private String courseConsultName;
	private int courseConsultNumber;
	private String createTime;
	private String customerServiceName;
	private int customerServiceNumber;
	/**
	 * dsonSubject, sonSubject and subjectList are plain Strings, not lists; callers must parse any
	 * structure inside them.
	 */
	private String dsonSubject;
	private int extension;
	private String exampapers;
	private String freeClasses;
	private String hotline;
	private int icoNum;
	private int parentId;
	private String sonSubject;
	private int status;
	private String subjectList;
	private String subjectName;
	private String testTime;
	private int typeId;
	private String updateTime;
	/**
	 * gradeList and sellWayList start as null, not empty, so code that iterates over them must
	 * check for null first.
	 */
	private List<GradeList> gradeList;
	private List<ParseSellWay> sellWayList;
	public int getSellId() {
		return sellId;
	}
	public void setSellId(int sellId) {
		this.sellId = sellId;
	}
	public int getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}
	public String getImagesUrl() {
		return imagesUrl;
	}
	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public String getSellName() {
		return sellName;
	}
	public void setSellName(String sellName) {
		this.sellName = sellName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getComplaintServiceName() {
		return complaintServiceName;
	}
	public void setComplaintServiceName(String complaintServiceName) {
		this.complaintServiceName = complaintServiceName;
	}
	public int getComplaintServiceNumber() {
		return complaintServiceNumber;
	}
	public void setComplaintServiceNumber(int complaintServiceNumber) {
		this.complaintServiceNumber = complaintServiceNumber;
	}
	public String getCourseConsultName() {
		return courseConsultName;
	}
	public void setCourseConsultName(String courseConsultName) {
		this.courseConsultName = courseConsultName;
	}
	public int getCourseConsultNumber() {
		return courseConsultNumber;
	}
	public void setCourseConsultNumber(int courseConsultNumber) {
		this.courseConsultNumber = courseConsultNumber;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCustomerServiceName() {
		return customerServiceName;
	}
	public void setCustomerServiceName(String customerServiceName) {
		this.customerServiceName = customerServiceName;
	}
	public int getCustomerServiceNumber() {
		return customerServiceNumber;
	}
	public void setCustomerServiceNumber(int customerServiceNumber) {
		this.customerServiceNumber = customerServiceNumber;
	}
	public String getDsonSubject() {
		return dsonSubject;
	}
	public void setDsonSubject(String dsonSubject) {
		this.dsonSubject = dsonSubject;
	}
	public int getExtension() {
		return extension;
	}
	public void setExtension(int extension) {
		this.extension = extension;
	}
	public String getExampapers() {
		return exampapers;
	}
	public void setExampapers(String exampapers) {
		this.exampapers = exampapers;
	}
	public String getFreeClasses() {
		return freeClasses;
	}
	public void setFreeClasses(String freeClasses) {
		this.freeClasses = freeClasses;
	}
	public String getHotline() {
		return hotline;
	}
	public void setHotline(String hotline) {
		this.hotline = hotline;
	}
	public int getIcoNum() {
		return icoNum;
	}
	public void setIcoNum(int icoNum) {
		this.icoNum = icoNum;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public String getSonSubject() {
		return sonSubject;
	}
	public void setSonSubject(String sonSubject) {
		this.sonSubject = sonSubject;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getSubjectList() {
		return subjectList;
	}
	public void setSubjectList(String subjectList) {
		this.subjectList = subjectList;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getTestTime() {
		return testTime;
	}
	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public List<GradeList> getGradeList() {
		return gradeList;
	}
	/**
	 * This setter and setSellWayList store the caller's list reference itself, so later adds or
	 * removes on that list show up here, and the getters hand out the same list for further
	 * changes.
	 */
	public void setGradeList(List<GradeList> gradeList) {
		this.gradeList = gradeList;
	}
	public List<ParseSellWay> getSellWayList() {
		return sellWayList;
	}
	public void setSellWayList(List<ParseSellWay> sellWayList) {
		this.sellWayList = sellWayList;
	}
	
	/**
	 * startTime, like createTime, testTime and updateTime, is kept as an unparsed String.
	 */
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
}
