/*
 * Stand-in for the app's backend (www/static/phone.eduportal.example and the hosts the screens
 * name, which cannot be had here), plus the CC video cloud behind the Downloader stand-in. It
 * answers on 127.0.0.1:80 every request the app makes, in the shape its callers parse. The
 * catalogue (subjects, courses with chapters and teachers, articles, banners, member plans, seed
 * users) comes from backend-data.json beside this folder; uploaded images and media from files/.
 * Users, logins, collections, comments, play records, messages, feedback, sign-ups and orders are
 * kept in memory. Payment is not rebuilt: an order stays unpaid unless a test calls markPaid.
 */
package com.valnoren.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	static final File HOME = new File(System.getProperty("backend.home", "stubs/server"));
	private static final int PAGE_SIZE = 10;
	private static Backend running;

	private final HttpServer server;
	private JSONObject data;
	private final Map<Integer, JSONObject> users = new HashMap<>();
	private final Map<Integer, List<JSONObject>> comments = new HashMap<>();
	private final Map<Integer, Set<Integer>> favorites = new HashMap<>();
	private final Map<Integer, List<JSONObject>> records = new HashMap<>();
	private final Map<Integer, List<JSONObject>> messages = new HashMap<>();
	private final Map<String, JSONObject> orders = new HashMap<>();
	private final Map<Integer, String> devices = new HashMap<>();
	private final Map<Integer, Integer> plays = new HashMap<>();
	private final List<JSONObject> feedbacks = new ArrayList<>();
	private final List<JSONObject> applies = new ArrayList<>();
	private final List<String> addresses = new ArrayList<>();
	private int nextUserId;
	private int nextOrder = 1;

	private Backend() throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in once per JVM; later calls give the running one. */
	public static synchronized Backend start() throws IOException {
		if (running == null) {
			running = new Backend();
		}
		return running;
	}

	public void stop() {
		server.stop(0);
		running = null;
	}

	/** Forgets everything kept in memory and reloads the data file. */
	public synchronized void reset() throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(new File(HOME, "backend-data.json").toPath()),
				StandardCharsets.UTF_8));
		users.clear();
		comments.clear();
		favorites.clear();
		records.clear();
		messages.clear();
		orders.clear();
		devices.clear();
		plays.clear();
		feedbacks.clear();
		applies.clear();
		addresses.clear();
		nextUserId = 1;
		for (Object o : data.getJSONArray("users")) {
			JSONObject user = (JSONObject) o;
			users.put(user.getIntValue("cusId"), user);
			nextUserId = Math.max(nextUserId, user.getIntValue("cusId") + 1);
			messages.put(user.getIntValue("cusId"), new ArrayList<JSONObject>());
			for (Object text : user.getJSONArray("messages")) {
				message(user.getIntValue("cusId"), (String) text);
			}
			for (Object pointId : user.getJSONArray("records")) {
				JSONObject[] course = new JSONObject[1];
				JSONObject point = findPoint((Integer) pointId, course);
				record(user.getIntValue("cusId"), course[0], point);
			}
		}
		for (Map.Entry<String, Object> entry : data.getJSONObject("comments").entrySet()) {
			for (Object comment : (JSONArray) entry.getValue()) {
				list(comments, Integer.parseInt(entry.getKey())).add((JSONObject) comment);
			}
		}
	}

	/** The payment provider's confirmation, which only a test may give. */
	public synchronized void markPaid(String orderNo) {
		JSONObject order = orders.get(orderNo);
		order.put("paid", true);
		JSONObject user = users.get(order.getIntValue("cusId"));
		Calendar until = Calendar.getInstance();
		until.add(Calendar.MONTH, order.getIntValue("validityMonth"));
		user.put("memberUntil", until.getTimeInMillis());
		message(user.getIntValue("cusId"), "会员开通成功，有效期至" + day(until.getTime()));
	}

	public synchronized void setVersion(String versionName) {
		data.put("version", versionName);
	}

	public synchronized int playCount(int pointId) {
		return plays.containsKey(pointId) ? plays.get(pointId) : 0;
	}

	public synchronized List<JSONObject> feedbacks() {
		return new ArrayList<>(feedbacks);
	}

	/** Every address asked for since the reset, with its query, as proxies and logs keep it. */
	public synchronized List<String> addresses() {
		return new ArrayList<>(addresses);
	}

	public synchronized List<JSONObject> applies() {
		return new ArrayList<>(applies);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
			Map<String, String> params = params(exchange);
			synchronized (this) {
				addresses.add(exchange.getRequestURI().toString());
			}
			if (path.startsWith("/front/webapp!") && path.endsWith(".action")) {
				String action = path.substring("/front/webapp!".length(), path.length() - ".action".length());
				Object answer;
				synchronized (this) {
					answer = action(action, params);
				}
				if (answer instanceof String) {
					send(exchange, 200, "text/html; charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
				} else if (answer != null) {
					send(exchange, 200, "application/json; charset=UTF-8",
							JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 404, "text/plain", new byte[0]);
				}
			} else if (path.equals("/static/edu/downapp/v.txt")) {
				String text = data.getString("version") + ",http://www.eduportal.example/static/edu/downapp/app.apk";
				send(exchange, 200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/static/edu/downapp/app.apk")) {
				sendFile(exchange, new File(HOME, "files/app.apk"));
			} else if (path.startsWith("/upload/")) {
				sendFile(exchange, new File(HOME, "files" + path));
			} else if (path.startsWith("/cc/video/")) {
				sendFile(exchange, new File(HOME, "files/video/" + path.substring("/cc/video/".length())));
			} else if (path.startsWith("/mobile/course/text/info/")) {
				String html;
				synchronized (this) {
					html = textLesson(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
				}
				send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Query and form parameters together, URL-decoded. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		parse(body.toString("UTF-8"), params);
		return params;
	}

	private static void parse(String text, Map<String, String> params) throws IOException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** A text the app encoded before its library encoded it again. */
	private static String decodedText(String value) throws IOException {
		return value == null ? null : URLDecoder.decode(value, "UTF-8");
	}

	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		String type = file.getName().endsWith(".png") ? "image/png" : file.getName().endsWith(".wav") ? "audio/wav"
				: "application/octet-stream";
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			byte[] rest = new byte[Math.max(0, bytes.length - from)];
			System.arraycopy(bytes, Math.min(from, bytes.length), rest, 0, rest.length);
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
			send(exchange, 206, type, rest);
		} else {
			send(exchange, 200, type, bytes);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---------------------------------------------------------------- actions

	private Object action(String action, Map<String, String> p) throws IOException {
		int userId = number(p.containsKey("cusId") ? p.get("cusId") : p.get("userId"));
		switch (action) {
		case "appLogin":
			return login(p.get("userName"), p.get("userPwd"));
		case "appregister":
			return register(p.get("moblie"), p.get("email"), p.get("userPassword"), p.get("confirmPwd"));
		case "updateCustomer":
			return changePassword(userId, p.get("oldPwd"), p.get("newPwd"));
		case "limitLogin":
			return limitLogin(userId, p.get("imie"));
		case "economySellWay":
		case "managerSellWay":
		case "humanitiesSellWay":
			return envelope(true, "", items(coursesWhere("home", action.replace("SellWay", ""))));
		case "hotCourseSellWay":
			return envelope(true, "", items(coursesWhere("hot", true)));
		case "getBanner":
			return envelope(true, "", data.getJSONObject("banners"));
		case "subjectList":
			return subjects(p);
		case "courseListBySubject":
			return courseList(p);
		case "showCourseInfoNew":
			return courseDetail(number(p.get("sellId")), userId);
		case "showCourseInfo":
			return catalogue(number(p.get("sellId")), userId);
		case "addVideoStatistics":
			return countPlay(userId, number(p.get("sellId")), number(p.get("pointId")));
		case "getVedio":
			return textChapter(number(p.get("voId")), userId);
		case "learningRecord":
			return pageEntity(recordsOf(userId), number(p.get("currentPage")));
		case "getAssessByCourse":
			return pageEntity(list(comments, number(p.get("courseId"))), number(p.get("currentPage")));
		case "newAddAssessFun":
			return addComment(userId, number(p.get("courseId")), decodedText(p.get("content")));
		case "collectionCourse":
			return collect(userId, number(p.get("sellWayId")));
		case "toFavorites":
			return favoritesOf(userId, number(p.get("favoritesType")), number(p.get("currentPage")));
		case "cusCourse":
			return myCourses(userId, number(p.get("currentPage")));
		case "listReceiveMsgs":
			return pageEntity(list(messages, userId), number(p.get("currentPage")));
		case "listMember":
			return envelope(true, "", page(data.getJSONArray("members"), 1));
		case "memberLimit":
			return memberLimit(userId);
		case "memberOrder":
			return memberOrder(userId, number(p.get("memberId")));
		case "getAlipayInfo":
		case "getWeixinInfo":
			return paymentInfo(p.get("orderNo"));
		case "payMemberSeccess":
			return paymentResult(p.get("orderNo"));
		case "showArticles":
			return articles(p);
		case "showArticleInfo":
			return article(number(p.get("articleId")));
		case "addApply":
			return apply(p);
		case "addFeedback":
			return feedback(userId, p.get("context"));
		default:
			return null;
		}
	}

	private static int number(String value) {
		try {
			return value == null ? 0 : (int) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject envelope(boolean ok, String message, Object entity) {
		JSONObject answer = new JSONObject();
		answer.put("jumpType", ok);
		answer.put("returnMessage", message);
		if (entity != null) {
			answer.put("entity", entity);
		}
		return answer;
	}

	private static <T> List<T> list(Map<Integer, List<T>> map, int key) {
		List<T> list = map.get(key);
		if (list == null) {
			list = new ArrayList<>();
			map.put(key, list);
		}
		return list;
	}

	/** One page: currentPage, totalPage and pageResult. */
	private static JSONObject page(List<?> all, int currentPage) {
		int page = Math.max(1, currentPage);
		int total = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		JSONObject result = new JSONObject();
		result.put("currentPage", page);
		result.put("totalPage", total);
		result.put("pageResult", new JSONArray(new ArrayList<Object>(
				all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE)))));
		return result;
	}

	private static JSONObject pageEntity(List<?> all, int currentPage) {
		return envelope(true, "", page(all, currentPage));
	}

	private static String day(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private void message(int cusId, String text) {
		JSONObject msg = new JSONObject();
		msg.put("msgContent", text);
		msg.put("createTime", now());
		JSONObject item = new JSONObject();
		item.put("msg", msg);
		list(messages, cusId).add(0, item);
	}

	// ---------------------------------------------------------------- accounts

	private JSONObject findUser(String account) {
		for (JSONObject user : users.values()) {
			if (account != null && (account.equals(user.getString("mobile")) || account.equals(user.getString("email")))) {
				return user;
			}
		}
		return null;
	}

	private JSONObject login(String account, String password) {
		JSONObject user = findUser(account);
		if (user == null || !user.getString("password").equals(password)) {
			return envelope(false, "用户名或密码错误", null);
		}
		JSONObject entity = new JSONObject();
		entity.put("cusId", user.getIntValue("cusId"));
		entity.put("companyId", 0);
		entity.put("customerType", "customer");
		return envelope(true, "登录成功", entity);
	}

	private JSONObject register(String mobile, String email, String password, String confirm) {
		if (mobile == null || email == null || password == null || !password.equals(confirm)) {
			return envelope(false, "注册信息不完整", null);
		}
		if (findUser(mobile) != null || findUser(email) != null) {
			return envelope(false, "该手机号或邮箱已注册", null);
		}
		JSONObject user = new JSONObject();
		user.put("cusId", nextUserId++);
		user.put("mobile", mobile);
		user.put("email", email);
		user.put("cusname", mobile);
		user.put("password", password);
		user.put("bought", new JSONArray());
		users.put(user.getIntValue("cusId"), user);
		message(user.getIntValue("cusId"), "欢迎注册，祝您学习愉快！");
		return envelope(true, "注册成功", null);
	}

	private JSONObject changePassword(int userId, String oldPwd, String newPwd) {
		JSONObject user = users.get(userId);
		if (user == null || !user.getString("password").equals(oldPwd)) {
			return envelope(false, "原密码错误", null);
		}
		user.put("password", newPwd);
		return envelope(true, "修改成功", null);
	}

	/** The single-device check: a page for the device that logged in last does nothing; any other device is told. */
	private String limitLogin(int userId, String imei) {
		String last = devices.get(userId);
		devices.put(userId, imei);
		String script = last == null || last.equals(imei) ? ""
				: "<script>window.login.startFunction('x://" + userId + "/" + last + "');</script>";
		return "<html><body>" + script + "</body></html>";
	}

	private boolean isMember(int userId) {
		JSONObject user = users.get(userId);
		return user != null && user.getLongValue("memberUntil") > System.currentTimeMillis();
	}

	private boolean hasBought(int userId, int sellId) {
		JSONObject user = users.get(userId);
		return user != null && user.getJSONArray("bought").contains(sellId);
	}

	private int ifContain(int userId, int sellId) {
		return hasBought(userId, sellId) || isMember(userId) ? 1 : 0;
	}

	// ---------------------------------------------------------------- catalogue

	private JSONArray courses() {
		return data.getJSONArray("courses");
	}

	private JSONObject course(int sellId) {
		for (Object o : courses()) {
			if (((JSONObject) o).getIntValue("sellId") == sellId) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject subject(int subjectId) {
		for (Object o : data.getJSONArray("subjects")) {
			if (((JSONObject) o).getIntValue("subjectId") == subjectId) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject teacher(JSONObject course) {
		return data.getJSONArray("teachers").getJSONObject(course.getIntValue("teacher"));
	}

	private List<JSONObject> coursesWhere(String key, Object value) {
		List<JSONObject> found = new ArrayList<>();
		for (Object o : courses()) {
			if (value.equals(((JSONObject) o).get(key))) {
				found.add((JSONObject) o);
			}
		}
		return found;
	}

	/** A course as the lists show it. */
	private JSONObject item(JSONObject course) {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "sellId", "sellName", "imagesUrl", "startTime", "subjectId", "sellPrice", "type" }) {
			item.put(key, course.get(key));
		}
		JSONObject subject = subject(course.getIntValue("subjectId"));
		item.put("parentId", subject == null ? 0 : subject.getIntValue("parentId"));
		item.put("typeId", subject == null ? 0 : subject.getIntValue("typeId"));
		item.put("teacherName", teacher(course).getString("name"));
		return item;
	}

	private JSONArray items(List<JSONObject> courses) {
		JSONArray array = new JSONArray();
		for (JSONObject course : courses) {
			array.add(item(course));
		}
		return array;
	}

	/** typeId 1/2/4: the top subjects of that kind; type=2&subjectId=S: the children of S. */
	private JSONObject subjects(Map<String, String> p) {
		boolean children = p.containsKey("type");
		int parent = children ? number(p.get("subjectId")) : 0;
		int typeId = children ? number(p.get("type")) : number(p.get("typeId"));
		JSONArray found = new JSONArray();
		for (Object o : data.getJSONArray("subjects")) {
			JSONObject subject = (JSONObject) o;
			if (subject.getIntValue("typeId") == typeId && subject.getIntValue("parentId") == parent) {
				found.add(subject);
			}
		}
		return envelope(true, "", found);
	}

	/** Paged courses of a kind (type 1 video, 2 book, 3 audio; typeId 4 audio), by subject, name, price and date. */
	private JSONObject courseList(Map<String, String> p) throws IOException {
		int type = p.containsKey("type") ? number(p.get("type")) : number(p.get("typeId")) == 4 ? 3 : number(p.get("typeId"));
		int subjectId = number(p.get("subjectId"));
		String name = decodedText(p.get("sellName"));
		List<JSONObject> found = new ArrayList<>();
		for (Object o : courses()) {
			JSONObject course = (JSONObject) o;
			JSONObject subject = subject(course.getIntValue("subjectId"));
			boolean inSubject = subjectId == 0 || course.getIntValue("subjectId") == subjectId
					|| (subject != null && subject.getIntValue("parentId") == subjectId);
			if (course.getIntValue("type") == type && inSubject
					&& (name == null || course.getString("sellName").contains(name))
					&& (!"a".equals(p.get("free")) || course.getIntValue("sellPrice") == 0)
					&& (!"1".equals(p.get("disProperty")) || course.getBooleanValue("recommend"))) {
				found.add(item(course));
			}
		}
		if (p.containsKey("orderId")) {
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.getString("startTime").compareTo(a.getString("startTime"));
				}
			});
		}
		JSONObject entity = new JSONObject();
		entity.put("courseList", page(found, number(p.get("currentPage"))));
		entity.put("orderList", new JSONArray());
		return envelope(true, "", entity);
	}

	private JSONObject chapter(JSONObject course, JSONObject point) {
		JSONObject chapter = new JSONObject();
		chapter.put("pointId", point.getIntValue("pointId"));
		chapter.put("pointid", point.getIntValue("pointId"));
		chapter.put("name", point.getString("name"));
		chapter.put("kpointName", point.getString("name"));
		chapter.put("ccUrl", point.getString("ccUrl"));
		chapter.put("isAudition", point.getIntValue("isAudition"));
		chapter.put("sellId", course.getIntValue("sellId"));
		chapter.put("courseId", course.getIntValue("sellId"));
		chapter.put("subjectId", course.getIntValue("subjectId"));
		chapter.put("overdueStatus", 0);
		chapter.put("endTimeStr", "");
		return chapter;
	}

	private JSONObject sellWay(JSONObject course) {
		JSONObject sellWay = new JSONObject();
		for (String key : new String[] { "sellId", "sellName", "detail", "sellPrice" }) {
			sellWay.put(key, course.get(key));
		}
		return sellWay;
	}

	private JSONObject courseDetail(int sellId, int userId) {
		JSONObject course = course(sellId);
		if (course == null) {
			return envelope(false, "课程不存在", null);
		}
		JSONArray points = new JSONArray();
		for (Object o : course.getJSONArray("chapters")) {
			points.add(chapter(course, (JSONObject) o));
		}
		JSONObject group = new JSONObject();
		group.put("userKpointDtoList", points);
		JSONArray related = new JSONArray();
		for (Object o : courses()) {
			JSONObject other = (JSONObject) o;
			if (other != course && other.getIntValue("type") == course.getIntValue("type")
					&& other.getIntValue("subjectId") == course.getIntValue("subjectId")) {
				related.add(item(other));
			}
		}
		JSONObject entity = new JSONObject();
		entity.put("ifContain", ifContain(userId, sellId));
		entity.put("isok", true);
		entity.put("sellWay", sellWay(course));
		entity.put("teacherList", Collections.singletonList(teacher(course)));
		entity.put("courseList", Collections.singletonList(group));
		entity.put("relatedCoursesList", related);
		return envelope(true, "", entity);
	}

	/** The same chapters as courseDetail, in the catalogue's shape. */
	private JSONObject catalogue(int sellId, int userId) {
		JSONObject detail = courseDetail(sellId, userId);
		JSONObject entity = detail.getJSONObject("entity");
		if (entity != null) {
			JSONObject group = new JSONObject();
			group.put("vedioDTOList", entity.getJSONArray("courseList").getJSONObject(0).getJSONArray("userKpointDtoList"));
			entity.put("catalogList", Collections.singletonList(group));
		}
		return detail;
	}

	private JSONObject findPoint(int pointId, JSONObject[] courseOut) {
		for (Object o : courses()) {
			for (Object c : ((JSONObject) o).getJSONArray("chapters")) {
				if (((JSONObject) c).getIntValue("pointId") == pointId) {
					courseOut[0] = (JSONObject) o;
					return (JSONObject) c;
				}
			}
		}
		return null;
	}

	/** Counts a play and keeps it in the user's play history, newest first. */
	private JSONObject countPlay(int userId, int sellId, int pointId) {
		plays.put(pointId, playCount(pointId) + 1);
		JSONObject[] course = new JSONObject[1];
		JSONObject point = findPoint(pointId, course);
		if (userId != 0 && point != null) {
			record(userId, course[0], point);
		}
		return envelope(true, "", null);
	}

	private void record(int userId, JSONObject course, JSONObject point) {
		List<JSONObject> list = list(records, userId);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getIntValue("pointId") == point.getIntValue("pointId")) {
				list.remove(i);
			}
		}
		JSONObject record = new JSONObject();
		record.put("courseId", course.getIntValue("sellId"));
		record.put("cusId", userId);
		record.put("kpointName", point.getString("name"));
		record.put("picUrl", course.getString("imagesUrl"));
		record.put("teacherName", teacher(course).getString("name"));
		record.put("endTime", now());
		record.put("ccUrl", point.getString("ccUrl"));
		record.put("recordingTime", now());
		record.put("type", course.getIntValue("type"));
		record.put("voId", point.getIntValue("pointId"));
		record.put("sellId", course.getIntValue("sellId"));
		record.put("pointId", point.getIntValue("pointId"));
		list.add(0, record);
	}

	/** The play history; a chapter the user may no longer open reads as expired ("2"). */
	private List<JSONObject> recordsOf(int userId) {
		List<JSONObject> list = list(records, userId);
		for (JSONObject record : list) {
			JSONObject[] course = new JSONObject[1];
			JSONObject point = findPoint(record.getIntValue("pointId"), course);
			boolean open = point.getIntValue("isAudition") == 0 || ifContain(userId, record.getIntValue("sellId")) == 1;
			record.put("overdueStatus", open ? "0" : "2");
		}
		return list;
	}

	/** A text chapter with its neighbours in the book; reading it is kept in the play history. */
	private JSONObject textChapter(int voId, int userId) {
		JSONObject[] course = new JSONObject[1];
		JSONObject point = findPoint(voId, course);
		if (point == null) {
			return envelope(false, "章节不存在", null);
		}
		if (point.getIntValue("isAudition") != 0 && ifContain(userId, course[0].getIntValue("sellId")) != 1) {
			return envelope(false, "您还未购买本书，暂无法阅读本节", null);
		}
		JSONArray chapters = course[0].getJSONArray("chapters");
		int index = chapters.indexOf(point);
		JSONObject vedio = new JSONObject();
		vedio.put("voId", voId);
		vedio.put("voName", point.getString("name"));
		vedio.put("txtContent", point.getString("text"));
		JSONObject entity = new JSONObject();
		entity.put("vedio", vedio);
		entity.put("vedioUp", neighbour(chapters, index - 1));
		entity.put("vedioDown", neighbour(chapters, index + 1));
		if (userId != 0) {
			record(userId, course[0], point);
		}
		return envelope(true, "", entity);
	}

	private static JSONObject neighbour(JSONArray chapters, int index) {
		JSONObject neighbour = new JSONObject();
		neighbour.put("voId", index >= 0 && index < chapters.size() ? chapters.getJSONObject(index).getIntValue("pointId") : 0);
		return neighbour;
	}

	private String textLesson(int voId) {
		JSONObject[] course = new JSONObject[1];
		JSONObject point = findPoint(voId, course);
		if (point == null) {
			return "<html><body>章节不存在</body></html>";
		}
		return "<html><head><meta charset=\"UTF-8\"></head><body><h3>" + point.getString("name") + "</h3>"
				+ point.getString("text") + "</body></html>";
	}

	// ---------------------------------------------------------------- the user's lists

	private JSONObject addComment(int userId, int courseId, String content) {
		if (users.get(userId) == null || content == null || content.trim().isEmpty()) {
			return envelope(false, "评论失败", null);
		}
		JSONObject comment = new JSONObject();
		comment.put("assContext", content);
		comment.put("cusname", users.get(userId).getString("cusname"));
		comment.put("assTitle", "");
		comment.put("assTime", now());
		comment.put("verifyTime", now());
		list(comments, courseId).add(0, comment);
		return envelope(true, "评论成功", null);
	}

	private JSONObject collect(int userId, int sellId) {
		if (users.get(userId) == null || course(sellId) == null) {
			return envelope(false, "收藏失败", null);
		}
		Set<Integer> set = favorites.get(userId);
		if (set == null) {
			set = new LinkedHashSet<>();
			favorites.put(userId, set);
		}
		return set.add(sellId) ? envelope(true, "收藏成功", null) : envelope(false, "您已经收藏过该课程", null);
	}

	private JSONObject favoritesOf(int userId, int type, int currentPage) {
		List<JSONObject> found = new ArrayList<>();
		if (favorites.containsKey(userId)) {
			for (int sellId : favorites.get(userId)) {
				JSONObject course = course(sellId);
				if (course.getIntValue("type") == type) {
					found.add(item(course));
				}
			}
		}
		JSONObject entity = new JSONObject();
		entity.put("favoriteList", page(found, currentPage));
		return envelope(true, "", entity);
	}

	/** The bought video courses; a member's whole video catalogue. */
	private JSONObject myCourses(int userId, int currentPage) {
		List<JSONObject> found = new ArrayList<>();
		for (Object o : courses()) {
			JSONObject course = (JSONObject) o;
			if (course.getIntValue("type") == 1 && (hasBought(userId, course.getIntValue("sellId")) || isMember(userId))) {
				JSONObject item = item(course);
				item.put("validityNum", course.getJSONArray("chapters").size());
				found.add(item);
			}
		}
		return envelope(true, "", page(found, currentPage).getJSONArray("pageResult"));
	}

	// ---------------------------------------------------------------- membership and payment

	private JSONObject plan(int memberId) {
		for (Object o : data.getJSONArray("members")) {
			if (((JSONObject) o).getIntValue("id") == memberId) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject memberLimit(int userId) {
		JSONObject entity = new JSONObject();
		entity.put("isbok", isMember(userId));
		entity.put("fmtEndDate", isMember(userId) ? day(new Date(users.get(userId).getLongValue("memberUntil"))) : "");
		return envelope(true, "", entity);
	}

	private JSONObject memberOrder(int userId, int memberId) {
		JSONObject plan = plan(memberId);
		if (users.get(userId) == null || plan == null) {
			return envelope(false, "下单失败", null);
		}
		JSONObject order = new JSONObject();
		order.put("orderNo", String.format(Locale.US, "M%s%04d", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), nextOrder++));
		order.put("cusId", userId);
		order.put("amount", plan.getString("price"));
		order.put("validityMonth", plan.getIntValue("validityMonth"));
		order.put("paid", false);
		orders.put(order.getString("orderNo"), order);
		message(userId, "您的会员订单" + order.getString("orderNo") + "已创建，待支付");
		JSONObject memberOrder = new JSONObject();
		memberOrder.put("amount", order.getString("amount"));
		JSONObject entity = new JSONObject();
		entity.put("orderNo", order.getString("orderNo"));
		entity.put("memberOrder", memberOrder);
		return envelope(true, "", entity);
	}

	/** The payment provider stand-in: it hands out the order's data, and never pays. */
	private JSONObject paymentInfo(String orderNo) {
		JSONObject order = orders.get(orderNo);
		if (order == null) {
			return envelope(false, "订单不存在", null);
		}
		JSONObject entity = new JSONObject();
		entity.put("orderNo", orderNo);
		entity.put("realamount", order.getString("amount"));
		return envelope(true, "", entity);
	}

	private JSONObject paymentResult(String orderNo) {
		JSONObject order = orders.get(orderNo);
		if (order == null) {
			return envelope(false, "订单不存在", null);
		}
		return order.getBooleanValue("paid") ? envelope(true, "支付成功", null) : envelope(false, "订单未支付", null);
	}

	// ---------------------------------------------------------------- articles, sign-ups, feedback

	/** Articles of a type (-1 all) published up to the end of the given month, newest first. */
	private JSONObject articles(Map<String, String> p) {
		int type = p.containsKey("functionType") ? number(p.get("functionType")) : -1;
		String until = String.format(Locale.US, "%04d-%02d-99", number(p.get("endYear")), number(p.get("endMonth")));
		List<JSONObject> found = new ArrayList<>();
		for (Object o : data.getJSONArray("articles")) {
			JSONObject article = (JSONObject) o;
			if ((type == -1 || article.getIntValue("functionType") == type) && article.getString("createDate").compareTo(until) <= 0) {
				JSONObject row = new JSONObject();
				for (String key : new String[] { "articleId", "title", "picture", "createDate", "tosignupDate", "activityAddr", "teacherName" }) {
					row.put(key, article.get(key));
				}
				found.add(row);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("createDate").compareTo(a.getString("createDate"));
			}
		});
		JSONObject entity = page(found, number(p.get("currentPage")));
		JSONArray pageNums = new JSONArray();
		for (int i = 1; i <= entity.getIntValue("totalPage"); i++) {
			pageNums.add(i);
		}
		entity.put("pageNums", pageNums);
		return envelope(true, "", entity);
	}

	private JSONObject article(int articleId) {
		for (Object o : data.getJSONArray("articles")) {
			JSONObject article = (JSONObject) o;
			if (article.getIntValue("articleId") == articleId) {
				JSONObject teacher = data.getJSONArray("teachers").getJSONObject(article.getIntValue("teacher"));
				JSONObject detail = new JSONObject();
				detail.put("career", teacher.getString("career"));
				detail.put("teacherName", teacher.getString("name"));
				detail.put("", teacher.getString("picPath"));
				for (String key : new String[] { "endDate", "articleUrl", "activityAddr", "content", "title" }) {
					detail.put(key, article.get(key));
				}
				JSONObject entity = new JSONObject();
				entity.put("article", detail);
				return envelope(true, "", entity);
			}
		}
		return envelope(false, "文章不存在", null);
	}

	private JSONObject apply(Map<String, String> p) {
		JSONObject apply = new JSONObject();
		for (String key : new String[] { "articleId", "applyName", "applyMobile", "applyCompany", "applyPosition" }) {
			if (p.get(key) == null || p.get(key).isEmpty()) {
				return envelope(false, "报名信息不完整", null);
			}
			apply.put(key, p.get(key));
		}
		applies.add(apply);
		return envelope(true, "报名成功", null);
	}

	private JSONObject feedback(int userId, String text) {
		if (text == null || text.trim().isEmpty()) {
			return envelope(false, "反馈内容不能为空", null);
		}
		JSONObject feedback = new JSONObject();
		feedback.put("userId", userId);
		feedback.put("context", text);
		feedbacks.add(feedback);
		return envelope(true, "感谢您的反馈", null);
	}
}
