/*
 * Holds the client's server endpoints as public static String fields, and static methods that
 * append query strings to them. Most fields are built at class initialization by appending an
 * action path to the main host field. Each method joins parameter names and values with "?" and
 * "&" and returns the full URL for the caller to request; nothing is sent here. Because the fields
 * are not final, reassigning the host later reaches the methods that read it at call time, but not
 * fields already computed from it. Login pairs a URL method with a separate map of form
 * parameters.
 */
package com.talneren.util;

import java.util.HashMap;
import java.util.Map;

public class Address {
	
	/**
	 * Static initializers run in textual order, so every field below that concatenates this one
	 * copies its value once, at class load.
	 */
	public static String HOST_MSJT="http://www.eduportal.example/";//服务器主地址
	public static String upload_icon="http://upstatic.eduportal.example/";

	
	public static String IMAGEURL_BASE="http://static.eduportal.example//upload/";//图片网络地址头部
	
	/**
	 * Derived from IMAGEURL_BASE at load time, giving that base followed by "article/".
	 */
	public static String IMAGE_NET_BUSINESS=IMAGEURL_BASE+"article/";
	public static String MSJT_IMAGE_URL="http://static.eduportal.example/upload/shop/";//商品图片地址
	public static String UPDATA_URL=HOST_MSJT+"static/edu/downapp/v.txt";//检查版本更新地址
	
	public static String HOST_INDENT=HOST_MSJT+"front/webapp!createOrder.action";//生成订单，基本数据

	public static String ADD_VIDEO_STATISTICS = HOST_MSJT + "front/webapp!addVideoStatistics.action";	//记录视频播放次数

	/**
	 * Same action path as VIDEO_DATA; getData_url builds on VIDEO_DATA, not on this field.
	 */
	public static String OVERDUEVERIFICATION_ACTION = HOST_MSJT	+ "front/webapp!overdueVerification.action";//获取视频播放地址用的链接

	public static String IMAGE="http://static.eduportal.example/upload/teacher/";
	
	public static String VIDEO_DATA=HOST_MSJT+"front/webapp!overdueVerification.action";//获取播放的的基本地址
	
	public static String ADDPLAYS_URL=HOST_MSJT+"webapp/couser/playertimes";//记录播放次数
	
	public static String HOST_INDENT_GO=HOST_MSJT+"front/webapp!paySeccess.action";//订单支付成功
	
	/**
	 * Ends with "?", so callers append "key=value" pairs directly with no separator of their own.
	 */
	public static String SENT_PAY_RESULT = HOST_MSJT + "front/webapp!payMemberSeccess.action?";
	public static String PHOTO_POST=HOST_MSJT+"front/webapp!updatePhoto.action";//提交服务器，返回，更改用户信息
	
	
	public static String WELCOME_URL=HOST_MSJT+"front/webapp!hotCourseSellWay.action";//欢迎页面数据
	public static String MJJT_BANNER_IMAGE_URL="http://static.eduportal.example/upload/images/";//焦点图图片地址
	public static String BASE_URL_KE=HOST_MSJT+"front/webapp!showAllSellWay.action";//这是课程json
	public static String BASE_IMAGER_URL=HOST_MSJT+"front/webapp!getBanner.action";//客户端焦点图

	
	public static String COURSE_RECOMMEND=HOST_MSJT+"front/webapp!recommendSellWay.action";//课程推荐url

	public static String MJ_SHARED="http://phone.eduportal.example/mobile/videoCourse/info/";//分享路径

	public static String BACKURL=HOST_MSJT+"front/webapp!addFeedback.action";//添加一个留言
	
	public static String ZHUCE_URL=HOST_MSJT+"front/webapp!appregister.action";//注册链接
	public static String DENGLU_URL=HOST_MSJT+"front/webapp!appLogin.action";//登录链接
	public static String MYCOLLECT_URLSTRING = HOST_MSJT+ "front/webapp!toFavorites.action";//我的收藏
	public static String myCourse_url=HOST_MSJT+"front/webapp!cusCourse.action";//我的课程
	public static String HANGYE_URL=HOST_MSJT+"front/webapp!showArticles.action";//行业资讯url链接

	public static String HANGQING_URL=HOST_MSJT+"front/webapp!showArticleInfo.action";//资讯url链接
	public static String MANGER_URL=HOST_MSJT+"front/webapp!managerSellWay.action"; //管理课程信息
	public static String PEOPLE_MANAGER_URL= HOST_MSJT + "front/webapp!humanitiesSellWay.action"; //人文课程列表

	public static String COURSE_XQ=HOST_MSJT+"front/webapp!showCourseInfoNew.action";//详情数据

	public static String COURSE_DETAILS = HOST_MSJT+ "front/webapp!showCourseInfoNew.action";//课程最新详情
	public static String COURSE_DETAILSS = HOST_MSJT+ "front/webapp!showCourseInfo.action";	//课详情
	public static String PLAYRECORD_URL=HOST_MSJT+"front/webapp!learningRecord.action";//学习记录
	public static String ALL_COURSE=HOST_MSJT+"front/webapp!courseListBySubject.action";//全部课程
	public static String ALL_COURSE_URL=HOST_MSJT+"front/webapp!subjectList.action"; 	//课程分类列表
	/**
	 * Already carries typeId=2 in its query, so any extra parameter must be joined with "&".
	 */
	public static String All_COURSE_READ=HOST_MSJT+"front/webapp!subjectList.action?typeId=2";	//进入精读推荐列表界面
	
	public static String SUBMIT_COMMENT = HOST_MSJT+"front/webapp!newAddAssessFun.action";//提交评论
	public static String LIST_RECEIVER_MESSAGE = HOST_MSJT+"/front/webapp!listReceiveMsgs.action";
											
	public static String COMMENT_LIST=HOST_MSJT+"front/webapp!getAssessByCourse.action";//获取留言评论
	public static String PICTURE_URL="http://static.eduportal.example//upload/customer/photo/";//用户头像地址
	
	
	/**
	 * Ends with "?", like ISLOGIN and GET_JS, so callers append parameters directly.
	 */
	public static String DingYueCode=HOST_MSJT+"front/webapp!creataMemberOrder.action?";//创建会员订单
	
	public static String ADD_JOIN = HOST_MSJT+ "/front/webapp!addApply.action";//编辑中心发送联系人信息
	
	public static String ISLOGIN=HOST_MSJT+"front/webapp!isLogin.action?";//判断是否登录
	
	public static String GET_JS=HOST_MSJT+"front/webapp!limitLogin.action?";//登录限制
	
	public static String SUBJECTLIST_ACTION=HOST_MSJT+"front/webapp!subjectList.action?typeId=4&subjectId=0";//获取精读精华课程标签名称
	
	public static String GETBANNER_ACTION = HOST_MSJT	+ "front/webapp!getBanner.action";// 获取焦点图地址
	
	/**
	 * The query already holds type=3 and disProperty=1; COURSELISTBYSUBJECTT_ACTION is the same
	 * action without them.
	 */
	public static String COURSELISTBYSUBJECT_ACTION = HOST_MSJT+ "front/webapp!courseListBySubject.action?type=3&disProperty=1"; //获取精读精华课程
	public static String COURSELISTBYSUBJECTT_ACTION = HOST_MSJT+ "front/webapp!courseListBySubject.action"; //课程列表
	public static String SHOWCOURSEINFONEW = HOST_MSJT + "front/webapp!showCourseInfoNew.action";//获取购买方式和价格
	
	public static String LISTMEMBER_ACTION=HOST_MSJT+"front/webapp!listMember.action";//获取会员列表
	
	/**
	 * 获取会员限制信息
	 */
	public static String MEMBERLIMIT = HOST_MSJT + "front/webapp!memberLimit.action";
	
	/**
	 * 成为会员下单
	 */
	public static String MEMBER_ORDER_ACTION = HOST_MSJT
			+ "front/webapp!memberOrder.action";
	
	/**
	 * 获取微信订单信息，以及生成的签名信息
	 */
	
	public static String GETWEIXININFO_ACTION = HOST_MSJT +"front/webapp!getWeixinInfo.action";
	
	public static String GETALIPAYINFO_ACTION = HOST_MSJT +"front/webapp!getAlipayInfo.action";
	
	public static String PAYMEMBER_SUCCESS = HOST_MSJT +"front/webapp!payMemberSeccess.action";

	// 拼接订单
	public static String getIndent(int cusId,int sellId) {
		// Example: getIndent(5, 12) yields HOST_INDENT + "?userId=5&sellId=12".
		return HOST_INDENT + "?" + "userId" + "=" + cusId + "&" + "sellId"
				+ "=" + sellId;
	}
	
	//视频详情信息
	public static String getData_url(int cusId,int packId,int pointId,int sellId){
		// The parameter order differs from the argument order: sellId goes first under "selllId",
		// pointId is sent as "kpointId" and packId as "courseId".
		return VIDEO_DATA + "?" + "userId" + "=" + cusId + "&" + "selllId"
				+ "=" + sellId+ "&" + "kpointId" + "=" + pointId +  "&" + "courseId" + "=" + packId;
		
	}

	
	
	/**
	 * The order number is appended as given, after the user id.
	 */
	public static String goIndent(int cusId,String orderNo) {
		return HOST_INDENT_GO + "?" + "userId" + "=" + cusId + "&" + "orderNo"
				+ "=" + orderNo;
	}
	//传照片地址
	public static String getPhoto_Url(int userId,String url){
		// The url argument is concatenated verbatim, so callers must pass a value already fit for
		// a query string; the same holds for every String argument in this class.
		return PHOTO_POST+"?"+"userId"+"="+userId+"&"+"imgUrl"+"="+url;
	}
	
	//获取所有课程
	public static String getAll(int currentPage){
		return BASE_URL_KE+"?"+"currentPage"+"="+currentPage;
	}
	//欢迎页的经济课程数据
	public static String getEconomyData(){
		// Reads HOST_MSJT on each call, so it follows any reassignment of the host.
		return 	HOST_MSJT+"front/webapp!economySellWay.action";
	}
	
	//留言反馈
	public static String getFreeBack_Url(int userId,String content){
		// The content is sent under the parameter name "context".
		return BACKURL+"?"+"userId"+"="+userId+"&"+"context"+"="+content;
	}
	//添加课程收藏
	public static String getCollectUrl(int userId,int sellWayId){
		// The action path is written inline rather than taken from a field.
		return HOST_MSJT+"front/webapp!collectionCourse.action"+"?"+"userId"+"="+userId+"&"+"sellWayId"+"="+sellWayId;
		
	}
	//登录（账号和密码放在POST表单里，不进地址）
	public static String GETLOGIN_URL(){
		// Same path as DENGLU_URL, but rebuilt from the current HOST_MSJT on every call.
		return HOST_MSJT+"front/webapp!appLogin.action";
		
	}
	/**
	 * Returns a new HashMap on each call with keys "userName" and "userPwd" for the POST body that
	 * goes with GETLOGIN_URL.
	 */
	public static Map<String,String> GETLOGIN_PARAMS(String Phone,String password){
		Map<String,String> params=new HashMap<String,String>();
		params.put("userName",Phone);
		params.put("userPwd",password);
		return params;
	}
	//获取收藏地址
	public static String getMyCollectUrl(int userId,int currentPage){
		
		// userId is sent as "cusId", and favoritesType=1 is always appended last.
		return MYCOLLECT_URLSTRING+"?"+"cusId"+"="+userId+"&"+"currentPage"+"="+currentPage+"&favoritesType=1";
	}
	//获取我的课程接口
	public static String getMyCourseUrl(int pagesize,int userId){
		
		// The first argument is sent as currentPage. Example: getMyCourseUrl(2, 7) yields
		// myCourse_url + "?cusId=7&currentPage=2".
		return myCourse_url+"?"+"cusId"+"="+userId+"&"+"currentPage"+"="+pagesize;
	}
	//拼接行业资讯
	public static String gethangUrl(int ids,int articleMark){
		// ids becomes currentPage and articleMark becomes functionType.
		return HANGYE_URL+"?"+"currentPage"+"="+ids+"&"+"functionType"+"="+articleMark;
	}
	//根据id获取行业资讯详情
	public static String getHangQingUrl(int commonId){
		// Only the article id is sent; no user or page parameter is added.
		return HANGQING_URL+"?"+"articleId"+"="+commonId;
	}
	
	public static String getCourse(int commonId,int userId){
		// commonId is sent as "sellId", followed by userId.
		return COURSE_XQ+"?"+"sellId"+"="+commonId+"&"+"userId"+"="+userId;
	}
	
	public static String getPlayRecordUrl(int userId,int pageSize){
		// pageSize is sent as the page number "currentPage", not as a size.
		return PLAYRECORD_URL+"?"+"cusId"+"="+userId+"&"+"currentPage"+"="+pageSize;
	}
	
	public static String getAll_CourseString(int currentPage){
		// Like the next four methods, builds on ALL_COURSE; they differ only in the extra
		// parameter added.
		return ALL_COURSE+"?"+"currentPage"+"="+currentPage; 
	}
	
	//搜索课程
	public static String getSeach_Course(String value,int currentPage){
		return ALL_COURSE+"?"+"sellName"+"="+value+"&"+"currentPage"+"="+currentPage;
	}
	
	//根据分类获取课程
	public static String getCourseIdUrl(int currentPage,int subjectId){
		return ALL_COURSE+"?"+"currentPage"+"="+currentPage+"&"+"subjectId"+"="+subjectId;
	}
	//全部课程按排序获取
	public static String getHot_UrlString(int currentPage,String order){
		// The order string is sent as "orderId", after currentPage.
		return ALL_COURSE+"?"+"currentPage"+"="+currentPage+"&"+"orderId"+"="+order;
	}
	//全部课程按是否免费获取
	public static String getHot_FREEUrlString(int currentPage,String order){
		// Uses the same argument shape as getHot_UrlString, but sends the string as "free".
		return ALL_COURSE+"?"+"currentPage"+"="+currentPage+"&"+"free"+"="+order;
	}
	public static String Submit_Comment(int userId,String comment,int courseId){
		// Puts the parameters in the order userId, content, courseId.
		return SUBMIT_COMMENT+"?"+"userId"+"="+userId+"&"+"content"+"="+comment+"&"+"courseId"+"="+courseId;
	}
	public static String get_Comment_List(int currentPage,int courseId){
		// currentPage comes before courseId in the query.
		return COMMENT_LIST+"?"+"currentPage"+"="+currentPage+"&"+"courseId"+"="+courseId;
	}
	/*
	 * 通过销售方式获取子课程标签名称
	 * */
	public static String SUBJECTNAME_LIST(int sellway_type){
		// The int argument is appended directly as typeId.
		return HOST_MSJT+"front/webapp!subjectBySellWaylist.action?typeId="+sellway_type;
		
	}
	/*
	 * 获取精读推荐课程列表
	 * */
	public static String READ_SUBJECT_LIST(){
		// Takes no arguments; type=2 here, whereas COURSELISTBYSUBJECT_ACTION uses type=3.
		return HOST_MSJT+"front/webapp!courseListBySubject.action?type=2&&disProperty=1";
	}
	/*
	 * 获取精读课程标签名称
	 * */
	public static String getSubjectListByTypeId(){
		// Returns the same string as All_COURSE_READ, but recomputed from HOST_MSJT on each call.
		return HOST_MSJT+"front/webapp!subjectList.action?typeId=2";
		}
	
	//新旧密码放在POST表单里
	public static String UPDATEPASSWORD(int cusId){
		// Only cusId goes into the query; the passwords go in the request body, which this class
		// does not build.
		return HOST_MSJT+"/front/webapp!updateCustomer.action?cusId="+cusId;
	}
	
	
}
