// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * The Me tab: points live in users[].bonus with one
 * "bonusLogs" row for every grant (type "sign" for the daily sign-in), flowers in users[].flowernum, the level in
 * users[].grade, which rises with the points; gifts of flowers are TaskApi's "gifts". Favourites ("articleCols":
 * appuserid, articleId) and comments ("comments": id, articleId, appuserid, content, addtime) are the school tab's
 * (ArticleApi, which also serves their removal), joined here with its "articles".
 */
class MineApi {
	/** 每日签到得到的积分 */
	static final int SIGN_BONUS = 5;
	/** 每多这么多积分升一级：等级 = 1 + 积分 / POINTS_PER_GRADE */
	static final int POINTS_PER_GRADE = 20;
	private static final int PAGE_SIZE = 10;

	static void register(SchoolServer s) throws IOException {
		State st = s.state();
		st.seed("seed-mine.json");

		// 签到：每人每天一次，积分记入账目
		s.route("user/sign", req -> {
			JSONObject user = user(st, req.param("appuserid"));
			String today = day(System.currentTimeMillis());
			for (JSONObject log : st.where("bonusLogs", "appuserid", user.get("id"))) {
				if ("sign".equals(log.getString("type")) && today.equals(day(log.getLongValue("addtime")))) {
					throw new ApiError("201", "今天已经签到咯");
				}
			}
			grant(st, user, SIGN_BONUS, "sign", "每日签到");
			JSONObject data = new JSONObject(true);
			data.put("obtainNum", SIGN_BONUS);
			return data;
		});

		// 个人中心的计数：审核权限、等级（随积分升，不降）、花朵数、积分
		s.route("user/getSysUserIsExam", req -> {
			JSONObject user = user(st, req.param("appuserid"));
			JSONObject data = new JSONObject(true);
			data.put("isExam", user.getString("isExam"));
			data.put("grade", String.valueOf(grade(user)));
			data.put("payVirtualCount", String.valueOf(user.getIntValue("flowernum")));
			data.put("mybonusCount", String.valueOf(user.getIntValue("bonus")));
			return data;
		});

		// 我的积分：总数、等级和每一笔积分，新的在前
		s.route("web/x/mybonuslist", req -> {
			JSONObject user = user(st, req.param("appuserid"));
			List<JSONObject> logs = st.where("bonusLogs", "appuserid", user.get("id"));
			logs.sort(Comparator.comparingLong((JSONObject l) -> l.getLongValue("addtime")).reversed());
			StringBuilder rows = new StringBuilder();
			for (JSONObject l : logs) {
				rows.append("<tr><td>").append(day(l.getLongValue("addtime"))).append("</td><td>").append(html(l.getString("name")))
						.append("</td><td>+").append(l.getIntValue("num")).append("</td></tr>");
			}
			return page("我的积分", "<p>积分：<b>" + user.getIntValue("bonus") + "</b>　等级：Lv." + grade(user) + "</p><table>" + rows
					+ "</table>" + (logs.isEmpty() ? "<p>还没有积分记录</p>" : ""));
		});

		// 我的花朵：现有的花朵，和任务里收到、送出的每一份礼物（"gifts"，TaskApi 记下）
		s.route("web/x/myflowers", req -> {
			JSONObject user = user(st, req.param("appuserid"));
			StringBuilder rows = new StringBuilder();
			for (JSONObject g : st.table("gifts")) {
				boolean in = g.getString("toappuserid").equals(user.getString("id"));
				if (!in && !g.getString("appuserid").equals(user.getString("id"))) continue;
				JSONObject c = st.find("commodities", "id", g.get("commodityId"));
				rows.append("<tr><td>").append(in ? "收到 " + name(st, g.get("appuserid")) : "送给 " + name(st, g.get("toappuserid")))
						.append("</td><td>").append(c == null ? "" : html(c.getString("commodityName"))).append("</td><td>")
						.append(in ? "+" : "-").append(c == null ? 0 : c.getIntValue("price")).append("</td></tr>");
			}
			return page("我的花朵", "<p>花朵：<b>" + user.getIntValue("flowernum") + "</b> 朵</p><table>" + rows + "</table>"
					+ (rows.length() == 0 ? "<p>还没有收到或送出花朵</p>" : ""));
		});

		// 规则页（地址 .../rule/html/...），写的就是上面用的数值
		s.route("html/integral-rule.html", req -> page("积分规则", "<ul><li>每日签到：+" + SIGN_BONUS
				+ " 积分，每天一次</li><li>发表评论：+1 积分</li><li>发布资讯：+5 积分</li></ul><p>每 " + POINTS_PER_GRADE
				+ " 积分升一级：等级 = 1 + 积分 ÷ " + POINTS_PER_GRADE + "（取整）。</p>"));
		s.route("html/flowers-rule.html", req -> page("花朵规则",
				"<ul><li>老师可以送花鼓励完成任务的同学</li><li>家长可以送花感谢点评的老师</li><li>收到的花朵计入“我的花朵”</li></ul>"));

		// 使用帮助（设置页打开 .../help.html）：意见反馈页用的学校 999 的说明
		JSONObject help = st.find("schools", "id", 999);
		st.putFile("help.html", (page("使用帮助", help == null ? "" : help.getString("about"))).body);
		// 用户协议（登录页和关于页打开 .../agreement.html）
		st.putFile("agreement.html", page("用户协议", "<p>使用本应用即表示你同意：账号只供本人使用；发布的内容须真实、合法，"
				+ "不侵犯他人权益；学校和班级的信息只在本校师生和家长之间使用。</p>").body);

		// 意见反馈：不登录也可以提交
		s.route("userSysSet/addFeedback", req -> {
			String content = req.param("content", "").trim();
			if (content.isEmpty()) throw new ApiError("201", "反馈内容不能为空");
			JSONObject f = new JSONObject(true);
			f.put("id", st.nextId());
			f.put("appuserid", req.param("appuserId"));
			f.put("content", content);
			f.put("addtime", System.currentTimeMillis());
			st.table("feedbacks").add(f);
			return null;
		});

		// 检查更新：请求头 version 比本端（softtype）最新版本旧时返回该版本的 isGrade（1 可选，2 强制），否则 0
		s.route("userSysSet/isGrade", req -> {
			JSONObject latest = st.find("appVersions", "softtype", req.param("softtype", req.header("softtype")));
			String version = req.header("version");
			JSONObject data = new JSONObject(true);
			data.put("isGrade", latest != null && compare(version, latest.getString("version")) < 0 ? latest.getIntValue("isGrade") : 0);
			return data;
		});

		// 我的收藏：收藏的文章，后收藏的在前，每页 PAGE_SIZE 条，超过末页为 []
		s.route("articlecol/myArticlecol", req -> {
			List<JSONObject> cols = st.where("articleCols", "appuserid", req.param("appuserId"));
			cols.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("id")).reversed());
			List<JSONObject> items = new ArrayList<>();
			for (JSONObject c : cols) {
				JSONObject a = st.find("articles", "id", c.get("articleId"));
				if (a == null) continue;
				JSONObject item = new JSONObject(true);
				item.put("id", a.get("id"));
				item.put("articleId", a.get("id"));
				for (String k : new String[] {"schoolId", "type", "name", "pic", "pics", "shortContent", "videoUrl", "readNum", "praiseNum"}) {
					item.put(k, a.get(k));
				}
				if (item.get("pics") == null) item.put("pics", new ArrayList<>());
				item.put("hdId", -1);
				items.add(item);
			}
			return slice(items, req.intParam("pageNo", 1));
		});

		// 我的评论：分页对象，行里带评论的文章标题、学校和类型
		s.route("comment/myComentList", req -> {
			List<JSONObject> mine = st.where("comments", "appuserid", req.param("appuserid"));
			mine.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("addtime")).thenComparingLong(c -> c.getLongValue("id")).reversed());
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : mine) {
				JSONObject a = st.find("articles", "id", c.get("articleId"));
				if (a == null) continue;
				JSONObject row = new JSONObject(true);
				row.put("commentid", c.get("id"));
				row.put("articleid", a.get("id"));
				row.put("schoolId", a.get("schoolId"));
				row.put("type", a.getIntValue("type"));
				row.put("name", a.getString("name"));
				row.put("content", c.getString("content"));
				row.put("createtime", c.getLongValue("addtime"));
				rows.add(row);
			}
			int pageNo = Math.max(1, req.intParam("pageNo", 1));
			JSONObject data = new JSONObject(true);
			data.put("result", slice(rows, pageNo));
			data.put("countData", rows.size());
			data.put("currPage", pageNo);
			data.put("pageSize", PAGE_SIZE);
			data.put("totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			return data;
		});
	}

	/** 加积分并记一笔账 */
	static void grant(State st, JSONObject user, int num, String type, String name) {
		user.put("bonus", user.getIntValue("bonus") + num);
		JSONObject log = new JSONObject(true);
		log.put("id", st.nextId());
		log.put("appuserid", user.get("id"));
		log.put("num", num);
		log.put("type", type);
		log.put("name", name);
		log.put("addtime", System.currentTimeMillis());
		st.table("bonusLogs").add(log);
	}

	/** 等级随积分升到 1 + bonus / POINTS_PER_GRADE，已有的更高等级保留 */
	private static int grade(JSONObject user) {
		int grade = Math.max(user.getIntValue("grade"), 1 + user.getIntValue("bonus") / POINTS_PER_GRADE);
		user.put("grade", grade);
		return grade;
	}

	private static JSONObject user(State st, String id) {
		JSONObject user = id == null ? null : st.find("users", "id", id);
		if (user == null) throw new ApiError("10010", "用户不存在");
		return user;
	}

	/** 用户的昵称（没有时用姓名），或老师的姓名 */
	private static String name(State st, Object id) {
		JSONObject p = st.find("users", "id", id);
		String nick = p == null ? null : p.getString("nickName");
		if (p == null) p = st.find("teachers", "id", id);
		return html(nick != null && !nick.isEmpty() ? nick : p == null ? "" : p.getString("name"));
	}

	private static List<JSONObject> slice(List<JSONObject> list, int pageNo) {
		int from = (Math.max(1, pageNo) - 1) * PAGE_SIZE;
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	/** 版本号按点分的数字比较，缺的一段当 0 */
	private static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}

	private static Raw page(String title, String body) {
		return new Raw("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>");
	}
}
