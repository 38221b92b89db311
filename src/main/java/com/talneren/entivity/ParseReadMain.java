/*
 * Response object for a score analysis (成绩解析) home page. It carries a return message, a jump URL
 * and flag, and a list of ParseSubject entries. Both constructors only assign fields.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * 成绩解析 主页
 */

public class ParseReadMain {
    private String returnMessage;
    private String jumpUrl;//跳转的URL图片地址
    private boolean jumpType;
    private List<ParseSubject> entity;

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isJumpType() {
        return jumpType;
    }

    public void setJumpType(boolean jumpType) {
        this.jumpType = jumpType;
    }

    public List<ParseSubject> getEntity() {
        return entity;
    }

    public void setEntity(List<ParseSubject> entity) {
        this.entity = entity;
    }

    /**
     * Stores the given list reference as-is, without copying it or checking it for null.
     */
    public ParseReadMain(String returnMessage, String jumpUrl, boolean jumpType, List<ParseSubject> entity) {
        this.returnMessage = returnMessage;
        this.jumpUrl = jumpUrl;
        this.jumpType = jumpType;
        this.entity = entity;
    }

    /**
     * Leaves all references null and jumpType false, for frameworks that fill the object through
     * setters.
     */
    public ParseReadMain() {
    }
}
