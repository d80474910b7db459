// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * The school tab: a school's header, follows and catalogs; the
 * articles of a catalog ("articles", state 1 published), read, liked, shared and saved ("articleCols"); comments
 * ("comments": shown at once, or waiting in state 2 when the school has a reviewer in "examSchools") and their likes
 * ("commentProuds"); following a school (its "attentions" and countNo, which SchoolApi also reads and unfollows).
 */
class ArticleApi {
	static final int PAGE_SIZE = 15, BANNER_SIZE = 5, COMMENT_PAGE_SIZE = 10, HOT_SIZE = 3;

	static void register(SchoolServer s) throws IOException {
		State st = s.state();
		st.seed("seed-news.json");

		// 学校的资讯分类，按 sort
		s.route("catalog/getSchoolCatalog", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : st.where("catalogs", "schoolId", req.param("schoolId"))) {
				JSONObject item = new JSONObject(true);
				item.put("id", c.getIntValue("id"));
				item.put("name", c.getString("name"));
				item.put("sort", c.getIntValue("sort"));
				list.add(item);
			}
			list.sort(Comparator.comparingInt(c -> c.getIntValue("sort")));
			return list;
		});

		// 学校页头部：校名、校徽、关注人数和我是否关注（字符串 "true"/"false"）
		s.route("school/getSchoolInfoBySchoolId", req -> {
			JSONObject school = school(st, req.param("schoolid"));
			JSONObject data = new JSONObject(true);
			data.put("schoolId", school.getIntValue("id"));
			data.put("shcoolName", school.getString("shcoolName"));
			data.put("logoUrl", school.getString("logoUrl"));
			data.put("countNo", school.getIntValue("countNo"));
			data.put("isattion", String.valueOf(follow(st, req.param("appuserid"), school) != null));
			return data;
		});

		// 关注学校：countNo 为除我以外的关注人数；已关注的不重复记
		s.route("attention/addSchoolAttention", req -> {
			JSONObject user = user(st, req.param("appuserId"));
			JSONObject school = school(st, req.param("schoolId"));
			if (follow(st, req.param("appuserId"), school) == null) {
				JSONObject f = new JSONObject(true);
				f.put("id", st.nextId());
				f.put("appuserId", user.getIntValue("id"));
				f.put("schoolId", school.getIntValue("id"));
				st.table("attentions").add(f);
				school.put("countNo", school.getIntValue("countNo") + 1);
			}
			JSONObject data = new JSONObject(true);
			data.put("countNo", String.valueOf(school.getIntValue("countNo") - 1));
			return data;
		});

		// 学校简介（意见反馈页也用它读学校 999 的说明）
		s.route("school/getSchoolInfo", req -> {
			JSONObject school = school(st, req.param("schoolId"));
			JSONObject data = new JSONObject(true);
			data.put("shcoolName", school.getString("shcoolName"));
			data.put("about", school.getString("about"));
			data.put("pics", school.getJSONArray("pics") == null ? new ArrayList<>() : school.getJSONArray("pics"));
			return data;
		});

		// 分类的轮播：有轮播图的已发布文章，新的在前
		s.route("article/listnav", req -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject a : published(st, req.param("catalogId"))) {
				String nav = a.getString("picnav");
				if (list.size() < BANNER_SIZE && nav != null && !nav.isEmpty()) {
					JSONObject item = item(a, "id", "name", "picnav", "shortContent", "type", "hdId", "in_type", "praiseNum", "readNum");
					list.add(item);
				}
			}
			return list;
		});

		// 分类的资讯：已发布的，新的在前，每页 PAGE_SIZE 篇，超过末页为 []
		s.route("article/list", req -> {
			List<JSONObject> all = published(st, req.param("catalogId"));
			int from = (Math.max(1, req.intParam("pageNo", 1)) - 1) * PAGE_SIZE;
			List<JSONObject> list = new ArrayList<>();
			for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) {
				list.add(item(all.get(i), "id", "schoolId", "name", "pic", "pics", "shortContent", "type", "videoUrl", "readNum",
						"praiseNum", "hdId", "in_type"));
			}
			return list;
		});

		// 新闻详情：阅读数加一；commentCount（显示的评论数）在顶层
		s.route("article/info", req -> {
			JSONObject a = read(st, req.param("articleId"));
			JSONObject data = item(a, "id", "name", "content", "imgs", "author", "addtime", "pic", "shortContent", "videoUrl",
					"readNum", "praiseNum", "shareNum", "isAllowComment");
			data.put("schoolName", schoolName(st, a));
			data.put("iscol", collect(st, req.param("appuserId"), a) == null ? 0 : 1);
			JSONObject env = envelope("成功");
			env.put("commentCount", shown(st, a).size());
			env.put("data", data);
			return Raw.json(200, env);
		});

		// 图集详情：计数、作者、收藏和评论许可都在顶层，data 为各张图片
		s.route("article/infot", req -> {
			JSONObject a = read(st, req.param("articleId"));
			JSONObject env = envelope("成功");
			env.put("commentCount", shown(st, a).size());
			for (String k : new String[] {"readNum", "praiseNum", "shareNum", "isAllowComment"}) env.put(k, a.getIntValue(k));
			String author = a.getString("author");
			env.put("author", author == null || author.isEmpty() ? schoolName(st, a) : author);
			env.put("iscol", collect(st, req.param("appuserId"), a) == null ? 0 : 1);
			env.put("data", photos(a));
			return Raw.json(200, env);
		});

		// 点赞、分享：计数加一
		s.route("article/articlePraise", req -> count(article(st, req.param("articleid")), "praiseNum"));
		s.route("article/articleShare", req -> count(article(st, req.param("articleid")), "shareNum"));

		// 收藏与取消收藏，msg 由客户端提示
		s.route("articlecol/addSchoolArticlecol", req -> {
			JSONObject user = user(st, req.param("appuserId"));
			JSONObject a = article(st, req.param("articleId"));
			if (collect(st, req.param("appuserId"), a) != null) throw new ApiError("201", "已经收藏过了");
			JSONObject c = new JSONObject(true);
			c.put("id", st.nextId());
			c.put("appuserid", user.getIntValue("id"));
			c.put("articleId", a.getIntValue("id"));
			st.table("articleCols").add(c);
			return Raw.json(200, envelope("收藏成功"));
		});
		s.route("articlecol/delMyArticlecol", req -> {
			JSONObject c = collect(st, req.param("appuserId"), article(st, req.param("articleId")));
			if (c == null) throw new ApiError("404", "没有收藏这篇文章");
			st.table("articleCols").remove(c);
			return Raw.json(200, envelope("已取消收藏"));
		});

		// 评论首页：最多 HOT_SIZE 条被赞过的热门评论（赞多的在前），和第一页最新评论
		s.route("comment/allCommentList", req -> {
			JSONObject a = article(st, req.param("articleid"));
			List<JSONObject> shown = shown(st, a);
			List<JSONObject> hot = new ArrayList<>();
			for (JSONObject c : shown) if (c.getIntValue("proudcount") > 0) hot.add(c);
			hot.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("proudcount")).reversed());
			List<JSONObject> hotcomment = new ArrayList<>();
			for (JSONObject c : hot.subList(0, Math.min(HOT_SIZE, hot.size()))) hotcomment.add(comment(st, c, req.param("appuserid")));
			JSONObject data = new JSONObject(true);
			data.put("hotcomment", hotcomment);
			data.put("newestcomment", newest(st, shown, 1, req.param("appuserid")));
			return data;
		});

		// 最新评论的后续页（data 为分页对象）
		s.route("comment/newestPageCommentList", req ->
				newest(st, shown(st, article(st, req.param("articleid"))), Math.max(1, req.intParam("pageNo", 1)), req.param("appuserid")));

		// 发表评论：学校有审核员时等待审核，否则直接显示；评论加 1 积分
		s.route("comment/addCommentList", req -> {
			JSONObject user = user(st, req.param("appuserid"));
			JSONObject a = article(st, req.param("articleid"));
			String content = req.param("content", "").trim();
			if (a.getIntValue("isAllowComment") != 1) throw new ApiError("403", "该文章不允许评论");
			if (content.isEmpty()) throw new ApiError("400", "评论内容不能为空");
			JSONObject c = new JSONObject(true);
			c.put("id", st.nextId());
			c.put("articleId", a.getIntValue("id"));
			c.put("schoolId", a.getIntValue("schoolId"));
			c.put("appuserid", user.getIntValue("id"));
			c.put("content", content);
			c.put("addtime", System.currentTimeMillis());
			c.put("state", st.where("examSchools", "schoolId", a.get("schoolId")).isEmpty() ? 1 : 2);
			c.put("proudcount", 0);
			st.table("comments").add(c);
			MineApi.grant(st, user, 1, "comment", "发表评论");
			return c.getIntValue("id");
		});

		// 删除自己的评论，连同它的赞
		s.route("comment/deleteCommentList", req -> {
			JSONObject c = st.find("comments", "id", req.param("commentId"));
			if (c == null) throw new ApiError("404", "评论不存在");
			if (!c.getString("appuserid").equals(req.param("appuserid"))) throw new ApiError("403", "只能删除自己的评论");
			st.table("comments").remove(c);
			st.table("commentProuds").removeAll(st.where("commentProuds", "commentId", c.get("id")));
			return Raw.json(200, envelope("删除成功"));
		});

		// 评论点赞：operate A 赞、D 取消赞，proudcount 随之变
		s.route("comment/addOrDeleteMyProudList", req -> {
			JSONObject user = user(st, req.param("appuserid"));
			JSONObject c = st.find("comments", "id", req.param("commentId"));
			if (c == null) throw new ApiError("404", "评论不存在");
			JSONObject like = proud(st, user.get("id"), c);
			if ("A".equals(req.param("operate")) && like == null) {
				like = new JSONObject(true);
				like.put("id", st.nextId());
				like.put("appuserid", user.getIntValue("id"));
				like.put("commentId", c.getIntValue("id"));
				st.table("commentProuds").add(like);
			} else if ("D".equals(req.param("operate")) && like != null) {
				st.table("commentProuds").remove(like);
			}
			c.put("proudcount", st.where("commentProuds", "commentId", c.get("id")).size());
			return c.getIntValue("proudcount");
		});
	}

	/** 成功的回复，msg 为给用户看的话；需要顶层字段或特别的 msg 时用 */
	private static JSONObject envelope(String msg) {
		JSONObject env = new JSONObject(true);
		env.put("code", "200");
		env.put("msg", msg);
		return env;
	}

	private static JSONObject user(State st, String id) {
		JSONObject user = id == null ? null : st.find("users", "id", id);
		if (user == null) throw new ApiError("10010", "请先登录");
		return user;
	}

	private static JSONObject school(State st, String id) {
		JSONObject school = id == null ? null : st.find("schools", "id", id);
		if (school == null) throw new ApiError("404", "学校不存在");
		return school;
	}

	private static JSONObject article(State st, String id) {
		JSONObject a = id == null ? null : st.find("articles", "id", id);
		if (a == null) throw new ApiError("404", "文章不存在");
		return a;
	}

	/** 打开一篇文章：阅读数加一 */
	private static JSONObject read(State st, String id) {
		JSONObject a = article(st, id);
		count(a, "readNum");
		return a;
	}

	private static Object count(JSONObject a, String field) {
		a.put(field, a.getIntValue(field) + 1);
		return a.getIntValue(field);
	}

	private static String schoolName(State st, JSONObject a) {
		JSONObject school = st.find("schools", "id", a.get("schoolId"));
		return school == null ? "" : school.getString("shcoolName");
	}

	/** 分类中已发布的文章，新的在前 */
	private static List<JSONObject> published(State st, String catalogId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : st.where("articles", "catalogId", catalogId)) if (a.getIntValue("state") == 1) list.add(a);
		list.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("addtime")).reversed());
		return list;
	}

	/** 文章记录中客户端要的字段；pics 缺时为 []，hdId 缺时为 -1 */
	private static JSONObject item(JSONObject a, String... fields) {
		JSONObject item = new JSONObject(true);
		for (String f : fields) item.put(f, a.get(f));
		if (item.containsKey("pics") && item.get("pics") == null) item.put("pics", new ArrayList<>());
		if (item.containsKey("hdId") && item.get("hdId") == null) item.put("hdId", -1);
		return item;
	}

	/** 图集的图片：photos，没有时用 pics，以文章标题和简介为说明 */
	private static List<Object> photos(JSONObject a) {
		List<Object> list = new ArrayList<>();
		if (a.getJSONArray("photos") != null) {
			list.addAll(a.getJSONArray("photos"));
		} else if (a.getJSONArray("pics") != null) {
			for (Object pic : a.getJSONArray("pics")) {
				JSONObject p = new JSONObject(true);
				p.put("name", a.getString("name"));
				p.put("shortContent", a.getString("shortContent"));
				p.put("pic", pic);
				list.add(p);
			}
		}
		return list;
	}

	private static JSONObject follow(State st, String appuserId, JSONObject school) {
		for (JSONObject f : st.where("attentions", "schoolId", school.get("id"))) {
			if (f.getString("appuserId").equals(appuserId)) return f;
		}
		return null;
	}

	private static JSONObject collect(State st, String appuserId, JSONObject a) {
		for (JSONObject c : st.where("articleCols", "articleId", a.get("id"))) {
			if (c.getString("appuserid").equals(appuserId)) return c;
		}
		return null;
	}

	private static JSONObject proud(State st, Object appuserId, JSONObject c) {
		for (JSONObject p : st.where("commentProuds", "commentId", c.get("id"))) {
			if (p.getString("appuserid").equals(String.valueOf(appuserId))) return p;
		}
		return null;
	}

	/** 文章下显示的评论（state 1），新的在前 */
	private static List<JSONObject> shown(State st, JSONObject a) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : st.where("comments", "articleId", a.get("id"))) if (c.getIntValue("state") == 1) list.add(c);
		list.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("addtime")).thenComparingLong(c -> c.getLongValue("id")).reversed());
		return list;
	}

	/** 最新评论的第 pageNo 页（分页对象） */
	private static JSONObject newest(State st, List<JSONObject> shown, int pageNo, String appuserId) {
		List<JSONObject> result = new ArrayList<>();
		int from = (pageNo - 1) * COMMENT_PAGE_SIZE;
		for (int i = from; i < Math.min(shown.size(), from + COMMENT_PAGE_SIZE); i++) result.add(comment(st, shown.get(i), appuserId));
		JSONObject page = new JSONObject(true);
		page.put("result", result);
		page.put("countData", shown.size());
		page.put("currPage", pageNo);
		page.put("pageSize", COMMENT_PAGE_SIZE);
		page.put("totalPage", (shown.size() + COMMENT_PAGE_SIZE - 1) / COMMENT_PAGE_SIZE);
		return page;
	}

	/** 评论行（CommentBean）：praisestate 0 为我赞过，commentDeleteState 0 为我的评论（可删） */
	private static JSONObject comment(State st, JSONObject c, String appuserId) {
		JSONObject author = st.find("users", "id", c.get("appuserid"));
		String nick = author == null ? "" : author.getString("nickName");
		JSONObject row = new JSONObject(true);
		row.put("commentid", c.getIntValue("id"));
		row.put("articleid", c.getIntValue("articleId"));
		row.put("schoolId", c.getIntValue("schoolId"));
		row.put("appname", nick == null || nick.isEmpty() ? (author == null ? "" : author.getString("name")) : nick);
		row.put("appheadurl", author == null ? "" : author.getString("headUrl"));
		row.put("createtime", c.getLongValue("addtime"));
		row.put("content", c.getString("content"));
		row.put("proudcount", c.getIntValue("proudcount"));
		row.put("praisestate", appuserId != null && proud(st, appuserId, c) != null ? 0 : 1);
		row.put("commentDeleteState", c.getString("appuserid").equals(appuserId) ? 0 : 1);
		return row;
	}
}
