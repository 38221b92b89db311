/*
 * Serializable holder for favourite (收藏) records and the course, video, order and paging data that
 * travel with them. It has no logic of its own: every member is a plain getter or setter over one
 * field. Many fields are typed CollectEntity or List<CollectEntity>, so the one class serves as
 * both an outer response and its nested items, for example a page of rows in pageResult or a
 * single nested record in entity. Which fields are filled depends on the response being carried.
 * Unset ints read 0 and unset references read null. No accessor copies a list or checks a value,
 * so callers share whatever list they pass in.
 */
package com.talneren.entivity;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏 实体类
 */
public class CollectEntity implements Serializable {

    /**
     * Fixed at 1L so serialized instances stay readable while this value is unchanged. Changing it
     * makes Java serialization reject older streams with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as raw text. Nothing in this class parses it, so any reader must decode the id list
     * itself.
     */
    private  String idString;//{"id":[6,7]}
    /**
     * currentPage, totalPage and pageSize are stored independently. No accessor checks that
     * currentPage lies within 1..totalPage or that pageSize is positive, and all three read 0
     * until set.
     */
    private int currentPage;//分页当前页码
    private int totalPage;
    private int pageSize;//分页每页数量
    private int id;
    private int sellId;//销售id
    /**
     * Stored as a plain int. Values outside the commented set are accepted unchanged.
     */
    private int overdueStatus;//过期状态 -1已过期 0正常 1即将过期
    private int subjectId;//科目id
    private int favouriteId;//收藏Id
    /**
     * audition and isAudition are separate fields with their own accessors. Setting one never
     * updates the other, so code must read the field its data source actually fills.
     */
    private int audition;//1为试听课
    private int isAudition;//1为试听课 0付费课程
    /**
     * A primitive float with two setters, one taking float and one taking Float. Neither setter
     * rounds or checks the value.
     */
    private float sumPrice;
    /**
     * Prices appear in several independent forms: sellPrice as int, sumPrice as float, and price,
     * amount and realamount as String. No conversion keeps them in step.
     */
    private int sellPrice;
    private String amount;
    private String returnMessage;
    private String name;
    private String price;
    private String logo;
    private String sellName;
    private String teacherName;
    private String title;
    private String detail;
    private String updateTime;
    private int validityMonth;//有效期(月)
    private String voUrl;
    private int type;
    private int courseId;
    /**
     * pointId and pointid (45) are distinct fields that differ only in letter case. Their getters,
     * getPointId and getPointid, read different values.
     */
    private int pointId;
    /**
     * Raw int status. Values outside the commented pair pass through unchanged.
     */
    private int ifContain;//1正常 2已失效
    private String imagesUrl;
    private String picPath;
    private  int pointid;//用户卡点定位Id
    private String kpointName;//定位节点名称
    private String couresName;//课程名称
    private String description;
    private String endTimeStr;//失效时间
    private int cusId;

    /**
     * The list fields hold nested CollectEntity items, so one type models rows, images, links and
     * videos alike. The setters store the caller's list reference without copying it.
     */
    private List<CollectEntity> imagesList4;//图片列表
    private List<CollectEntity> linkAddress;
    private List<CollectEntity> vedioDTOList;
    /**
     * A Boolean wrapper rather than a primitive, so it can be null as well as true or false.
     * Unboxing it into a boolean when it is null throws NullPointerException.
     */
    private Boolean isbok;//邀请码是否存在
    private List<CollectEntity> userKpointDtoList;
    /**
     * Self-typed references such as entity, courseList, sellWay, memberOrder and favoriteList nest
     * another CollectEntity. A graph that refers back to itself would make naive recursive walks
     * of these fields loop.
     */
    private CollectEntity entity;
    private CollectEntity courseList;
    private List<CollectEntity> pageResult;
    /**
     * A primitive flag, so it reads false until set.
     */
    private boolean jumpType;
    private String career;
    private String seller_email;
    /**
     * Payment-provider settings are carried as plain strings alongside display data. Because of
     * this, serializing the whole object also writes these fields.
     */
    private String alipayConfigPartnerID;
    private String alipayConfigKey;
    private String startTime;
    private String voName;
    private CollectEntity sellWay;//销售方式
    private String orderNo;
    private String realamount;
    private String mobileMchId;
    private String mobileAppId;
    private String mobilePayKey;
    private CollectEntity memberOrder;
    private CollectEntity favoriteList;
    private String ccUrl;
    /**
     * Fully qualified java.lang.String is the same type as String elsewhere in this class.
     */
    private java.lang.String fmtEndDate;//会员课程到期时间

    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public CollectEntity getFavoriteList() {
        return favoriteList;
    }

    public void setFavoriteList(CollectEntity favoriteList) {
        this.favoriteList = favoriteList;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getVoUrl() {
        return voUrl;
    }

    public void setVoUrl(String voUrl) {
        this.voUrl = voUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAudition() {
        return audition;
    }

    public void setAudition(int audition) {
        this.audition = audition;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public int getIfContain() {
        return ifContain;
    }

    public void setIfContain(int ifContain) {
        this.ifContain = ifContain;
    }

    public List<CollectEntity> getUserKpointDtoList() {
        return userKpointDtoList;
    }

    public void setUserKpointDtoList(List<CollectEntity> userKpointDtoList) {
        this.userKpointDtoList = userKpointDtoList;
    }

    public String getCcUrl() {
        return ccUrl;
    }

    public void setCcUrl(String ccUrl) {
        this.ccUrl = ccUrl;
    }

    public int getOverdueStatus() {
        return overdueStatus;
    }

    public void setOverdueStatus(int overdueStatus) {
        this.overdueStatus = overdueStatus;
    }

    public int getIsAudition() {
        return isAudition;
    }

    public void setIsAudition(int isAudition) {
        this.isAudition = isAudition;
    }

    public int getPointId() {
        return pointId;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public CollectEntity getSellWay() {
        return sellWay;
    }

    public void setSellWay(CollectEntity sellWay) {
        this.sellWay = sellWay;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The float overload. A float or int argument selects this method, because overload resolution
     * prefers it over boxing to Float.
     */
    public void setSumPrice(float sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getMobilePayKey() {
        return mobilePayKey;
    }

    public void setMobilePayKey(String mobilePayKey) {
        this.mobilePayKey = mobilePayKey;
    }

    public String getMobileAppId() {
        return mobileAppId;
    }

    public void setMobileAppId(String mobileAppId) {
        this.mobileAppId = mobileAppId;
    }

    public String getMobileMchId() {
        return mobileMchId;
    }

    public void setMobileMchId(String mobileMchId) {
        this.mobileMchId = mobileMchId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRealamount() {
        return realamount;
    }

    public void setRealamount(String realamount) {
        this.realamount = realamount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CollectEntity getEntity() {
        return entity;
    }

    public void setEntity(CollectEntity entity) {
        this.entity = entity;
    }

    public CollectEntity getCourseList() {
        return courseList;
    }

    public void setCourseList(CollectEntity courseList) {
        this.courseList = courseList;
    }

    public String getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(String imagesUrl) {
        this.imagesUrl = imagesUrl;
    }

    public String getSellName() {
        return sellName;
    }

    public void setSellName(String sellName) {
        this.sellName = sellName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean, so bean tools see the property
     * as jumpType.
     */
    public boolean isJumpType() {
        return jumpType;
    }

    public void setJumpType(boolean jumpType) {
        this.jumpType = jumpType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(int favouriteId) {
        this.favouriteId = favouriteId;
    }

    public List<CollectEntity> getPageResult() {
        return pageResult;
    }

    public void setPageResult(List<CollectEntity> pageResult) {
        this.pageResult = pageResult;
    }

    public int getSellId() {
        return sellId;
    }

    public void setSellId(int sellId) {
        this.sellId = sellId;
    }

    public CollectEntity getMemberOrder() {
        return memberOrder;
    }

    public void setMemberOrder(CollectEntity memberOrder) {
        this.memberOrder = memberOrder;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getValidityMonth() {
        return validityMonth;
    }

    public void setValidityMonth(int validityMonth) {
        this.validityMonth = validityMonth;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getAlipayConfigPartnerID() {
        return alipayConfigPartnerID;
    }

    public void setAlipayConfigPartnerID(String alipayConfigPartnerID) {
        this.alipayConfigPartnerID = alipayConfigPartnerID;
    }

    public String getSeller_email() {
        return seller_email;
    }

    public void setSeller_email(String seller_email) {
        this.seller_email = seller_email;
    }

    public String getAlipayConfigKey() {
        return alipayConfigKey;
    }

    public void setAlipayConfigKey(String alipayConfigKey) {
        this.alipayConfigKey = alipayConfigKey;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public float getSumPrice() {
        return sumPrice;
    }

    /**
     * The Float overload is selected when the argument is already a Float. Auto-unboxing a null
     * argument here throws NullPointerException before any assignment.
     */
    public void setSumPrice(Float sumPrice) {
        this.sumPrice = sumPrice;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getVoName() {
        return voName;
    }

    public void setVoName(String voName) {
        this.voName = voName;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public List<CollectEntity> getImagesList4() {
        return imagesList4;
    }

    public void setImagesList4(List<CollectEntity> imagesList4) {
        this.imagesList4 = imagesList4;
    }

    public List<CollectEntity> getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(List<CollectEntity> linkAddress) {
        this.linkAddress = linkAddress;
    }

    public List<CollectEntity> getVedioDTOList() {
        return vedioDTOList;
    }

    public void setVedioDTOList(List<CollectEntity> vedioDTOList) {
        this.vedioDTOList = vedioDTOList;
    }

    public String getCouresName() {
        return couresName;
    }

    public void setCouresName(String couresName) {
        this.couresName = couresName;
    }

    public String getKpointName() {
        return kpointName;
    }

    public void setKpointName(String kpointName) {
        this.kpointName = kpointName;
    }

    public int getPointid() {
        return pointid;
    }

    public void setPointid(int pointid) {
        this.pointid = pointid;
    }

    public int getCusId() {
        return cusId;
    }

    public void setCusId(int cusId) {
        this.cusId = cusId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Uses get rather than is because the type is the Boolean wrapper, so bean introspection names
     * the property isbok.
     */
    public Boolean getIsbok() {
        return isbok;
    }

    public void setIsbok(Boolean isbok) {
        this.isbok = isbok;
    }


    public java.lang.String getFmtEndDate() {
        return fmtEndDate;
    }

    public void setFmtEndDate(java.lang.String fmtEndDate) {
        this.fmtEndDate = fmtEndDate;
    }
}
