// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.alibaba.fastjson.JSONObject;

/**
 * Account, profile, default school and identities.
 * users come from seed.json; students and identities from seed-account.json. user/gcode keeps one SMS
 * code a phone in "smscodes" and prints it, as the SMS gateway would send it; mobileLogin, changePassWord
 * and changeUserTel check it, and the last two use it up.
 */
class AccountApi {
	/** The fields of the app's UserInfo: what a login returns. */
	private static final String[] PROFILE = { "id", "telePhone", "sex", "token", "nickName", "name", "headUrl",
			"birthday", "address", "eMailAddress", "defaultIdentityId", "defaultSchoolId", "defaultSchool",
			"isShowTel", "defaultOrganization", "isExam", "flowernum", "bonus", "grade" };
	private static final String PHONE = "1\\d{10}";
	private static final Random random = new Random();

	static void register(SchoolServer s) throws IOException {
		final State st = s.state();
		st.seed("seed-account.json");

		// 短信验证码：每个手机号只留最后一个
		s.route("user/gcode", req -> {
			String mobile = req.param("mobile", "").trim();
			if (!mobile.matches(PHONE)) throw new ApiError("201", "手机号有误");
			st.table("smscodes").removeIf(r -> mobile.equals(r.getString("mobile")));
			JSONObject sms = new JSONObject(true);
			sms.put("mobile", mobile);
			sms.put("code", String.format("%06d", random.nextInt(1000000)));
			st.table("smscodes").add(sms);
			System.out.println("[SMS] " + mobile + " 验证码 " + sms.getString("code"));
			return null;
		});
		// 密码登录（密码为 MD5）
		s.route("user/pwdLogin", req -> {
			JSONObject u = st.find("users", "telePhone", req.param("mobile", "").trim());
			String pwd = req.param("pwd", "");
			if (u == null || pwd.isEmpty() || !pwd.equalsIgnoreCase(u.getString("pwd"))) {
				throw new ApiError("201", "手机号或密码错误");
			}
			return profile(u);
		});
		// 验证码登录：新手机号建一个账号；验证码留给随后的 changePassWord
		s.route("user/mobileLogin", req -> {
			String mobile = req.param("mobile", "").trim();
			smsCode(st, mobile, req.param("code"));
			JSONObject u = st.find("users", "telePhone", mobile);
			if (u == null) {
				u = new JSONObject(true);
				long id = st.nextId();
				u.put("id", id);
				for (String f : PROFILE) if (!u.containsKey(f)) u.put(f, "");
				u.put("telePhone", mobile);
				u.put("pwd", "");
				u.put("token", "token-" + id);
				u.put("defaultIdentityId", "0");
				u.put("isShowTel", "true");
				u.put("isExam", "0");
				u.put("bonus", 0);
				u.put("flowernum", 0);
				u.put("grade", 1);
				st.table("users").add(u);
			}
			return profile(u);
		});
		// 验证码登录后设置密码
		s.route("userinfo/changePassWord", req -> {
			JSONObject u = user(st, req.param("appuserid"));
			String tel = req.param("tel", "");
			if (!tel.equals(u.getString("telePhone"))) throw new ApiError("201", "手机号与账号不符");
			JSONObject sms = smsCode(st, tel, req.param("code"));
			u.put("pwd", password(req.param("pwd")));
			st.table("smscodes").remove(sms);
			return null;
		});
		// 修改密码：请求头 token 须是这个账号的
		s.route("userinfo/updatePassWord", req -> {
			JSONObject u = user(st, req.param("appuserid"));
			if (!u.getString("token").equals(req.header("token"))) throw new ApiError("10010", "登录已失效，请重新登录");
			u.put("pwd", password(req.param("pwd")));
			return null;
		});
		// 昵称、性别、邮箱
		s.route("userinfo/changeUserName", req -> {
			String nickName = req.param("nickName", "").trim();
			if (nickName.isEmpty()) throw new ApiError("201", "昵称不能为空");
			user(st, req.param("appuserid")).put("nickName", nickName);
			return null;
		});
		s.route("userinfo/changeUserSex", req -> {
			String sex = req.param("sex", "");
			if (!sex.equals("男") && !sex.equals("女")) throw new ApiError("201", "性别有误");
			user(st, req.param("appuserid")).put("sex", sex);
			return null;
		});
		s.route("userinfo/changeUserEmail", req -> {
			String email = req.param("eMailAddress", "").trim();
			if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new ApiError("201", "邮箱格式有误");
			user(st, req.param("appuserid")).put("eMailAddress", email);
			return null;
		});
		// 默认学校（从学校搜索中选的学校）
		s.route("userinfo/setDeflautSchool", req -> {
			JSONObject u = user(st, req.param("appuserid"));
			setDefaultSchool(u, school(st, req.param("schoolid")));
			return null;
		});
		// 头像：保存文件，返回它的地址
		s.route("user/changeUserHeadUrl", req -> {
			JSONObject u = user(st, req.param("appuserid"));
			if (req.files().isEmpty() || req.files().get(0).bytes.length == 0) throw new ApiError("201", "没有收到图片");
			String key = "head_" + u.getString("id") + "_" + st.nextId() + ".jpg";
			st.putFile(key, req.files().get(0).bytes);
			u.put("headUrl", st.fileUrl(key));
			return st.fileUrl(key);
		});
		// 更换绑定的手机号：验证码发到新手机号
		s.route("userinfo/changeUserTel", req -> {
			JSONObject u = user(st, req.param("appuserid"));
			String tel = req.param("tel", "").trim();
			if (!tel.matches(PHONE)) throw new ApiError("201", "手机号有误");
			JSONObject other = st.find("users", "telePhone", tel);
			if (other != null && other != u) throw new ApiError("201", "该手机号已被其他账号绑定");
			JSONObject sms = smsCode(st, tel, req.param("code"));
			u.put("telePhone", tel);
			st.table("smscodes").remove(sms);
			return null;
		});
		// 是否公开手机号："1" 公开，"0" 不公开；账号里存 "true"/"false"
		s.route("userSysSet/setIsShowTel", req -> {
			String status = req.param("showStatus", "");
			if (!status.equals("1") && !status.equals("0")) throw new ApiError("201", "参数有误");
			user(st, req.param("appuserId")).put("isShowTel", String.valueOf(status.equals("1")));
			return null;
		});

		// 我的学校：由我的身份得出，每所学校一行，id 是该校的身份 id
		s.route("school/mySchool", req -> {
			JSONObject u = user(st, req.param("appuserId"));
			List<JSONObject> list = new ArrayList<>();
			List<String> seen = new ArrayList<>();
			for (JSONObject idt : st.where("identities", "parentId", u.get("id"))) {
				String schoolId = idt.getString("schoolId");
				if (seen.contains(schoolId)) continue;
				seen.add(schoolId);
				JSONObject school = school(st, schoolId);
				JSONObject row = new JSONObject(true);
				row.put("id", idt.get("id"));
				row.put("schoolId", school.get("schoolId"));
				row.put("shcoolName", school.get("shcoolName"));
				row.put("logoUrl", school.get("logoUrl"));
				row.put("defaultSchool", schoolId.equals(u.getString("defaultSchoolId")) ? 1 : 0);
				list.add(row);
			}
			return list;
		});
		// 把某个身份（及其学校）设为默认
		s.route("school/setDefaultSchool", req -> {
			JSONObject u = user(st, req.param("appuserId"));
			JSONObject idt = identity(st, u, "id", req.param("setIdentityId"));
			setDefaultSchool(u, school(st, idt.getString("schoolId")));
			u.put("defaultIdentityId", idt.getString("id"));
			return null;
		});

		// 我的身份（绑定的孩子）
		s.route("myidentity/getParentIdentity", req -> {
			JSONObject u = user(st, req.param("appuserid"));
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject idt : st.where("identities", "parentId", u.get("id"))) {
				JSONObject student = st.find("students", "id", idt.get("childId"));
				JSONObject row = new JSONObject(true);
				row.put("allowDels", idt.get("allowDels"));
				row.put("displayName", student.getString("gradeName") + student.getString("classname"));
				row.put("studentname", student.get("name"));
				row.put("schoolId", idt.get("schoolId"));
				row.put("schoolName", school(st, idt.getString("schoolId")).get("shcoolName"));
				row.put("childId", idt.get("childId"));
				row.put("lnviteCode", student.get("lnviteCode"));
				row.put("parentId", idt.get("parentId"));
				row.put("parnentIdentityid", idt.get("parnentIdentityid"));
				list.add(row);
			}
			return list;
		});
		// 认证码对应的学生
		s.route("myidentity/getMyAddIdentityInfo", req -> {
			JSONObject student = st.find("students", "lnviteCode", req.param("lnviteCode", "").trim());
			if (student == null) throw new ApiError("201", "认证码错误");
			JSONObject info = new JSONObject(true);
			info.put("id", student.get("id"));
			info.put("shcoolName", school(st, student.getString("schoolId")).get("shcoolName"));
			info.put("gradeName", student.get("gradeName"));
			info.put("classname", student.get("classname"));
			return info;
		});
		// 绑定：关系 1..7，没选（0）算 7 家长
		s.route("myidentity/addIdentity", req -> {
			JSONObject u = user(st, req.param("appuserid"));
			JSONObject student = st.find("students", "id", req.param("studentid"));
			if (student == null) throw new ApiError("201", "学生不存在");
			for (JSONObject idt : st.where("identities", "parentId", u.get("id"))) {
				if (idt.getString("childId").equals(student.getString("id"))) throw new ApiError("201", "您已绑定过该学生");
			}
			int relation = req.intParam("parnentIdentityid", 0);
			JSONObject idt = new JSONObject(true);
			idt.put("id", st.nextId());
			idt.put("parentId", u.get("id"));
			idt.put("childId", student.get("id"));
			idt.put("schoolId", student.get("schoolId"));
			idt.put("classId", student.get("classId"));
			idt.put("parnentIdentityid", relation >= 1 && relation <= 7 ? relation : 7);
			idt.put("allowDels", 1);
			st.table("identities").add(idt);
			return null;
		});
		// 解除绑定（allowDels 为 0 的不能删）
		s.route("myidentity/deleteIdentity", req -> {
			JSONObject u = user(st, req.param("appuserid"));
			JSONObject idt = identity(st, u, "childId", req.param("studentid"));
			if (idt.getIntValue("allowDels") == 0) throw new ApiError("201", "该身份不能删除");
			st.table("identities").remove(idt);
			return null;
		});
		// 修改与孩子的关系
		s.route("myidentity/updateParentName", req -> {
			JSONObject u = user(st, req.param("parentappuserid"));
			JSONObject idt = identity(st, u, "childId", req.param("studentid"));
			int relation = req.intParam("relationtype", 0);
			if (relation < 1 || relation > 7) throw new ApiError("201", "关系有误");
			idt.put("parnentIdentityid", relation);
			return null;
		});
	}

	static JSONObject profile(JSONObject u) {
		JSONObject p = new JSONObject(true);
		for (String f : PROFILE) p.put(f, u.get(f));
		return p;
	}

	static JSONObject user(State st, String id) {
		JSONObject u = st.find("users", "id", id);
		if (u == null) throw new ApiError("201", "用户不存在");
		return u;
	}

	private static JSONObject school(State st, String id) {
		JSONObject school = st.find("schools", "id", id);
		if (school == null) throw new ApiError("201", "学校不存在");
		return school;
	}

	/** The user's identity whose field equals value. */
	private static JSONObject identity(State st, JSONObject u, String field, String value) {
		for (JSONObject idt : st.where("identities", "parentId", u.get("id"))) {
			if (idt.getString(field).equals(value)) return idt;
		}
		throw new ApiError("201", "身份不存在");
	}

	/** The SMS code record of the phone, if code is the one last sent to it. */
	private static JSONObject smsCode(State st, String mobile, String code) {
		JSONObject sms = st.find("smscodes", "mobile", mobile);
		if (sms == null || !sms.getString("code").equals(code == null ? "" : code.trim())) {
			throw new ApiError("201", "验证码有误");
		}
		return sms;
	}

	private static String password(String md5) {
		if (md5 == null || !md5.matches("[0-9a-fA-F]{32}")) throw new ApiError("201", "密码有误");
		return md5.toLowerCase();
	}

	private static void setDefaultSchool(JSONObject u, JSONObject school) {
		u.put("defaultSchoolId", school.getString("id"));
		u.put("defaultSchool", school.getString("shcoolName"));
	}
}
