/*
 * Holds one sell-way record as a flat, mutable set of 72 private fields. Each field is read and
 * written only through a matching getter and setter that perform no checks, conversion or side
 * effects. An instance is built in one of two ways: with the no-argument constructor followed by
 * setters, or with the positional constructor, which fills every field except memberId in one
 * call. Most prices, every time value and the validity fields are kept as raw Strings, so any
 * parsing or formatting happens in callers. ParseSubject holds a list of these records in its
 * sellWayList.
 */
package com.talneren.entivity;

/**
 * Declares no equals, hashCode or toString of its own, so two instances with identical field
 * values compare unequal and print with the Object default form.
 */
public class ParseSellWay {

	/**
	 * memberId is the only field the long constructor does not take; an object built through it
	 * keeps memberId at 0 until setMemberId is called.
	 */
	private int memberId;
	/**
	 * Time values such as this one are stored exactly as given; nothing in the class checks or
	 * parses their format, and null is accepted.
	 */
	private String addTime;
	private int assCount;
	private String bannerImageUrl;
	private int browseNum;
	private int buyType;
	/**
	 * childPrice and oriPrice are ints, while sellPrice, halfPrice and the week, month, quarter
	 * and year prices are Strings, so any arithmetic that mixes them needs a parse step in the
	 * caller.
	 */
	private int childPrice;
	private String createTime;
	private int customSellNum;
	/**
	 * day, days, dayDecade, dayHundreds and dayUnit are five independent ints; no setter keeps any
	 * one in step with the others, so a caller that changes one must update any related ones
	 * itself.
	 */
	private int day;
	private int dayDecade;
	private int dayHundreds;
	private int dayUnit;
	private int days;
	private String detail;
	private String disPosition;
	private String disProperty;
	private String dropTime;
	private String expireExplain;
	private String expired;
	private String halfPrice;
	private int ifPush;
	private String imagesUrl;
	private String isProtocal;
	private String lessonNumber;
	private String makeState;
	private String memberType;
	/**
	 * minute and second are plain ints with no range check; a value such as 75 is stored as 75 and
	 * is not carried over into another field.
	 */
	private int minute;
	private String monthPrice;
	private String mountSubjectId;
	private int oriPrice;
	private int parentSell;
	private String protocalContent;
	private String quarterPrice;
	private String queryVideoStatCondition;
	private String recommend;
	private String remark;
	private int second;
	private int sellAudition;
	private int sellId;
	private String sellMark;
	private String sellName;
	private int sellNum;
	private String sellPosition;
	/**
	 * sellPrice is a String here but an int in ParseSubject, so copying it across needs
	 * Integer.parseInt, which throws NumberFormatException for null, empty or decimal text such as
	 * "9.9".
	 */
	private String sellPrice;
	private String sellWayPrice;
	private String shopExpiredDateStr;
	private String shopPayTime;
	private int shopState;
	private String startTime;
	private int status;
	private String stopServiceTime;
	private int subjectId;
	private String subjectKey;
	private int teacher;
	private String teacherIds;
	private String teacherName;
	private String timeVersion;
	private String upTime;
	private String upgradeShow;
	private String useDay;
	private String userKpoint;
	private String validity;
	private String validityBeginTime;
	private String validityEndTime;
	private String validityNum;
	private String validityTime;
	private String vedioUrl;
	private int watch;
	private String weekPrice;
	private String yearPrice;
	private int type;
	public int getMemberId() {
		return memberId;
	}
	/**
	 * Every setter in this class works like this one: it overwrites the field with no validation,
	 * so a negative or zero id is stored the same as any other value.
	 */
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public String getAddTime() {
		return addTime;
	}
	/**
	 * String setters store the reference they are passed, null included, and the matching getter
	 * returns that same value unchanged.
	 */
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public int getAssCount() {
		return assCount;
	}
	public void setAssCount(int assCount) {
		this.assCount = assCount;
	}
	public String getBannerImageUrl() {
		return bannerImageUrl;
	}
	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}
	public int getBrowseNum() {
		return browseNum;
	}
	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}
	public int getBuyType() {
		return buyType;
	}
	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}
	public int getChildPrice() {
		return childPrice;
	}
	public void setChildPrice(int childPrice) {
		this.childPrice = childPrice;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getCustomSellNum() {
		return customSellNum;
	}
	public void setCustomSellNum(int customSellNum) {
		this.customSellNum = customSellNum;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getDayDecade() {
		return dayDecade;
	}
	public void setDayDecade(int dayDecade) {
		this.dayDecade = dayDecade;
	}
	public int getDayHundreds() {
		return dayHundreds;
	}
	public void setDayHundreds(int dayHundreds) {
		this.dayHundreds = dayHundreds;
	}
	public int getDayUnit() {
		return dayUnit;
	}
	public void setDayUnit(int dayUnit) {
		this.dayUnit = dayUnit;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getDisPosition() {
		return disPosition;
	}
	public void setDisPosition(String disPosition) {
		this.disPosition = disPosition;
	}
	public String getDisProperty() {
		return disProperty;
	}
	public void setDisProperty(String disProperty) {
		this.disProperty = disProperty;
	}
	public String getDropTime() {
		return dropTime;
	}
	public void setDropTime(String dropTime) {
		this.dropTime = dropTime;
	}
	public String getExpireExplain() {
		return expireExplain;
	}
	public void setExpireExplain(String expireExplain) {
		this.expireExplain = expireExplain;
	}
	public String getExpired() {
		return expired;
	}
	public void setExpired(String expired) {
		this.expired = expired;
	}
	public String getHalfPrice() {
		return halfPrice;
	}
	public void setHalfPrice(String halfPrice) {
		this.halfPrice = halfPrice;
	}
	public int getIfPush() {
		return ifPush;
	}
	public void setIfPush(int ifPush) {
		this.ifPush = ifPush;
	}
	public String getImagesUrl() {
		return imagesUrl;
	}
	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}
	/**
	 * Because the field is a String rather than a boolean, getIsProtocal is an ordinary getter,
	 * and under JavaBeans naming its property name is isProtocal.
	 */
	public String getIsProtocal() {
		return isProtocal;
	}
	public void setIsProtocal(String isProtocal) {
		this.isProtocal = isProtocal;
	}
	public String getLessonNumber() {
		return lessonNumber;
	}
	public void setLessonNumber(String lessonNumber) {
		this.lessonNumber = lessonNumber;
	}
	public String getMakeState() {
		return makeState;
	}
	public void setMakeState(String makeState) {
		this.makeState = makeState;
	}
	public String getMemberType() {
		return memberType;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public String getMonthPrice() {
		return monthPrice;
	}
	public void setMonthPrice(String monthPrice) {
		this.monthPrice = monthPrice;
	}
	public String getMountSubjectId() {
		return mountSubjectId;
	}
	public void setMountSubjectId(String mountSubjectId) {
		this.mountSubjectId = mountSubjectId;
	}
	public int getOriPrice() {
		return oriPrice;
	}
	public void setOriPrice(int oriPrice) {
		this.oriPrice = oriPrice;
	}
	public int getParentSell() {
		return parentSell;
	}
	public void setParentSell(int parentSell) {
		this.parentSell = parentSell;
	}
	public String getProtocalContent() {
		return protocalContent;
	}
	public void setProtocalContent(String protocalContent) {
		this.protocalContent = protocalContent;
	}
	public String getQuarterPrice() {
		return quarterPrice;
	}
	public void setQuarterPrice(String quarterPrice) {
		this.quarterPrice = quarterPrice;
	}
	public String getQueryVideoStatCondition() {
		return queryVideoStatCondition;
	}
	public void setQueryVideoStatCondition(String queryVideoStatCondition) {
		this.queryVideoStatCondition = queryVideoStatCondition;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getSecond() {
		return second;
	}
	public void setSecond(int second) {
		this.second = second;
	}
	public int getSellAudition() {
		return sellAudition;
	}
	public void setSellAudition(int sellAudition) {
		this.sellAudition = sellAudition;
	}
	public int getSellId() {
		return sellId;
	}
	public void setSellId(int sellId) {
		this.sellId = sellId;
	}
	public String getSellMark() {
		return sellMark;
	}
	public void setSellMark(String sellMark) {
		this.sellMark = sellMark;
	}
	public String getSellName() {
		return sellName;
	}
	public void setSellName(String sellName) {
		this.sellName = sellName;
	}
	public int getSellNum() {
		return sellNum;
	}
	public void setSellNum(int sellNum) {
		this.sellNum = sellNum;
	}
	public String getSellPosition() {
		return sellPosition;
	}
	public void setSellPosition(String sellPosition) {
		this.sellPosition = sellPosition;
	}
	public String getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
	public String getSellWayPrice() {
		return sellWayPrice;
	}
	public void setSellWayPrice(String sellWayPrice) {
		this.sellWayPrice = sellWayPrice;
	}
	public String getShopExpiredDateStr() {
		return shopExpiredDateStr;
	}
	public void setShopExpiredDateStr(String shopExpiredDateStr) {
		this.shopExpiredDateStr = shopExpiredDateStr;
	}
	public String getShopPayTime() {
		return shopPayTime;
	}
	public void setShopPayTime(String shopPayTime) {
		this.shopPayTime = shopPayTime;
	}
	public int getShopState() {
		return shopState;
	}
	public void setShopState(int shopState) {
		this.shopState = shopState;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getStopServiceTime() {
		return stopServiceTime;
	}
	public void setStopServiceTime(String stopServiceTime) {
		this.stopServiceTime = stopServiceTime;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubjectKey() {
		return subjectKey;
	}
	public void setSubjectKey(String subjectKey) {
		this.subjectKey = subjectKey;
	}
	public int getTeacher() {
		return teacher;
	}
	public void setTeacher(int teacher) {
		this.teacher = teacher;
	}
	public String getTeacherIds() {
		return teacherIds;
	}
	public void setTeacherIds(String teacherIds) {
		this.teacherIds = teacherIds;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getTimeVersion() {
		return timeVersion;
	}
	public void setTimeVersion(String timeVersion) {
		this.timeVersion = timeVersion;
	}
	public String getUpTime() {
		return upTime;
	}
	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}
	public String getUpgradeShow() {
		return upgradeShow;
	}
	public void setUpgradeShow(String upgradeShow) {
		this.upgradeShow = upgradeShow;
	}
	public String getUseDay() {
		return useDay;
	}
	public void setUseDay(String useDay) {
		this.useDay = useDay;
	}
	public String getUserKpoint() {
		return userKpoint;
	}
	public void setUserKpoint(String userKpoint) {
		this.userKpoint = userKpoint;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getValidityBeginTime() {
		return validityBeginTime;
	}
	public void setValidityBeginTime(String validityBeginTime) {
		this.validityBeginTime = validityBeginTime;
	}
	public String getValidityEndTime() {
		return validityEndTime;
	}
	public void setValidityEndTime(String validityEndTime) {
		this.validityEndTime = validityEndTime;
	}
	public String getValidityNum() {
		return validityNum;
	}
	public void setValidityNum(String validityNum) {
		this.validityNum = validityNum;
	}
	public String getValidityTime() {
		return validityTime;
	}
	public void setValidityTime(String validityTime) {
		this.validityTime = validityTime;
	}
	public String getVedioUrl() {
		return vedioUrl;
	}
	public void setVedioUrl(String vedioUrl) {
		this.vedioUrl = vedioUrl;
	}
	public int getWatch() {
		return watch;
	}
	public void setWatch(int watch) {
		this.watch = watch;
	}
	public String getWeekPrice() {
		return weekPrice;
	}
	public void setWeekPrice(String weekPrice) {
		this.weekPrice = weekPrice;
	}
	public String getYearPrice() {
		return yearPrice;
	}
	public void setYearPrice(String yearPrice) {
		this.yearPrice = yearPrice;
	}
	/**
	 * type has the same name as ParseSubject.type, but nothing links the two; setting one leaves
	 * the other unchanged.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * Takes 71 arguments in the same order as the field declarations, minus memberId, and assigns
	 * each one directly to its field. Many neighbouring parameters share a type, such as the long
	 * runs of Strings, so two swapped arguments still compile and land in the wrong fields without
	 * any error. Callers must match this order exactly.
	 */
	public ParseSellWay(String addTime, int assCount, String bannerImageUrl,
			int browseNum, int buyType, int childPrice, String createTime,
			int customSellNum, int day, int dayDecade, int dayHundreds,
			int dayUnit, int days, String detail, String disPosition,
			String disProperty, String dropTime, String expireExplain,
			String expired, String halfPrice, int ifPush, String imagesUrl,
			String isProtocal, String lessonNumber, String makeState,
			String memberType, int minute, String monthPrice,
			String mountSubjectId, int oriPrice, int parentSell,
			String protocalContent, String quarterPrice,
			String queryVideoStatCondition, String recommend, String remark,
			int second, int sellAudition, int sellId, String sellMark,
			String sellName, int sellNum, String sellPosition,
			String sellPrice, String sellWayPrice, String shopExpiredDateStr,
			String shopPayTime, int shopState, String startTime, int status,
			String stopServiceTime, int subjectId, String subjectKey,
			int teacher, String teacherIds, String teacherName,
			String timeVersion, String upTime, String upgradeShow,
			String useDay, String userKpoint, String validity,
			String validityBeginTime, String validityEndTime,
			String validityNum, String validityTime, String vedioUrl,int watch,
			String weekPrice, String yearPrice, int type) {
		super();
		// String arguments are stored by reference and ints by value; because Strings are
		// immutable, a later reassignment of a caller's variable never reaches these fields.
		this.addTime = addTime;
		this.assCount = assCount;
		this.bannerImageUrl = bannerImageUrl;
		this.browseNum = browseNum;
		this.buyType = buyType;
		this.childPrice = childPrice;
		this.createTime = createTime;
		this.customSellNum = customSellNum;
		this.day = day;
		this.dayDecade = dayDecade;
		this.dayHundreds = dayHundreds;
		this.dayUnit = dayUnit;
		this.days = days;
		this.detail = detail;
		this.disPosition = disPosition;
		this.disProperty = disProperty;
		this.dropTime = dropTime;
		this.expireExplain = expireExplain;
		this.expired = expired;
		this.halfPrice = halfPrice;
		this.ifPush = ifPush;
		this.imagesUrl = imagesUrl;
		this.isProtocal = isProtocal;
		this.lessonNumber = lessonNumber;
		this.makeState = makeState;
		this.memberType = memberType;
		this.minute = minute;
		this.monthPrice = monthPrice;
		this.mountSubjectId = mountSubjectId;
		this.oriPrice = oriPrice;
		this.parentSell = parentSell;
		this.protocalContent = protocalContent;
		this.quarterPrice = quarterPrice;
		this.queryVideoStatCondition = queryVideoStatCondition;
		this.recommend = recommend;
		this.remark = remark;
		this.second = second;
		this.sellAudition = sellAudition;
		this.sellId = sellId;
		this.sellMark = sellMark;
		this.sellName = sellName;
		this.sellNum = sellNum;
		this.sellPosition = sellPosition;
		this.sellPrice = sellPrice;
		this.sellWayPrice = sellWayPrice;
		this.shopExpiredDateStr = shopExpiredDateStr;
		this.shopPayTime = shopPayTime;
		this.shopState = shopState;
		this.startTime = startTime;
		this.status = status;
		this.stopServiceTime = stopServiceTime;
		this.subjectId = subjectId;
		this.subjectKey = subjectKey;
		this.teacher = teacher;
		this.teacherIds = teacherIds;
		this.teacherName = teacherName;
		this.timeVersion = timeVersion;
		this.upTime = upTime;
		this.upgradeShow = upgradeShow;
		this.useDay = useDay;
		this.userKpoint = userKpoint;
		this.validity = validity;
		this.validityBeginTime = validityBeginTime;
		this.validityEndTime = validityEndTime;
		this.validityNum = validityNum;
		this.validityTime = validityTime;
		this.vedioUrl = vedioUrl;
		// Near the end the only int parameters are watch and type. The Strings around them can be
		// swapped without any compile error, while putting an int in a String slot fails to
		// compile.
		this.watch = watch;
		this.weekPrice = weekPrice;
		this.yearPrice = yearPrice;
		this.type = type;
	}
	/**
	 * Leaves every int field at 0 and every String at null, so until a setter runs, any String
	 * getter may return null.
	 */
	public ParseSellWay() {
		super();
	}
	
	
}
