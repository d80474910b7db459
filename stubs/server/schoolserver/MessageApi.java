// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * Notices, reminders, leave requests and the address book their pickers read.
 * A notice (notices; isDel 1 = revoked) has one noticeCons row per recipient (its id is the noticeConId; status 0 not
 * confirmed, 1 confirmed, 2 revoked) and leaves each recipient a reminder (noticeReminds, noticeType "1"). A leave
 * request (leaves; status 0 pending, 1 agreed, 2 refused, 3 reconsider, 4 revoked) leaves its approver a reminder
 * (noticeType "2"), and the approver's answer leaves the sender one. A reminder is read once its status is "1".
 * People are users, teachers or students (ids are unique across collections).
 */
class MessageApi {
	private static final int PAGE_SIZE = 10;
	/** Newest first; of two made in the same millisecond, the later id first. */
	private static final Comparator<JSONObject> NEWEST_FIRST = Comparator.<JSONObject>comparingLong(o -> o.getLongValue("createTime"))
			.thenComparingLong(o -> o.getLongValue("id")).reversed();

	static void register(SchoolServer s) {
		State st = s.state();

		// ---- 通讯录（findUserSchool 与 findTSchoolGroupAllTeacher 在 ChatApi） ----

		// 家长：孩子在这所学校的班级，classid 是班级 id
		s.route("mailList/findPStudentClass", req -> {
			Map<String, JSONObject> data = new LinkedHashMap<>();
			for (JSONObject idt : st.where("identities", "parentId", req.param("parentAppuser"))) {
				JSONObject c = st.find("classes", "id", idt.get("classId"));
				if (c != null && idt.getString("schoolId").equals(req.param("schoolId"))) data.put(c.getString("id"), classGroup(c));
			}
			return new ArrayList<>(data.values());
		});
		// 一个班的老师
		s.route("mailList/findPClassTeacher", req -> {
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject t : st.where("teachers", "schoolId", req.param("schoolId"))) {
				if (t.getJSONArray("classIds").contains(req.intParam("classId", 0))) data.add(contact(t));
			}
			return data;
		});
		// 学校的教研组（组名就是组的 id，同 ChatApi）
		s.route("mailList/findTSchoolGroup", req -> {
			Map<String, JSONObject> data = new LinkedHashMap<>();
			for (JSONObject t : st.where("teachers", "schoolId", req.param("schoolid"))) {
				JSONObject g = new JSONObject(true);
				g.put("id", t.getString("groupName"));
				g.put("groupName", t.getString("groupName"));
				data.put(t.getString("groupName"), g);
			}
			return new ArrayList<>(data.values());
		});
		// 一个教研组的老师
		s.route("mailList/findTSchoolGroupTeacher", req -> {
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject t : st.where("teachers", "schoolId", req.param("schoolId"))) {
				if (t.getString("groupName").equals(req.param("schoolGroupId"))) data.add(contact(t));
			}
			return data;
		});
		// 老师任课的班级（不是老师就没有）
		s.route("mailList/findTTeacherClass", req -> {
			List<JSONObject> data = new ArrayList<>();
			JSONObject t = st.find("teachers", "id", req.param("teacherAppuserId"));
			if (t != null) {
				for (Object classId : t.getJSONArray("classIds")) {
					JSONObject c = st.find("classes", "id", classId);
					if (c != null && c.getString("schoolId").equals(req.param("schoolId"))) data.add(classGroup(c));
				}
			}
			return data;
		});
		// 一个班的家长（绑定了这个班孩子的用户）
		s.route("mailList/findTClassParent", req -> {
			Map<String, JSONObject> data = new LinkedHashMap<>();
			for (JSONObject idt : st.where("identities", "classId", req.param("classId"))) {
				JSONObject u = st.find("users", "id", idt.get("parentId"));
				if (u != null) data.put(u.getString("id"), contact(u));
			}
			return new ArrayList<>(data.values());
		});
		// 一个班的学生
		s.route("mailList/findTClassStudent", req -> {
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject student : st.where("students", "classId", req.param("classId"))) data.add(contact(student));
			return data;
		});

		// ---- 通知 ----

		// 发通知：toAppusers 形如 ['51_王芳','52_李强']，图片在 multipart 的 pics 里
		s.route("notice/teacherSendNotice", req -> {
			JSONObject sender = person(st, req.param("fromAppuserId"));
			if (sender == null) throw new ApiError("201", "用户不存在");
			String title = notEmpty(req.param("title"), "通知标题不能为空");
			String content = notEmpty(req.param("content"), "通知内容不能为空");
			List<String[]> to = new ArrayList<>();
			for (String item : req.param("toAppusers", "").replaceAll("^\\s*\\[|\\]\\s*$", "").split(",")) {
				String v = item.trim().replaceAll("^'|'$", "");
				int cut = v.indexOf('_');
				if (cut > 0) to.add(new String[] { v.substring(0, cut), v.substring(cut + 1) });
			}
			if (to.isEmpty()) throw new ApiError("201", "请选择收件人");
			long id = st.nextId();
			JSONObject notice = new JSONObject(true);
			notice.put("id", id);
			notice.put("fromAppuserId", sender.get("id"));
			notice.put("schoolId", req.param("schoolId"));
			notice.put("noticeType", req.intParam("noticeType", 1));
			notice.put("title", title);
			notice.put("content", content);
			notice.put("pics", files(st, req, "notice_" + id));
			notice.put("createTime", System.currentTimeMillis());
			notice.put("isDel", 0);
			st.table("notices").add(notice);
			for (String[] r : to) {
				JSONObject con = new JSONObject(true);
				con.put("id", st.nextId());
				con.put("noticeId", id);
				con.put("toAppuserId", r[0]);
				con.put("toUserName", r[1]);
				con.put("status", 0);
				st.table("noticeCons").add(con);
				remind(st, r[0], "1", id, title, "通知");
			}
			return ok("发送成功");
		});
		// 收到的一条通知，带我的接收记录
		s.route("notice/findMyOneNotice", req -> {
			JSONObject notice = notice(st, req.param("noticeId"));
			JSONObject con = myCon(st, notice, req.param("appuserId"));
			JSONObject data = noticeData(st, notice);
			data.put("noticeConId", con.get("id"));
			data.put("status", con.get("status"));
			return data;
		});
		// 我发的一条通知，带撤回标记和确认人数
		s.route("notice/findMySendOneNotice", req -> {
			JSONObject notice = sentNotice(st, req);
			JSONObject data = noticeData(st, notice);
			data.put("isDel", notice.get("isDel"));
			data.put("isConfirm", confirmed(st, notice));
			data.put("total", st.where("noticeCons", "noticeId", notice.get("id")).size());
			return data;
		});
		// 确认收到
		s.route("notice/confirmMyNotice", req -> {
			JSONObject con = st.find("noticeCons", "id", req.param("noticeConId"));
			if (con == null || !con.getString("toAppuserId").equals(req.param("appuserId"))) throw new ApiError("201", "通知不存在");
			if (con.getIntValue("status") == 2) throw new ApiError("201", "通知已撤回");
			con.put("status", 1);
			return ok("已确认");
		});
		// 撤回我发的通知：接收人都变成已撤回
		s.route("notice/revokeMySendOneNotice", req -> {
			JSONObject notice = sentNotice(st, req);
			notice.put("isDel", 1);
			for (JSONObject con : st.where("noticeCons", "noticeId", notice.get("id"))) con.put("status", 2);
			return ok("已撤回");
		});
		// 我发的通知有谁确认了
		s.route("notice/findConfirmNotice", req -> {
			JSONObject notice = sentNotice(st, req);
			List<JSONObject> persons = new ArrayList<>();
			for (JSONObject con : st.where("noticeCons", "noticeId", notice.get("id"))) {
				JSONObject p = new JSONObject(true);
				JSONObject who = person(st, con.get("toAppuserId"));
				p.put("toUserName", con.get("toUserName"));
				p.put("headUrl", who == null ? "" : who.getString("headUrl"));
				p.put("status", con.get("status"));
				persons.add(p);
			}
			JSONObject data = new JSONObject(true);
			data.put("isConfirm", confirmed(st, notice));
			data.put("total", persons.size());
			data.put("persons", persons);
			return data;
		});

		// ---- 提醒 ----

		// 我的提醒，新的在前，每页 10 条
		s.route("noticeRemind/findNoticeRemind", req -> {
			List<JSONObject> mine = st.where("noticeReminds", "appuserId", req.param("appuserId"));
			mine.sort(NEWEST_FIRST);
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject r : page(mine, req.intParam("pageNo", 1))) {
				JSONObject o = new JSONObject(true);
				for (String k : new String[] { "id", "noticeType", "noticeId", "title", "typeName", "status", "createTime" }) o.put(k, r.getString(k));
				data.add(o);
			}
			return data;
		});
		// 读了一条提醒
		s.route("noticeRemind/findOneNoticeRemind", req -> {
			JSONObject r = st.find("noticeReminds", "id", req.param("noticeRemindId"));
			if (r == null || !r.getString("appuserId").equals(req.param("appuserId"))) throw new ApiError("201", "提醒不存在");
			r.put("status", "1");
			return null;
		});
		// 未读提醒数（首页“消息”角标）
		s.route("noticeRemind/findNoticeRemindSum", req -> {
			int unread = 0;
			for (JSONObject r : st.where("noticeReminds", "appuserId", req.param("appuserId"))) if (!"1".equals(r.getString("status"))) unread++;
			return String.valueOf(unread);
		});

		// ---- 请假 ----

		// 请假：照片在 multipart 的 leavepics 里；审批人收到提醒
		s.route("leave/sendLeaveMessages", req -> {
			JSONObject from = person(st, req.param("fromUser"));
			JSONObject to = person(st, req.param("toUser"));
			if (from == null || to == null) throw new ApiError("201", "用户不存在");
			int type = req.intParam("leaveType", 0);
			if (type < 1 || type > 8) throw new ApiError("201", "请假类型不对");
			long start = Long.parseLong(notEmpty(req.param("startDate"), "请选择开始时间"));
			long end = Long.parseLong(notEmpty(req.param("endDate"), "请选择结束时间"));
			if (end < start) throw new ApiError("201", "结束时间不能早于开始时间");
			long id = st.nextId();
			JSONObject leave = new JSONObject(true);
			leave.put("id", id);
			leave.put("schoolId", req.param("schoolId"));
			leave.put("classId", req.intParam("classId", 0));
			leave.put("fromUser", from.get("id"));
			leave.put("toUser", to.get("id"));
			leave.put("leaveType", type);
			leave.put("startDate", start);
			leave.put("endDate", end);
			leave.put("content", notEmpty(req.param("content"), "请填写请假事由"));
			leave.put("title", req.param("title", ""));
			leave.put("pics", files(st, req, "leave_" + id));
			leave.put("createTime", System.currentTimeMillis());
			leave.put("status", 0);
			leave.put("handleTime", 0);
			leave.put("toSofttype", req.param("toSofttype"));
			st.table("leaves").add(leave);
			remind(st, to.getString("id"), "2", id, leave.getString("title"), "请假");
			return ok("提交成功");
		});
		// 我发出的请假，新的在前，分页对象
		s.route("leave/mySendLeaveMessages", req -> {
			List<JSONObject> mine = st.where("leaves", "fromUser", req.param("appuserid"));
			mine.sort(NEWEST_FIRST);
			int pageNo = req.intParam("pageNo", 1);
			List<JSONObject> result = new ArrayList<>();
			for (JSONObject l : page(mine, pageNo)) {
				JSONObject o = new JSONObject(true);
				for (String k : new String[] { "id", "leaveType", "status", "createTime" }) o.put(k, l.get(k));
				o.put("name", name(st, l.get("toUser")));
				result.add(o);
			}
			JSONObject data = new JSONObject(true);
			data.put("result", result);
			data.put("countData", mine.size());
			data.put("currPage", pageNo);
			data.put("pageSize", PAGE_SIZE);
			data.put("totalPage", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			return data;
		});
		// 一条请假
		s.route("leave/myLeaveContentMessages", req -> {
			JSONObject l = leave(st, req.param("leaveId"));
			JSONObject data = new JSONObject(true);
			for (String k : new String[] { "id", "leaveType", "startDate", "endDate", "content", "createTime", "status", "handleTime" }) data.put(k, l.get(k));
			List<JSONObject> pics = new ArrayList<>();
			for (Object url : l.getJSONArray("pics")) {
				JSONObject pic = new JSONObject(true);
				pic.put("picUrl", url);
				pics.add(pic);
			}
			data.put("picUrls", pics);
			data.put("fromuser", name(st, l.get("fromUser")));
			data.put("fromuserid", l.get("fromUser"));
			data.put("touser", name(st, l.get("toUser")));
			return data;
		});
		// 撤销还没审批的请假
		s.route("leave/revokeLeaveMessages", req -> {
			JSONObject l = pending(st, req.param("leaveId"));
			l.put("status", 4);
			return ok("已撤销");
		});
		// 审批：1 同意 2 拒绝 3 复议；申请人收到提醒
		s.route("leave/approveLeaveMessages", req -> {
			JSONObject l = pending(st, req.param("leaveId"));
			int status = req.intParam("status", 0);
			if (status < 1 || status > 3) throw new ApiError("201", "请选择审批结果");
			l.put("status", status);
			l.put("handleTime", System.currentTimeMillis());
			remind(st, l.getString("fromUser"), "2", l.getLongValue("id"), l.getString("title"), "请假审批");
			return ok("审批成功");
		});
	}

	// ---- helpers ----

	/** A user, teacher or student by id; null when none. */
	private static JSONObject person(State st, Object id) {
		for (String table : new String[] { "users", "teachers", "students" }) {
			JSONObject p = st.find(table, "id", id);
			if (p != null) return p;
		}
		return null;
	}

	private static String name(State st, Object id) {
		JSONObject p = person(st, id);
		return p == null ? "" : p.getString("name");
	}

	/** An address book row (ContactsBean). */
	private static JSONObject contact(JSONObject p) {
		JSONObject c = new JSONObject(true);
		c.put("id", p.getString("id"));
		c.put("name", p.getString("name"));
		c.put("headUrl", p.getString("headUrl") == null ? "" : p.getString("headUrl"));
		c.put("isShowTel", "1".equals(p.getString("isShowTel")) || "true".equals(p.getString("isShowTel")) ? "1" : "0");
		c.put("telePhone", p.getString("telePhone") == null ? "" : p.getString("telePhone"));
		return c;
	}

	/** A class as an address book group (NoticeGroupBean). */
	private static JSONObject classGroup(JSONObject c) {
		JSONObject g = new JSONObject(true);
		g.put("id", c.getString("id"));
		g.put("classid", c.getIntValue("id"));
		g.put("groupName", c.getString("groupName"));
		return g;
	}

	private static void remind(State st, String appuserId, String noticeType, long noticeId, String title, String typeName) {
		JSONObject r = new JSONObject(true);
		r.put("id", st.nextId());
		r.put("appuserId", appuserId);
		r.put("noticeType", noticeType);
		r.put("noticeId", noticeId);
		r.put("title", title);
		r.put("typeName", typeName);
		r.put("status", "0");
		r.put("createTime", System.currentTimeMillis());
		st.table("noticeReminds").add(r);
	}

	/** Keeps the request's file parts under prefix_n and gives their URLs. */
	private static List<String> files(State st, Req req, String prefix) {
		List<String> urls = new ArrayList<>();
		for (Part p : req.files()) {
			String key = prefix + "_" + urls.size() + p.filename.substring(Math.max(0, p.filename.lastIndexOf('.')));
			st.putFile(key, p.bytes);
			urls.add(st.fileUrl(key));
		}
		return urls;
	}

	private static JSONObject notice(State st, String id) {
		JSONObject n = st.find("notices", "id", id);
		if (n == null) throw new ApiError("201", "通知不存在");
		return n;
	}

	/** The notice, if the appuserId of the request sent it. */
	private static JSONObject sentNotice(State st, Req req) {
		JSONObject n = notice(st, req.param("noticeId"));
		if (!n.getString("fromAppuserId").equals(req.param("appuserId"))) throw new ApiError("201", "通知不存在");
		return n;
	}

	private static JSONObject myCon(State st, JSONObject notice, String appuserId) {
		for (JSONObject con : st.where("noticeCons", "noticeId", notice.get("id"))) if (con.getString("toAppuserId").equals(appuserId)) return con;
		throw new ApiError("201", "通知不存在");
	}

	private static JSONObject noticeData(State st, JSONObject notice) {
		JSONObject school = st.find("schools", "id", notice.get("schoolId"));
		JSONObject data = new JSONObject(true);
		data.put("title", notice.get("title"));
		data.put("shcoolName", school == null ? "" : school.getString("shcoolName"));
		data.put("name", name(st, notice.get("fromAppuserId")));
		data.put("createTime", notice.get("createTime"));
		data.put("content", notice.get("content"));
		data.put("pics", notice.get("pics"));
		return data;
	}

	private static int confirmed(State st, JSONObject notice) {
		int n = 0;
		for (JSONObject con : st.where("noticeCons", "noticeId", notice.get("id"))) if (con.getIntValue("status") == 1) n++;
		return n;
	}

	private static JSONObject leave(State st, String id) {
		JSONObject l = st.find("leaves", "id", id);
		if (l == null) throw new ApiError("201", "请假不存在");
		return l;
	}

	/** The leave, while it still waits for an answer. */
	private static JSONObject pending(State st, String id) {
		JSONObject l = leave(st, id);
		if (l.getIntValue("status") != 0) throw new ApiError("201", "该请假已处理");
		return l;
	}

	/** Success with the message the caller shows. */
	private static Raw ok(String msg) {
		JSONObject env = new JSONObject(true);
		env.put("code", "200");
		env.put("msg", msg);
		return Raw.json(200, env);
	}

	private static String notEmpty(String v, String msg) {
		if (v == null || v.trim().isEmpty()) throw new ApiError("201", msg);
		return v.trim();
	}

	private static List<JSONObject> page(List<JSONObject> all, int pageNo) {
		int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}
}
