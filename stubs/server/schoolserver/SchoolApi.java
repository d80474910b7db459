// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * Finding and following schools: hot schools, the search by name, type and
 * area (paged), the grouped picker, the name or pinyin search, the schools a user follows and unfollowing
 * one. Follows are the collection "attentions" (appuserId, schoolId); a school's countNo is its number of
 * followers. Only schools with an area are listed: the feedback pseudo-school 999 has none.
 */
class SchoolApi {
	/** Rows in one page of school/getAreaAndTypeSearch. */
	static final int PAGE_SIZE = 10;

	static void register(SchoolServer s) throws IOException {
		State st = s.state();
		st.seed("seed-schools.json");

		s.route("school/getHotSearch", req -> {
			JSONObject data = new JSONObject(true);
			data.put("hotschool", hot(st));
			data.put("schoolCount", String.valueOf(listed(st).size()));
			return data;
		});

		s.route("school/getAreaAndTypeSearch", req -> {
			String name = req.param("schoolName", "").trim();
			int type = req.intParam("type", 0), province = req.intParam("province", 0);
			int city = req.intParam("city", 0), town = req.intParam("town", 0);
			int page = Math.max(1, req.intParam("pageNo", 1));
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject school : listed(st)) {
				if (school.getString("shcoolName").contains(name) && matches(school, "type", type)
						&& matches(school, "province", province) && matches(school, "city", city) && matches(school, "town", town)) {
					found.add(row(school));
				}
			}
			JSONObject data = new JSONObject(true);
			int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
			data.put("result", new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
			data.put("countData", found.size());
			data.put("currPage", page);
			data.put("pageSize", PAGE_SIZE);
			data.put("totalPage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			return data;
		});

		s.route("school/getSearchSchoolList", req -> {
			JSONObject data = new JSONObject(true);
			data.put("hotschool", hot(st));
			data.put("myschool", followed(st, req.param("appuserid", "")));
			return data;
		});

		// 名称包含所输文字，或拼音全拼、首字母以它开头
		s.route("school/getPySchoolList", req -> {
			String text = req.param("schoolName", "").trim();
			List<JSONObject> list = new ArrayList<>();
			if (text.isEmpty()) return list;
			String py = text.toLowerCase();
			for (JSONObject school : listed(st)) {
				JSONObject pinyin = st.find("schoolPinyin", "schoolId", school.get("id"));
				if (school.getString("shcoolName").contains(text) || pinyin != null
						&& (pinyin.getString("spell").startsWith(py) || pinyin.getString("initials").startsWith(py))) {
					list.add(row(school));
				}
			}
			return list;
		});

		s.route("attention/myAttention", req -> followed(st, user(st, req.param("appuserId")).getString("id")));

		// 取消关注：回复 {"countNo": 剩下的关注人数}，msg 供关注列表提示
		s.route("attention/delMyAttention", req -> {
			String userId = user(st, req.param("appuserId")).getString("id");
			JSONObject follow = null;
			for (JSONObject a : st.where("attentions", "appuserId", userId)) {
				if (String.valueOf(a.get("schoolId")).equals(req.param("schoolId"))) follow = a;
			}
			if (follow == null) throw new ApiError("300", "没有关注该学校");
			st.table("attentions").remove(follow);
			JSONObject school = st.find("schools", "id", follow.get("schoolId"));
			int count = 0;
			if (school != null) {
				count = Math.max(0, school.getIntValue("countNo") - 1);
				school.put("countNo", count);
			}
			JSONObject data = new JSONObject(true);
			data.put("countNo", String.valueOf(count));
			JSONObject env = new JSONObject(true);
			env.put("code", "200");
			env.put("msg", "取消关注成功");
			env.put("data", data);
			return Raw.json(200, env);
		});
	}

	private static JSONObject user(State st, String id) {
		JSONObject user = id == null ? null : st.find("users", "id", id);
		if (user == null) throw new ApiError("10010", "请先登录");
		return user;
	}

	/** Schools with an area, in seed order. */
	private static List<JSONObject> listed(State st) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject school : st.table("schools")) {
			if (school.getIntValue("province") != 0) list.add(school);
		}
		return list;
	}

	/** Hot schools, most followed first. */
	private static List<JSONObject> hot(State st) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject school : listed(st)) {
			if (school.getIntValue("hot") == 1) list.add(school);
		}
		list.sort(Comparator.comparingInt((JSONObject school) -> school.getIntValue("countNo")).reversed());
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject school : list) rows.add(row(school));
		return rows;
	}

	/** The schools a user follows, in the order followed. */
	private static List<JSONObject> followed(State st, String userId) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject a : st.where("attentions", "appuserId", userId)) {
			JSONObject school = st.find("schools", "id", a.get("schoolId"));
			if (school != null) rows.add(row(school));
		}
		return rows;
	}

	/** 0 matches any value. */
	private static boolean matches(JSONObject school, String field, int value) {
		return value == 0 || school.getIntValue(field) == value;
	}

	/** A school as the app's SchoolBean reads it (id and schoolId both). */
	private static JSONObject row(JSONObject school) {
		JSONObject row = new JSONObject(true);
		row.put("id", String.valueOf(school.get("id")));
		row.put("schoolId", String.valueOf(school.get("id")));
		row.put("shcoolName", school.getString("shcoolName"));
		row.put("logoUrl", school.getString("logoUrl"));
		row.put("countNo", school.getIntValue("countNo"));
		return row;
	}
}
