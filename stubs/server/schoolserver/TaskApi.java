// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Tasks, class groups, submissions, reviews, comments and flowers (seed-task.json says what each
 * collection holds). A task goes to the members chosen in its groups (taskreceivers); a receiver reads it
 * (readstatus) and replies (tasksubmits, hidden from other parents until made public); the sender reviews a reply
 * (taskevaluates) and sees new replies as unread (taskjobs.senderRead). Flowers are paid from users[].flowernum.
 * Files of a task, reply or review come as multipart parts: audio are voice clips (their seconds in "sizes"), .mp4 the
 * video, "videopic_*" its cover, anything else a picture.
 */
class TaskApi {
	private static final int PAGE_SIZE = 15;

	static void register(SchoolServer s) throws IOException {
		State st = s.state();
		st.seed("seed-task.json");

		// ---- class groups ----

		s.route("taskgroup/listTaskGroup", req -> {
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject g : myGroups(st, req.param("appuserid"))) {
				int teachers = 0, members = 0;
				for (JSONObject m : st.where("taskgroupusers", "taskgroupid", g.get("id"))) {
					if (m.getIntValue("type") == 1) teachers++; else members++;
				}
				JSONObject o = pick(g, "id", "name", "appuserid", "shcoolName", "istaskmember");
				o.put("school_id", g.getString("school_id"));
				o.put("taskgroupercount", members);
				o.put("taskteachercount", teachers);
				o.put("taskeachercount", String.valueOf(teachers));
				data.add(o);
			}
			return page(data, req.intParam("pageNo", 1));
		});

		s.route("taskgroup/listTaskGroupUser", req -> {
			List<JSONObject> data = new ArrayList<>();
			if (member(st, req.param("taskgroupid"), req.param("appuserid")) != null) {
				for (JSONObject m : members(st, req.param("taskgroupid"))) {
					data.add(pick(m, "id", "appuserid", "type", "name", "nickName", "tel", "headUrl"));
				}
			}
			return data;
		});

		// 发任务时选择发送对象：我所在的班级群及其中除我以外的成员
		s.route("taskgroup/listSendTaskGroup", req -> {
			String me = req.param("appuserid", "");
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject g : myGroups(st, me)) {
				JSONObject o = pick(g, "id", "name", "appuserid", "school_id", "shcoolName");
				List<JSONObject> users = new ArrayList<>();
				for (JSONObject m : members(st, g.get("id"))) {
					if (!m.getString("appuserid").equals(me)) users.add(pick(m, "appuserid", "type", "name", "nickName", "tel", "headUrl"));
				}
				o.put("groupuser", users);
				data.add(o);
			}
			return data;
		});

		s.route("taskgroup/exitTaskGroup", req -> {
			JSONObject g = group(st, req.param("taskgroupid"));
			JSONObject m = member(st, g.get("id"), req.param("appuserid"));
			if (m == null) throw new ApiError("300", "你不在这个班级");
			if (g.getString("appuserid").equals(req.param("appuserid"))) throw new ApiError("600", "创建者不能退出，请解散班级");
			st.table("taskgroupusers").remove(m);
			return null;
		});

		s.route("taskgroup/delTaskGroup", req -> {
			JSONObject g = ownGroup(st, req.param("taskgroupid"), req.param("appuserid"));
			st.table("taskgroupusers").removeAll(st.where("taskgroupusers", "taskgroupid", g.get("id")));
			st.table("taskgroups").remove(g);
			return null;
		});

		s.route("taskgroup/updateTaskGroupName", req -> {
			JSONObject g = ownGroup(st, req.param("taskgroupid"), req.param("appuserid"));
			g.put("name", notEmpty(req.param("name"), "名称不能为空"));
			return null;
		});

		s.route("taskgroup/updateTaskGroupUserName", req -> {
			JSONObject m = st.find("taskgroupusers", "id", req.param("taskgroupuserid", ""));
			if (m == null) throw new ApiError("300", "成员不存在");
			ownGroup(st, m.getString("taskgroupid"), req.param("appuserid"));
			m.put("name", notEmpty(req.param("name"), "名称不能为空"));
			return null;
		});

		// 同一路径：带 taskgroupuserid 时是创建者删除成员，否则是发布任务
		s.route("taskjob/sendTaskjob", req -> {
			String me = req.param("appuserid", "");
			if (req.param("taskgroupuserid") != null) {
				JSONObject g = ownGroup(st, req.param("taskgroupid"), me);
				for (Object id : JSON.parseArray(req.param("taskgroupuserid"))) {
					JSONObject m = st.find("taskgroupusers", "id", id);
					if (m == null || !m.getString("taskgroupid").equals(g.getString("id"))) throw new ApiError("300", "成员不存在");
					if (m.getString("appuserid").equals(me)) throw new ApiError("300", "不能删除自己");
					st.table("taskgroupusers").remove(m);
				}
				return null;
			}
			if (st.find("users", "id", me) == null && st.find("teachers", "id", me) == null) throw new ApiError("10010", "请先登录");
			JSONArray groups = JSON.parseArray(req.param("groupids", "[]"));
			long id = st.nextId();
			Map<String, JSONObject> receivers = new LinkedHashMap<>();
			List<Object> groupIds = new ArrayList<>();
			StringBuilder classname = new StringBuilder();
			for (Object o : groups) {
				JSONObject sel = (JSONObject) o;
				JSONObject g = group(st, sel.getString("taskgroupid"));
				if (member(st, g.get("id"), me) == null) throw new ApiError("600", "你不在班级" + g.getString("name"));
				groupIds.add(g.get("id"));
				classname.append(classname.length() > 0 ? "、" : "").append(g.getString("name"));
				for (Object u : sel.getJSONArray("taskgroupusers")) {
					String to = ((JSONObject) u).getString("appuserid");
					if (member(st, g.get("id"), to) == null || to.equals(me) || receivers.containsKey(to)) continue;
					JSONObject r = new JSONObject(true);
					r.put("id", st.nextId());
					r.put("taskjobid", id);
					r.put("appuserid", Integer.parseInt(to));
					r.put("taskgroupid", g.get("id"));
					r.put("readstatus", 0);
					r.put("recommended", false);
					receivers.put(to, r);
				}
			}
			if (receivers.isEmpty()) throw new ApiError("300", "请选择发送对象");
			JSONObject job = media(st, req, id, "videoPic", "任务内容不能为空");
			job.put("appuserid", Integer.parseInt(me));
			job.put("taskGroupIds", groupIds);
			job.put("classname", classname.toString());
			job.put("addtime", System.currentTimeMillis());
			job.put("senderRead", 1);
			st.table("taskjobs").add(job);
			st.table("taskreceivers").addAll(receivers.values());
			return null;
		});

		// ---- tasks ----

		// 我发出的任务：有新回复时 readstatus 为 0；带最新一条回复
		s.route("taskjob/tlist", req -> {
			String keyword = req.param("keyword", "");
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject job : jobsNewestFirst(st)) {
				if (!job.getString("appuserid").equals(req.param("appuserid")) || !matches(st, job, keyword)) continue;
				JSONObject o = taskBean(st, job);
				o.put("readstatus", job.getIntValue("senderRead"));
				List<JSONObject> submits = st.where("tasksubmits", "taskjobId", job.get("id"));
				o.put("istasksubmit", submits.isEmpty() ? 0 : 1);
				if (!submits.isEmpty()) {
					JSONObject last = submits.get(submits.size() - 1);
					JSONObject who = person(st, last.get("appuserid"));
					o.put("headurl", who.getString("headUrl"));
					o.put("addtime", last.getLongValue("addtime"));
					o.put("tasksubmitNickname", remark(st, job, last.get("appuserid")));
					o.put("tasksubmitContent", last.getString("content"));
					o.put("tasksubmitpics", last.getJSONArray("pics"));
					o.put("tasksubmitIsHasSound", last.getJSONArray("sounds").isEmpty() ? 0 : 1);
				}
				data.add(o);
			}
			return page(data, req.intParam("pageNo", 1));
		});

		// 我收到的任务，readstatus 为我是否读过
		s.route("taskjob/plist", req -> {
			String keyword = req.param("keyword", "");
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject job : jobsNewestFirst(st)) {
				JSONObject r = receiver(st, job.get("id"), req.param("appuserid"));
				if (r == null || !matches(st, job, keyword)) continue;
				JSONObject o = taskBean(st, job);
				o.put("readstatus", r.getIntValue("readstatus"));
				data.add(o);
			}
			return page(data, req.intParam("pageNo", 1));
		});

		// 发送人看任务详情：看过后新回复算已读；全部回复
		s.route("taskjob/tinfo", req -> {
			JSONObject job = job(st, req.param("taskid"));
			if (!job.getString("appuserid").equals(req.param("appuserid"))) throw new ApiError("600", "无权查看");
			job.put("senderRead", 1);
			return details(st, job, st.where("tasksubmits", "taskjobId", job.get("id")), 0);
		});

		// 接收人看任务详情：标为已读；自己的回复和公开的回复；提交过回复才能推荐作品（opusis 1），推荐后为 2
		s.route("taskjob/pinfo", req -> {
			String me = req.param("appuserid", "");
			JSONObject job = job(st, req.param("taskid"));
			JSONObject r = receiver(st, job.get("id"), me);
			if (r == null) throw new ApiError("600", "无权查看");
			r.put("readstatus", 1);
			List<JSONObject> submits = new ArrayList<>();
			boolean submitted = false;
			for (JSONObject t : st.where("tasksubmits", "taskjobId", job.get("id"))) {
				boolean mine = t.getString("appuserid").equals(me);
				submitted |= mine;
				if (mine || t.getIntValue("privateStatus") == 2) submits.add(t);
			}
			return details(st, job, submits, r.getBooleanValue("recommended") ? 2 : submitted ? 1 : 0);
		});

		s.route("taskjob/peoples", req -> {
			Map<Object, JSONObject> byGroup = new LinkedHashMap<>();
			for (JSONObject r : st.where("taskreceivers", "taskjobid", req.param("taskjobid", ""))) {
				JSONObject g = byGroup.get(r.get("taskgroupid"));
				if (g == null) {
					JSONObject group = st.find("taskgroups", "id", r.get("taskgroupid"));
					g = new JSONObject(true);
					g.put("className", group == null ? "" : group.getString("name"));
					g.put("peoples", new ArrayList<>());
					byGroup.put(r.get("taskgroupid"), g);
				}
				JSONObject m = member(st, r.get("taskgroupid"), r.get("appuserid"));
				JSONObject who = person(st, r.get("appuserid"));
				JSONObject p = new JSONObject(true);
				p.put("headUrl", who.getString("headUrl"));
				p.put("backname", m == null ? nick(who) : m.getString("name"));
				p.put("nickName", nick(who));
				p.put("tel", m == null ? "" : m.getString("tel"));
				p.put("readstatus", r.getIntValue("readstatus"));
				((List<Object>) g.get("peoples")).add(p);
			}
			return new ArrayList<>(byGroup.values());
		});

		// 回复任务：接收人提交文字、图片、语音、视频；先不公开，发送人看到新回复
		s.route("taskjob/sendTasksubmit", req -> {
			JSONObject job = job(st, req.param("taskjobid"));
			String me = req.param("appuserid", "");
			if (receiver(st, job.get("id"), me) == null) throw new ApiError("600", "你不是这个任务的接收人");
			long id = st.nextId();
			JSONObject t = media(st, req, id, "videopic", "回复内容不能为空");
			t.put("taskjobId", job.getIntValue("id"));
			t.put("appuserid", Integer.parseInt(me));
			t.put("addtime", System.currentTimeMillis());
			t.put("privateStatus", 1);
			t.put("encourageNum", 0);
			st.table("tasksubmits").add(t);
			job.put("senderRead", 0);
			JSONObject data = new JSONObject();
			data.put("tasksubmitid", id);
			return data;
		});

		// 打开回复的公开开关（只能是自己的回复）
		s.route("taskjob/fkpublic", req -> {
			JSONObject t = submit(st, req.param("tasksubmitid"));
			if (!t.getString("appuserid").equals(req.param("appuserid"))) throw new ApiError("600", "无修改权限");
			t.put("privateStatus", 2);
			return null;
		});

		// 点评：只有发任务的人，每条回复点评一次
		s.route("taskjob/sendTaskevaluate", req -> {
			JSONObject t = submit(st, req.param("tasksubmitid"));
			JSONObject job = job(st, t.getString("taskjobId"));
			if (!job.getString("appuserid").equals(req.param("appuserid"))) throw new ApiError("600", "无修改权限");
			if (st.find("taskevaluates", "tasksubmitId", t.get("id")) != null) throw new ApiError("300", "这条回复已经点评过了");
			long id = st.nextId();
			JSONObject e = media(st, req, id, "videoPic", "点评内容不能为空");
			e.put("tasksubmitId", t.getIntValue("id"));
			e.put("appuserid", job.getIntValue("appuserid"));
			e.put("thanksNum", 0);
			st.table("taskevaluates").add(e);
			return null;
		});

		// 推荐作品：把我的最新回复作为一件作品推荐到学校的作品动向
		s.route("taskjob/recommendTaskopus", req -> {
			String me = req.param("appuserid", "");
			JSONObject job = job(st, req.param("taskjobid"));
			JSONObject r = receiver(st, job.get("id"), me);
			if (r == null) throw new ApiError("600", "无权推荐");
			if (r.getBooleanValue("recommended")) throw new ApiError("300", "已经推荐过了");
			JSONObject mine = null;
			for (JSONObject t : st.where("tasksubmits", "taskjobId", job.get("id"))) if (t.getString("appuserid").equals(me)) mine = t;
			if (mine == null) throw new ApiError("300", "请先回复任务再推荐作品");
			JSONObject g = st.find("taskgroups", "id", r.get("taskgroupid"));
			JSONArray pics = mine.getJSONArray("pics");
			JSONObject w = new JSONObject(true);
			w.put("id", st.nextId());
			w.put("in_type", pics.isEmpty() ? 1 : 2);
			w.put("name", remark(st, job, me) + "的作品");
			w.put("author", nick(person(st, me)));
			w.put("schoolId", g == null ? 0 : g.getIntValue("school_id"));
			w.put("shcoolName", g == null ? "" : g.getString("shcoolName"));
			w.put("classname", g == null ? "" : g.getString("name"));
			w.put("addtime", System.currentTimeMillis());
			w.put("votenum", 0);
			w.put("pic", pics.isEmpty() ? "" : pics.getString(0));
			w.put("pics", pics);
			w.put("content", "<p>" + mine.getString("content") + "</p>");
			w.put("appuserid", Integer.parseInt(me));
			w.put("tasksubmitid", mine.getIntValue("id"));
			st.table("works").add(w);
			r.put("recommended", true);
			return null;
		});

		// ---- comments on a submission ----

		s.route("taskgroupcomment/getTaskComment", req -> {
			String me = req.param("appuserid", "");
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject c : st.where("taskcomments", "tasksubmitid", req.param("tasksubmitid", ""))) {
				JSONObject who = person(st, c.get("appuserid"));
				JSONObject o = pick(c, "id", "appuserid", "comment", "addtime", "toAppuserid", "toComment");
				o.put("nickName", nick(who));
				o.put("headUrl", who.getString("headUrl"));
				JSONArray praisers = c.getJSONArray("praisers");
				o.put("praiseNum", praisers.size());
				o.put("isPraise", praisers.contains(Integer.valueOf(me.isEmpty() ? "0" : me)) ? 1 : 0);
				o.put("tonickName", c.getIntValue("toAppuserid") == 0 ? null : nick(person(st, c.get("toAppuserid"))));
				data.add(o);
			}
			data.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("addtime")).thenComparingLong(c -> c.getLongValue("id")).reversed());
			return page(data, req.intParam("pageNo", 1));
		});

		s.route("taskgroupcomment/addTaskComment", req -> {
			submit(st, req.param("tasksubmitid"));
			st.table("taskcomments").add(comment(st, req, 0, null));
			return null;
		});

		s.route("taskgroupcomment/replyTaskComment", req -> {
			submit(st, req.param("tasksubmitid"));
			JSONObject to = st.find("taskcomments", "id", req.param("commentid", ""));
			if (to == null) throw new ApiError("300", "评论不存在");
			st.table("taskcomments").add(comment(st, req, to.getIntValue("appuserid"), to.getString("comment")));
			return null;
		});

		s.route("taskgroupcomment/deleteTaskComment", req -> {
			JSONObject c = st.find("taskcomments", "id", req.param("commentid", ""));
			if (c == null) throw new ApiError("300", "评论不存在");
			if (!c.getString("appuserid").equals(req.param("appuserid"))) throw new ApiError("600", "只能撤回自己的评论");
			st.table("taskcomments").remove(c);
			return null;
		});

		s.route("taskgroupcomment/addreportTaskComment", req -> {
			JSONObject c = st.find("taskcomments", "id", req.param("commentid", ""));
			if (c == null) throw new ApiError("300", "评论不存在");
			c.put("reports", c.getIntValue("reports") + 1);
			return null;
		});

		// operate 1 点赞（已赞不重复计），其他值取消
		s.route("taskgroupcomment/addordelTaskCommentProud", req -> {
			JSONObject c = st.find("taskcomments", "id", req.param("commentid", ""));
			if (c == null) throw new ApiError("300", "评论不存在");
			Integer me = Integer.valueOf(req.param("appuserid", "0"));
			JSONArray praisers = c.getJSONArray("praisers");
			praisers.remove(me);
			if ("1".equals(req.param("operate"))) praisers.add(me);
			return null;
		});

		// ---- flowers ----

		s.route("payvirtualcommodity/list", req -> {
			JSONObject user = st.find("users", "id", req.param("appuserid", ""));
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject c : st.table("commodities")) {
				JSONObject o = pick(c, "id", "picUrl", "commodityName", "price", "updatetime", "status");
				o.put("flowernum", user == null ? 0 : user.getIntValue("flowernum"));
				data.add(o);
			}
			return data;
		});

		// 送花：type 2 鼓励一条回复（sid 为回复），type 1 感谢一条点评（sid 为点评）；送出的花从送花人的花朵中扣除，记到收花人名下
		s.route("payvirtualaccount/givegifts", req -> {
			JSONObject giver = st.find("users", "id", req.param("appuserid", ""));
			if (giver == null) throw new ApiError("10010", "请先登录");
			JSONObject c = st.find("commodities", "id", req.param("commodityId", ""));
			if (c == null || c.getIntValue("status") != 1) throw new ApiError("300", c != null && c.getIntValue("status") == 0 ? "该礼物暂未上线" : "该礼物已下线");
			int price = c.getIntValue("price");
			if (giver.getIntValue("flowernum") < price) throw new ApiError("300", "花朵不足，剩余" + giver.getIntValue("flowernum") + "朵");
			String to = req.param("toappuserid", "");
			JSONObject target = "2".equals(req.param("type")) ? st.find("tasksubmits", "id", req.param("sid", ""))
					: "1".equals(req.param("type")) ? st.find("taskevaluates", "id", req.param("sid", "")) : null;
			if (target == null || !target.getString("appuserid").equals(to)) throw new ApiError("300", "送花对象不存在");
			if (to.equals(giver.getString("id"))) throw new ApiError("300", "不能给自己送花");
			String counter = "2".equals(req.param("type")) ? "encourageNum" : "thanksNum";
			target.put(counter, target.getIntValue(counter) + 1);
			giver.put("flowernum", giver.getIntValue("flowernum") - price);
			JSONObject receiver = person(st, to);
			receiver.put("flowernum", receiver.getIntValue("flowernum") + price);
			JSONObject gift = new JSONObject(true);
			gift.put("id", st.nextId());
			gift.put("appuserid", giver.getIntValue("id"));
			gift.put("toappuserid", Integer.parseInt(to));
			gift.put("commodityId", c.getIntValue("id"));
			gift.put("sid", target.getIntValue("id"));
			gift.put("type", req.intParam("type", 0));
			st.table("gifts").add(gift);
			JSONObject data = new JSONObject();
			data.put("msg", "已送出" + c.getString("commodityName") + "，剩余" + giver.getIntValue("flowernum") + "朵");
			return data;
		});
	}

	// ---- helpers ----

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) o.put(k, from.get(k));
		return o;
	}

	private static List<JSONObject> page(List<JSONObject> all, int pageNo) {
		int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	private static String notEmpty(String v, String msg) {
		if (v == null || v.trim().isEmpty()) throw new ApiError("300", msg);
		return v.trim();
	}

	/** A user or a teacher by id (ids are unique across collections); an empty record when neither. */
	private static JSONObject person(State st, Object id) {
		JSONObject p = st.find("users", "id", id);
		if (p == null) p = st.find("teachers", "id", id);
		return p == null ? new JSONObject() : p;
	}

	private static String nick(JSONObject p) {
		String nick = p.getString("nickName");
		return nick == null || nick.isEmpty() ? p.getString("name") : nick;
	}

	private static JSONObject group(State st, Object id) {
		JSONObject g = st.find("taskgroups", "id", id);
		if (g == null) throw new ApiError("300", "班级不存在");
		return g;
	}

	/** The group, if user created it; else "600" as the caller tests. */
	private static JSONObject ownGroup(State st, Object id, String user) {
		JSONObject g = group(st, id);
		if (!g.getString("appuserid").equals(user)) throw new ApiError("600", "无修改权限");
		return g;
	}

	private static JSONObject member(State st, Object groupId, Object user) {
		for (JSONObject m : st.where("taskgroupusers", "taskgroupid", groupId)) if (m.getString("appuserid").equals(String.valueOf(user))) return m;
		return null;
	}

	/** Teachers first, then the other members. */
	private static List<JSONObject> members(State st, Object groupId) {
		List<JSONObject> list = st.where("taskgroupusers", "taskgroupid", groupId);
		list.sort(Comparator.comparingInt(m -> m.getIntValue("type")));
		return list;
	}

	private static List<JSONObject> myGroups(State st, Object user) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject g : st.table("taskgroups")) if (member(st, g.get("id"), user) != null) list.add(g);
		return list;
	}

	private static JSONObject job(State st, Object id) {
		JSONObject job = st.find("taskjobs", "id", id);
		if (job == null) throw new ApiError("300", "任务不存在");
		return job;
	}

	private static JSONObject submit(State st, Object id) {
		JSONObject t = st.find("tasksubmits", "id", id);
		if (t == null) throw new ApiError("300", "回复不存在");
		return t;
	}

	private static JSONObject receiver(State st, Object jobId, Object user) {
		for (JSONObject r : st.where("taskreceivers", "taskjobid", jobId)) if (r.getString("appuserid").equals(String.valueOf(user))) return r;
		return null;
	}

	private static List<JSONObject> jobsNewestFirst(State st) {
		List<JSONObject> jobs = new ArrayList<>(st.table("taskjobs"));
		jobs.sort(Comparator.comparingLong((JSONObject j) -> j.getLongValue("addtime")).thenComparingLong(j -> j.getLongValue("id")).reversed());
		return jobs;
	}

	private static boolean matches(State st, JSONObject job, String keyword) {
		return keyword.isEmpty() || (job.getString("content") + job.getString("classname") + nick(person(st, job.get("appuserid")))).contains(keyword);
	}

	/** How a user is called in the task's groups (the member's remark), else the nickname. */
	private static String remark(State st, JSONObject job, Object user) {
		for (Object g : job.getJSONArray("taskGroupIds")) {
			JSONObject m = member(st, g, user);
			if (m != null) return m.getString("name");
		}
		return nick(person(st, user));
	}

	/** The counters and sender of a task, as TaskBean and TeacherTaskBaseinfo read them. */
	private static JSONObject taskBean(State st, JSONObject job) {
		JSONObject sender = person(st, job.get("appuserid"));
		List<JSONObject> receivers = st.where("taskreceivers", "taskjobid", job.get("id"));
		List<JSONObject> submits = st.where("tasksubmits", "taskjobId", job.get("id"));
		int read = 0, evaluated = 0;
		for (JSONObject r : receivers) read += r.getIntValue("readstatus") == 1 ? 1 : 0;
		for (JSONObject t : submits) evaluated += st.find("taskevaluates", "tasksubmitId", t.get("id")) == null ? 0 : 1;
		JSONObject o = pick(job, "id", "content", "pics", "addtime", "appuserid", "classname", "videourl");
		o.put("taskGroupId", job.getJSONArray("taskGroupIds").get(0));
		o.put("name", sender.getString("name"));
		o.put("nickname", nick(sender));
		o.put("headurl", sender.getString("headUrl"));
		o.put("backupname", remark(st, job, job.get("appuserid")));
		int sound = job.getJSONArray("sounds").isEmpty() ? 0 : 1;
		o.put("sound", sound);
		o.put("isHasSound", sound);
		o.put("videopic", job.getString("videoPic"));
		o.put("senderNum", receivers.size());
		o.put("readNum", read);
		o.put("feedbackNum", submits.size());
		o.put("evaluateNum", evaluated);
		return o;
	}

	private static JSONObject details(State st, JSONObject job, List<JSONObject> submits, int opusis) {
		JSONObject base = taskBean(st, job);
		base.put("sounds", job.get("sounds"));
		base.put("videoPic", job.getString("videoPic"));
		JSONObject g = st.find("taskgroups", "id", base.get("taskGroupId"));
		base.put("schoolName", g == null ? "" : g.getString("shcoolName"));
		base.put("opusis", opusis);
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject t : submits) {
			JSONObject who = person(st, t.get("appuserid"));
			JSONObject o = pick(t, "id", "appuserid", "content", "pics", "sounds", "videourl", "videopic", "addtime", "taskjobId", "privateStatus", "encourageNum");
			o.put("name", nick(who));
			o.put("backupname", remark(st, job, t.get("appuserid")));
			o.put("headurl", who.getString("headUrl"));
			o.put("taskGroupId", base.get("taskGroupId"));
			o.put("className", job.getString("classname"));
			o.put("commentNum", st.where("taskcomments", "tasksubmitid", t.get("id")).size());
			JSONObject dp = st.find("taskevaluates", "tasksubmitId", t.get("id"));
			o.put("evaluateStatus", dp == null ? 0 : 1);
			o.put("dp", dp == null ? null : pick(dp, "id", "appuserid", "content", "pics", "sounds", "videourl", "videoPic", "thanksNum"));
			list.add(o);
		}
		list.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("addtime")).reversed());
		JSONObject data = new JSONObject(true);
		data.put("baseinfo", base);
		data.put("tasksubmit", list);
		return data;
	}

	/** id, content and the files of a task, reply or review; refuses one with neither text nor files. */
	private static JSONObject media(State st, Req req, long id, String coverKey, String emptyMsg) {
		String content = req.param("content", "").trim();
		if (content.isEmpty() && req.files().isEmpty()) throw new ApiError("300", emptyMsg);
		JSONArray sizes = JSON.parseArray(req.param("sizes", "[]"));
		List<String> pics = new ArrayList<>();
		List<JSONObject> sounds = new ArrayList<>();
		String video = "", cover = "";
		int n = 0;
		for (Part p : req.files()) {
			String name = p.filename.toLowerCase();
			String key = "task_" + id + "_" + (n++) + name.substring(Math.max(0, name.lastIndexOf('.')));
			st.putFile(key, p.bytes);
			String url = st.fileUrl(key);
			if (name.matches(".*\\.(amr|mp3|aac|m4a|3gp|wav)")) {
				JSONObject sound = new JSONObject(true);
				sound.put("url", url);
				sound.put("size", sizes.size() > sounds.size() ? sizes.getIntValue(sounds.size()) : 0);
				sounds.add(sound);
			} else if (name.endsWith(".mp4")) {
				video = url;
			} else if (name.startsWith("videopic")) {
				cover = url;
			} else {
				pics.add(url);
			}
		}
		JSONObject o = new JSONObject(true);
		o.put("id", id);
		o.put("content", content);
		o.put("pics", pics);
		o.put("sounds", sounds);
		o.put("videourl", video);
		o.put(coverKey, cover);
		return o;
	}

	private static JSONObject comment(State st, Req req, int toAppuserid, String toComment) {
		JSONObject c = new JSONObject(true);
		c.put("id", st.nextId());
		c.put("tasksubmitid", req.intParam("tasksubmitid", 0));
		c.put("appuserid", req.intParam("appuserid", 0));
		c.put("comment", notEmpty(req.param("comment"), "评论内容不能为空"));
		c.put("addtime", System.currentTimeMillis());
		c.put("toAppuserid", toAppuserid);
		c.put("toComment", toComment);
		c.put("praisers", new JSONArray());
		c.put("reports", 0);
		return c;
	}
}
