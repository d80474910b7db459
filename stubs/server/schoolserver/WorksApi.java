// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Works, votes, rankings and dreams: a work sent with taskjob/sendTaskopus joins "works" under the
 * ranking category (type_id) of its member type, kind and school level, so it shows in the feed and in that ranking;
 * articlevote/voteArticle counts one vote a user a work.
 */
class WorksApi {
	/** type_id of a sent work by [membertype 1 student, 2 teacher][opustype 1 朗读, 2 英语, 3 书法, 4 绘画][schooltype 1 小学, 2 初中, 3 高中]. */
	private static final int[][][] TYPE_IDS = {
			{{8, 18, 24}, {2, 3, 4}, {34, 35, 36}, {34, 35, 36}},
			{{11, 15, 21}, {10, 16, 22}, {25, 26, 27}, {25, 26, 27}}};
	/** in_type of a sent work by opustype: 朗读 a lecture, 英语 an article, 书法 and 绘画 a picture. */
	private static final int[] IN_TYPES = {3, 1, 2, 2};
	private static final String[] KINDS = {"朗读", "英语", "书法", "绘画"};
	private static final int FEED_BATCH = 6, PAGE_SIZE = 10;

	static void register(SchoolServer s) throws IOException {
		State st = s.state();
		st.seed("seed-works.json");

		// 作品动向：search 为空时按 randon 打乱后分批，一批接一批循环；有关键字时按时间倒序分页
		s.route("hditems/search", req -> {
			String search = req.param("search", "").trim();
			int page = Math.max(1, req.intParam("pageno", 1));
			int randon = req.intParam("randon", 0);
			List<JSONObject> works = new ArrayList<>();
			for (JSONObject w : st.table("works")) {
				if (search.isEmpty() || (w.getString("name") + w.getString("author") + w.getString("shcoolName")).contains(search)) works.add(w);
			}
			List<JSONObject> batch;
			if (search.isEmpty()) {
				if (randon == 0) randon = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
				works.sort(Comparator.comparingLong(w -> w.getLongValue("id")));
				Collections.shuffle(works, new Random(randon));
				int batches = Math.max(1, (works.size() + FEED_BATCH - 1) / FEED_BATCH);
				batch = page(works, (page - 1) % batches + 1, FEED_BATCH);
			} else {
				works.sort(Comparator.comparingLong((JSONObject w) -> w.getLongValue("addtime")).reversed());
				batch = page(works, page, PAGE_SIZE);
			}
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject w : batch) data.add(pick(w, "id", "in_type", "name", "author", "addtime", "pic", "shcoolName", "votenum"));
			JSONObject env = new JSONObject(true);
			env.put("code", "200");
			env.put("msg", "成功");
			env.put("randon", randon);
			env.put("data", data);
			return Raw.json(200, env);
		});

		// 排行榜：某一类作品，ord 2 按票数、1 按时间，倒序分页
		s.route("articlevote/list_bytype", req -> {
			List<JSONObject> works = st.where("works", "type_id", req.intParam("type_id", -1));
			String key = "2".equals(req.param("ord")) ? "votenum" : "addtime";
			works.sort(Comparator.comparingLong((JSONObject w) -> w.getLongValue(key)).thenComparingLong(w -> w.getLongValue("id")).reversed());
			List<JSONObject> data = new ArrayList<>();
			for (JSONObject w : page(works, req.intParam("page", 1), PAGE_SIZE)) {
				JSONObject r = pick(w, "id", "name", "author", "votenum", "pic", "in_type");
				r.put("schoolName", w.getString("shcoolName"));
				data.add(r);
			}
			return data;
		});

		// 作品详情，isVote 说明当前用户是否投过票
		s.route("articlevote/getVoteArticleDetail", req -> {
			JSONObject w = work(st, req);
			JSONObject d = pick(w, "id", "in_type", "name", "author", "shcoolName", "classname", "addtime", "pic", "pics", "content", "votenum");
			d.put("isVote", voteOf(st, w, req.param("appuserid")) == null ? 0 : 1);
			return d;
		});

		// 投票：每人每件作品一票
		s.route("articlevote/voteArticle", req -> {
			JSONObject w = work(st, req);
			JSONObject user = st.find("users", "id", req.param("appuserid", ""));
			if (user == null) throw new ApiError("10010", "请先登录");
			if (voteOf(st, w, user.getString("id")) != null) throw new ApiError("300", "您已经投过票了");
			JSONObject vote = new JSONObject(true);
			vote.put("id", st.nextId());
			vote.put("workId", w.getIntValue("id"));
			vote.put("appuserid", user.getIntValue("id"));
			st.table("workvotes").add(vote);
			w.put("votenum", w.getIntValue("votenum") + 1);
			return pick(w, "id", "votenum");
		});

		// 发布作品：存为一件作品，归入所属类别的排行榜，并记下所选班级里接收它的成员
		s.route("taskjob/sendTaskopus", req -> {
			JSONObject user = st.find("users", "id", req.param("appuserid", ""));
			if (user == null) throw new ApiError("10010", "请先登录");
			int member = req.intParam("membertype", 0), opus = req.intParam("opustype", 0), level = req.intParam("schooltype", 0);
			if (member < 1 || member > 2 || opus < 1 || opus > 4 || level < 1 || level > 3) throw new ApiError("300", "请选择作品分组");
			List<String> pics = new ArrayList<>();
			String imgurls = req.param("imgurls", "");
			if (!imgurls.trim().isEmpty()) {
				for (Object u : JSON.parseArray(imgurls)) pics.add(ownUrl(st, String.valueOf(u)));
			}
			String text = req.param("conment", "");
			StringBuilder content = new StringBuilder();
			if (!text.isEmpty()) content.append("<p>").append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>")).append("</p>");
			for (String p : pics) content.append("<img src=\"").append(p).append("\"/>");
			List<Integer> receivers = new ArrayList<>();
			String groupids = req.param("groupids", "");
			if (!groupids.trim().isEmpty()) {
				for (Object g : JSON.parseArray(groupids)) {
					for (Object u : ((JSONObject) g).getJSONArray("taskgroupusers")) receivers.add(((JSONObject) u).getIntValue("appuserid"));
				}
			}
			JSONObject school = st.find("schools", "schoolId", req.param("schoolid", ""));
			JSONObject w = new JSONObject(true);
			w.put("id", st.nextId());
			w.put("type_id", TYPE_IDS[member - 1][opus - 1][level - 1]);
			w.put("in_type", IN_TYPES[opus - 1]);
			w.put("name", req.param("author", "") + "的" + KINDS[opus - 1] + "作品");
			w.put("author", req.param("author", ""));
			w.put("schoolId", req.intParam("schoolid", 0));
			w.put("shcoolName", school == null ? "" : school.getString("shcoolName"));
			w.put("classname", req.param("classname", ""));
			w.put("addtime", System.currentTimeMillis());
			w.put("votenum", 0);
			w.put("pic", pics.isEmpty() ? "" : pics.get(0));
			w.put("pics", pics);
			w.put("content", content.toString());
			w.put("appuserid", user.getIntValue("id"));
			w.put("membertype", member);
			w.put("opustype", opus);
			w.put("schooltype", level);
			w.put("receivers", receivers);
			st.table("works").add(w);
			return String.valueOf(w.getIntValue("id"));
		});

		// 学霸宣言：type 0 发现（全部），1 关注（我关注的人的），按时间倒序分页
		s.route("dream/getBfSpeakList", req -> {
			List<JSONObject> dreams = new ArrayList<>();
			if (req.intParam("type", 0) == 1) {
				for (JSONObject f : st.where("dreamfollows", "appuserid", req.param("appuserid", ""))) dreams.addAll(st.where("dreams", "appuserid", f.get("followid")));
			} else {
				dreams.addAll(st.table("dreams"));
			}
			dreams.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("addtime")).reversed());
			return page(dreams, req.intParam("pageNo", 1), PAGE_SIZE);
		});
	}

	private static JSONObject work(State st, Req req) {
		JSONObject w = st.find("works", "id", req.param("id", ""));
		if (w == null) throw new ApiError("300", "作品不存在");
		return w;
	}

	private static JSONObject voteOf(State st, JSONObject work, String appuserid) {
		for (JSONObject v : st.where("workvotes", "workId", work.get("id"))) {
			if (String.valueOf(v.get("appuserid")).equals(appuserid)) return v;
		}
		return null;
	}

	/** A picture the app uploaded names its key last (e.g. http://files.example/key): served here when this server holds it. */
	private static String ownUrl(State st, String url) {
		String key = url.substring(url.lastIndexOf('/') + 1);
		return st.file(key) != null ? st.fileUrl(key) : url;
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys) r.put(k, from.get(k));
		return r;
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}
}
