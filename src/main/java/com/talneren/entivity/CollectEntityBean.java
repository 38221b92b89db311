/*
 * Serializable response wrapper for a favourites/wrong-answer (错题集) payload. It holds a message, a
 * jump flag and self-typed nested results: a list in pageResult and single nested records in
 * entity and favoriteList. It has only getters and setters, with nothing validated or copied.
 */
package com.talneren.entivity;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏 错题集
 */
public class CollectEntityBean implements Serializable {

    /**
     * Changing this value stops older serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Items are CollectEntityBean themselves, and this class has no fields of its own beyond the
     * wrapper ones.
     */
    private List<CollectEntityBean> pageResult;
    private boolean jumpType;
    private String returnMessage;
    private CollectEntityBean entity;
    private CollectEntityBean favoriteList;

    public List<CollectEntityBean> getPageResult() {
        return pageResult;
    }

    public void setPageResult(List<CollectEntityBean> pageResult) {
        this.pageResult = pageResult;
    }

    public CollectEntityBean getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(CollectEntityBean favoriteList) {
        this.favoriteList = favoriteList;
    }

    public CollectEntityBean getEntity() {
        return entity;
    }

    public void setEntity(CollectEntityBean entity) {
        this.entity = entity;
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
}
