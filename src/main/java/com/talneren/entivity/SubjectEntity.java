/*
 * A subject's display name and numeric id, as the subject grid shows them.
 */
package com.talneren.entivity;

public class SubjectEntity {

	private String subname;
	private int subId;

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public int getSubId() {
		return subId;
	}

	public void setSubId(int subId) {
		this.subId = subId;
	}
}
