/*
 * Data holder for assessment or comment records (ass* fields), with subject and type ids, and for
 * the response that wraps them. It uses plain getters and setters only. Unlike most wrappers here,
 * entity is a list of CommentEntivity, so one instance can be a response whose entity holds the
 * individual records. It does not implement Serializable.
 */
package com.talneren.entivity;

import java.util.List;

public class CommentEntivity {
    private String assContext;
    private String assTitle;
    /**
     * assTime and verifyTime are plain strings, and no date format is parsed or enforced here.
     */
    private String assTime;
    private String verifyTime;//审批时间
    private String subjectName;
    private boolean jumpType;
    /**
     * A list, not a single object, so callers iterate it. It is null until setEntity is called.
     */
    private List<CommentEntivity> entity;
    /**
     * typeId and subjectId are primitives, so they read 0 when never set.
     */
    private int typeId;//考试类型id
    private int subjectId;//科目id
    private String cusname;
    private String returnMessage;

    public String getAssContext() {
        return assContext;
    }

    public void setAssContext(String assContext) {
        this.assContext = assContext;
    }

    public String getAssTime() {
        return assTime;
    }

    public void setAssTime(String assTime) {
        this.assTime = assTime;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getAssTitle() {
        return assTitle;
    }

    public void setAssTitle(String assTitle) {
        this.assTitle = assTitle;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public List<CommentEntivity> getEntity() {
        return entity;
    }

    public void setEntity(List<CommentEntivity> entity) {
        this.entity = entity;
    }

    public boolean isJumpType() {
        return jumpType;
    }

    public void setJumpType(boolean jumpType) {
        this.jumpType = jumpType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getCusname() {
        return cusname;
    }

    public void setCusname(String cusname) {
        this.cusname = cusname;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
