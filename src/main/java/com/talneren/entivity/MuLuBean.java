/*
 * Data holder for one catalogue (目录) entry, covering a video, audio or pdf item with its sale,
 * subject, expiry and playback fields. It has only getters and setters and performs no conversion
 * between fields.
 */
package com.talneren.entivity;

public class MuLuBean {
    private int pointId;
    private int subjectId;//科目id
    private int type;//0视频 1音频 2pdf
    /**
     * Ids are mixed in type: courseId and vedioId are strings while voId, sellId, pointId and
     * subjectId are ints. Comparing across them therefore needs an explicit conversion.
     */
    private String courseId;//收藏的课程id
    private String vedioId;//视频id
    private String voName;//视频名称
    private String voUrl;
    private String title;
    private String endTimeStr;//失效时间
    private int sellId;//销售id
    private int voId;
    /**
     * Stored as a String, so a check must compare text such as "1" and not a number.
     */
    private String playType;//1为直播回放数据
    private int overdueStatus;//过期状态-1已过期 0正常 1即将过期
    /**
     * The int defaults to 0 when unset, which matches the commented normal value.
     */
    private int audition;//0为正常

    public int getSellId() {
        return sellId;
    }

    public void setSellId(int sellId) {
        this.sellId = sellId;
    }

    public int getVoId() {
        return voId;
    }

    public void setVoId(int voId) {
        this.voId = voId;
    }

    public int getAudition() {
        return audition;
    }

    public void setAudition(int audition) {
        this.audition = audition;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public int getOverdueStatus() {
        return overdueStatus;
    }

    public void setOverdueStatus(int overdueStatus) {
        this.overdueStatus = overdueStatus;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getVoUrl() {
        return voUrl;
    }

    public void setVoUrl(String voUrl) {
        this.voUrl = voUrl;
    }

    public String getVoName() {
        return voName;
    }

    public void setVoName(String voName) {
        this.voName = voName;
    }

    public String getVedioId() {
        return vedioId;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
