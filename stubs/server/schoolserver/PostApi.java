// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Posting and reviewing: a post joins the school tab's "articles" in state 2
 * (waiting), with the poster in appuserid; a reviewer (a row of "examSchools" for the user and the school) approves it
 * into one of the school's catalogs (state 1, shown in that catalog's list) or refuses it (state 3). The first post of a
 * day earns POST_BONUS points (data.code 2, the client then shows them), later ones data.code 1. Comments waiting for
 * review are the school tab's "comments" in state 2 (ArticleApi keeps them waiting in a school with a reviewer);
 * examComment sets 1 (shown) or 3 (refused).
 */
class PostApi {
	static final int POST_BONUS = 5;
	static final int STATE_PUBLISHED = 1, STATE_WAITING = 2, STATE_REFUSED = 3;
	private static final int PAGE_SIZE = 10;

	static void register(SchoolServer s) throws IOException {
		State st = s.state();
		st.seed("seed-post.json");

		// 七牛上传令牌：图片（gettoken）和视频（gettoken2），只能传到 fileName 这个 key
		s.route("article/gettoken", req -> st.issueUploadToken(req.param("fileName")));
		s.route("article/gettoken2", req -> st.issueUploadToken(req.param("fileName")));

		// 发布资讯：图片已上传，jsonpic 为 [{picurl,size}]
		s.route("article/sendArticle", req -> {
			JSONObject user = user(st, req);
			JSONArray pics = JSON.parseArray(req.param("jsonpic", "[]"));
			List<String> urls = new ArrayList<>();
			for (int i = 0; pics != null && i < pics.size(); i++) urls.add(stored(st, pics.getJSONObject(i).getString("picurl")));
			if (urls.isEmpty()) throw new ApiError("400", "请添加图片");
			JSONObject a = post(st, user, req, 1);
			a.put("pic", urls.get(0));
			a.put("pics", urls);
			a.put("imgs", urls);
			return reward(st, user);
		});

		// 发布视频：视频已上传，videourl 为它的地址
		s.route("article/sendVideo", req -> {
			JSONObject user = user(st, req);
			if (req.param("videourl", "").isEmpty()) throw new ApiError("400", "请添加视频");
			JSONObject a = post(st, user, req, 0);
			a.put("videoUrl", stored(st, req.param("videourl")));
			return reward(st, user);
		});

		// 我的发布：各种状态，新的在前；超过最后一页时 data 为 null（客户端以此停止加载）
		s.route("article/mysendArticle", req -> {
			JSONObject user = user(st, req);
			List<JSONObject> mine = newest(st.where("articles", "appuserid", user.get("id")));
			int page = Math.max(1, req.intParam("pageno", 1));
			List<JSONObject> rows = page(mine, page);
			return page > 1 && rows.isEmpty() ? null : rows;
		});

		// 删除我的发布：articleid 为 ["12","10"]，只删自己的、未发布的
		s.route("article/delSendArticle", req -> {
			JSONObject user = user(st, req);
			JSONArray ids = JSON.parseArray(req.param("articleid", "[]"));
			int deleted = 0;
			for (int i = 0; ids != null && i < ids.size(); i++) {
				JSONObject a = st.find("articles", "id", ids.getString(i));
				if (a != null && String.valueOf(user.get("id")).equals(a.getString("appuserid"))
						&& a.getIntValue("state") != STATE_PUBLISHED) {
					st.table("articles").remove(a);
					deleted++;
				}
			}
			return deleted;
		});

		// 待我审核的投稿：我审核的学校里等待审核的，新的在前
		s.route("article/findExamArticleList", req -> {
			JSONObject user = user(st, req);
			List<JSONObject> waiting = new ArrayList<>();
			for (JSONObject a : st.table("articles")) {
				if (a.getIntValue("state") == STATE_WAITING && reviews(st, user, a.get("schoolId"))) waiting.add(a);
			}
			return page(newest(waiting), Math.max(1, req.intParam("pageno", 1)));
		});

		// 审核投稿：status 1 通过并放入 catalogid 栏目，3 拒绝
		s.route("article/examArticle", req -> {
			JSONObject user = user(st, req);
			JSONObject a = st.find("articles", "id", req.param("articleid"));
			if (a == null) throw new ApiError("400", "投稿不存在");
			if (!reviews(st, user, a.get("schoolId"))) throw new ApiError("600", "没有审核权限");
			if (a.getIntValue("state") != STATE_WAITING) throw new ApiError("400", "该投稿已审核");
			String status = req.param("status", "");
			if (status.equals("1")) {
				JSONObject catalog = st.find("catalogs", "id", req.param("catalogid"));
				if (catalog == null || !catalog.getString("schoolId").equals(a.getString("schoolId"))) {
					throw new ApiError("400", "请选择栏目");
				}
				a.put("catalogId", catalog.getIntValue("id"));
				a.put("state", STATE_PUBLISHED);
			} else if (status.equals("3")) {
				a.put("state", STATE_REFUSED);
			} else {
				throw new ApiError("400", "审核状态不正确");
			}
			a.put("examuserid", user.get("id"));
			return null;
		});

		// 待我审核的评论：我审核的学校里等待审核的评论，新的在前
		s.route("article/findExamCommentList", req -> {
			JSONObject user = user(st, req);
			List<JSONObject> waiting = new ArrayList<>();
			for (JSONObject c : st.table("comments")) {
				if (c.getIntValue("state") == STATE_WAITING && reviews(st, user, c.get("schoolId"))) waiting.add(c);
			}
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject c : slice(newest(waiting), Math.max(1, req.intParam("pageno", 1)))) {
				JSONObject author = st.find("users", "id", c.get("appuserid"));
				JSONObject row = new JSONObject(true);
				row.put("commentId", c.getIntValue("id"));
				row.put("userName", author == null ? "" : name(author));
				row.put("createtime", c.getLongValue("addtime"));
				row.put("content", c.getString("content"));
				data.add(row);
			}
			return data;
		});

		// 审核评论：status 1 通过（显示在文章的评论里），2 拒绝
		s.route("article/examComment", req -> {
			JSONObject user = user(st, req);
			JSONObject c = st.find("comments", "id", req.param("commentid"));
			if (c == null) throw new ApiError("400", "评论不存在");
			if (!reviews(st, user, c.get("schoolId"))) throw new ApiError("600", "没有审核权限");
			if (c.getIntValue("state") != STATE_WAITING) throw new ApiError("400", "该评论已审核");
			String status = req.param("status", "");
			if (!status.equals("1") && !status.equals("2")) throw new ApiError("400", "审核状态不正确");
			c.put("state", status.equals("1") ? STATE_PUBLISHED : STATE_REFUSED);
			return null;
		});
	}

	/** 新投稿：学校、标题、内容由客户端检查过，这里再查一遍 */
	private static JSONObject post(State st, JSONObject user, Req req, int type) {
		JSONObject school = st.find("schools", "schoolId", req.param("schoolid"));
		if (school == null) throw new ApiError("400", "请先选取学校");
		String title = req.param("title", "").trim(), content = req.param("content", "");
		if (title.isEmpty()) throw new ApiError("400", "请输入标题");
		JSONObject a = new JSONObject(true);
		a.put("id", st.nextId());
		a.put("schoolId", school.getIntValue("schoolId"));
		a.put("catalogId", 0);
		a.put("appuserid", user.get("id"));
		a.put("type", type);
		a.put("name", title);
		a.put("author", req.param("author", ""));
		a.put("content", content);
		a.put("shortContent", content.length() > 50 ? content.substring(0, 50) : content);
		a.put("pic", "");
		a.put("pics", new ArrayList<String>());
		a.put("imgs", new ArrayList<String>());
		a.put("videoUrl", "");
		a.put("addtime", System.currentTimeMillis());
		a.put("state", STATE_WAITING);
		a.put("readNum", 0);
		a.put("praiseNum", 0);
		a.put("shareNum", 0);
		a.put("hdId", -1);
		a.put("in_type", 0);
		a.put("isAllowComment", 1);
		st.table("articles").add(a);
		return a;
	}

	/** 每天第一次发布得 POST_BONUS 积分，返回 {code:2}；当天再发布返回 {code:1} */
	private static JSONObject reward(State st, JSONObject user) {
		String today = day(System.currentTimeMillis());
		boolean rewarded = false;
		for (JSONObject log : st.where("bonusLogs", "appuserid", user.get("id"))) {
			rewarded |= "post".equals(log.getString("type")) && today.equals(day(log.getLongValue("addtime")));
		}
		if (!rewarded) MineApi.grant(st, user, POST_BONUS, "post", "发布资讯");
		JSONObject data = new JSONObject(true);
		data.put("code", rewarded ? 1 : 2);
		return data;
	}

	/** 上传到本服务器的文件（地址最后一段为 key）换成本服务器的地址，其余原样 */
	private static String stored(State st, String url) {
		String key = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
		return st.file(key) != null ? st.fileUrl(key) : url;
	}

	private static boolean reviews(State st, JSONObject user, Object schoolId) {
		for (JSONObject e : st.where("examSchools", "appuserid", user.get("id"))) {
			if (e.getString("schoolId").equals(String.valueOf(schoolId))) return true;
		}
		return false;
	}

	private static JSONObject user(State st, Req req) {
		String id = req.param("appuserid");
		JSONObject user = id == null ? null : st.find("users", "id", id);
		if (user == null) throw new ApiError("10010", "请先登录");
		return user;
	}

	private static String name(JSONObject user) {
		String nick = user.getString("nickName");
		return nick == null || nick.isEmpty() ? user.getString("name") : nick;
	}

	private static List<JSONObject> newest(List<JSONObject> list) {
		List<JSONObject> out = new ArrayList<>(list);
		out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("addtime")).thenComparingLong(o -> o.getLongValue("id")).reversed());
		return out;
	}

	private static List<JSONObject> slice(List<JSONObject> list, int page) {
		int from = (page - 1) * PAGE_SIZE;
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	/** 一页投稿，字段为客户端的 ExamineNewsBean（图片为 picinfo:[{pic}]） */
	private static List<JSONObject> page(List<JSONObject> list, int page) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject a : slice(list, page)) {
			JSONObject row = new JSONObject(true);
			for (String k : new String[] {"id", "name", "author", "content", "addtime", "state", "schoolId", "pic", "videoUrl"}) {
				row.put(k, a.get(k));
			}
			List<JSONObject> picinfo = new ArrayList<>();
			JSONArray pics = a.getJSONArray("pics");
			for (Object pic : pics == null ? new JSONArray() : pics) {
				JSONObject p = new JSONObject(true);
				p.put("pic", pic);
				picinfo.add(p);
			}
			row.put("picinfo", picinfo);
			rows.add(row);
		}
		return rows;
	}

	private static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}
}
