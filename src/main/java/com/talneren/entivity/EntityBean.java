/*
 * Holds an article list and a page count, plus a separate list of CollectEntity favourites, for a
 * paged response.
 */
package com.talneren.entivity;

import java.util.List;

public class EntityBean {
    private List<ContextEntity> articleList;
    private int totalPageSize;

    private List<CollectEntity> favoriteList;

    /**
     * Leaves both lists null and totalPageSize at 0.
     */
    public EntityBean() {
    }

    public List<CollectEntity> getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(List<CollectEntity> favoriteList) {
        this.favoriteList = favoriteList;
    }

    /**
     * Sets only the articles and the page count, so favoriteList stays null until setFavoriteList
     * is called.
     */
    public EntityBean(List<ContextEntity> articleList, int totalPageSize) {
        this.articleList = articleList;
        this.totalPageSize = totalPageSize;
    }

    public List<ContextEntity> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ContextEntity> articleList) {
        this.articleList = articleList;
    }

    public int getTotalPageSize() {
        return totalPageSize;
    }

    public void setTotalPageSize(int totalPageSize) {
        this.totalPageSize = totalPageSize;
    }
}
