// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.security.MessageDigest;

import com.alibaba.fastjson.JSONObject;

/**
 * The Qiniu form upload (UploadManager.put posts multipart/form-data to / with token, key and file):
 * keeps the bytes under the key (the hash when no key is given) and replies {"key":...,"hash":...}.
 * The SDK counts a reply as OK when it is HTTP 200 with a JSON body.
 */
class UploadApi {
	static void register(SchoolServer s) {
		s.route("", req -> {
			JSONObject reply = new JSONObject(true);
			if (!s.state().isUploadToken(req.param("token"))) {
				reply.put("error", "invalid upload token");
				return Raw.json(401, reply);
			}
			if (req.files().isEmpty()) {
				reply.put("error", "file is empty");
				return Raw.json(400, reply);
			}
			byte[] bytes = req.files().get(0).bytes;
			StringBuilder hash = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hash.append(String.format("%02x", b));
			String key = req.param("key", hash.toString());
			s.state().putFile(key, bytes);
			reply.put("key", key);
			reply.put("hash", hash.toString());
			return Raw.json(200, reply);
		});
	}
}
