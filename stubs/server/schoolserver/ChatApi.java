// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

/**
 * The address book that the chat group member picker reads: the schools a user belongs
 * to, and a school's teachers grouped by their office (groupName).
 */
class ChatApi {
	static void register(SchoolServer s) {
		State st = s.state();

		// 我的学校：默认学校，以及以家长身份（identities 的 parentId）绑定的孩子所在学校
		s.route("mailList/findUserSchool", req -> {
			JSONObject user = st.find("users", "id", req.param("appuserId"));
			if (user == null) throw new ApiError("201", "用户不存在");
			Set<String> ids = new LinkedHashSet<>();
			ids.add(user.getString("defaultSchoolId"));
			for (JSONObject identity : st.where("identities", "parentId", user.get("id"))) ids.add(identity.getString("schoolId"));
			List<JSONObject> data = new ArrayList<>();
			for (String id : ids) {
				JSONObject school = st.find("schools", "id", id);
				if (school == null) continue;
				JSONObject item = new JSONObject(true);
				item.put("id", school.getString("id"));
				item.put("shcoolName", school.getString("shcoolName"));
				data.add(item);
			}
			return data;
		});

		// 学校全部老师，按教研组分组；学校名放在外层 schoolName
		s.route("mailList/findTSchoolGroupAllTeacher", req -> {
			JSONObject school = st.find("schools", "id", req.param("schoolid"));
			Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
			for (JSONObject t : st.where("teachers", "schoolId", req.param("schoolid"))) {
				JSONObject row = new JSONObject(true);
				row.put("id", t.getString("id"));
				row.put("name", t.getString("name"));
				row.put("headUrl", t.getString("headUrl"));
				groups.computeIfAbsent(t.getString("groupName"), k -> new ArrayList<>()).add(row);
			}
			List<JSONObject> data = new ArrayList<>();
			for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
				JSONObject group = new JSONObject(true);
				group.put("id", g.getKey());
				group.put("groupName", g.getKey());
				group.put("rows", g.getValue());
				data.add(group);
			}
			JSONObject env = new JSONObject(true);
			env.put("code", "200");
			env.put("msg", "成功");
			env.put("schoolName", school == null ? "" : school.getString("shcoolName"));
			env.put("data", data);
			return Raw.json(200, env);
		});
	}
}
