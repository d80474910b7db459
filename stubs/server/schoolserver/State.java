// Stand-in: part of the small replacement of the school server, for local runs and tests.
package schoolserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * Everything the server knows, in memory: collections of JSON records by name (seeded from
 * /schoolserver/seed.json, where "${server}" stands for the server's URL), the stored files by key,
 * and the upload tokens issued. Requests are served one at a time, so handlers need no locking.
 */
public class State {
	private final String url;
	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	private final Set<String> uploadTokens = new HashSet<>();
	private final AtomicLong ids = new AtomicLong();

	State(String url) throws IOException {
		this.url = url;
		seed("seed.json");
	}

	/**
	 * Adds the records of a seed file beside this class (an area's own seed, e.g. "seed-articles.json"):
	 * every array of objects joins the collection of its name; "files" are loaded from files/.
	 */
	public void seed(String resource) throws IOException {
		String text = new String(Req.readAll(resource(resource)), StandardCharsets.UTF_8).replace("${server}", url);
		JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
		long maxId = ids.get();
		for (String name : seed.keySet()) {
			if (name.equals("files")) {
				// seed files sit beside the seed, under files/
				for (Object key : seed.getJSONArray(name)) putFile((String) key, Req.readAll(resource("files/" + key)));
			} else if (seed.get(name) instanceof List) {
				for (Object o : seed.getJSONArray(name)) {
					JSONObject rec = (JSONObject) o;
					table(name).add(rec);
					maxId = Math.max(maxId, rec.getLongValue("id"));
				}
			}
		}
		ids.set(maxId);
	}

	private static InputStream resource(String name) throws IOException {
		InputStream in = State.class.getResourceAsStream("/schoolserver/" + name);
		if (in == null) throw new IOException("missing resource /schoolserver/" + name);
		return in;
	}

	/** The records of a collection, e.g. "schools"; an unknown name gives a new empty collection. */
	public synchronized List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first record of a collection whose field equals value (compared as text, so 3 matches "3"). */
	public synchronized JSONObject find(String table, String field, Object value) {
		for (JSONObject r : table(table)) if (String.valueOf(r.get(field)).equals(String.valueOf(value))) return r;
		return null;
	}

	/** All records of a collection whose field equals value (compared as text). */
	public synchronized List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : table(table)) if (String.valueOf(r.get(field)).equals(String.valueOf(value))) out.add(r);
		return out;
	}

	/** A new id, above every id in the seed and every id given before. */
	public long nextId() {
		return ids.incrementAndGet();
	}

	/** The server's URL, e.g. "http://127.0.0.1:8090". */
	public String url() {
		return url;
	}

	public synchronized void putFile(String key, byte[] bytes) {
		files.put(key, bytes);
	}

	public synchronized byte[] file(String key) {
		return files.get(key);
	}

	/** Where a stored file is served. */
	public String fileUrl(String key) {
		return url + "/files/" + key;
	}

	/** A Qiniu form-upload token for key, in the SDK's shape: access key, signature, URL-safe Base64 of the put policy. */
	public String issueUploadToken(String key) {
		JSONObject policy = new JSONObject(true);
		policy.put("scope", key == null ? "files" : "files:" + key);
		policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
		String token = "local:" + UUID.randomUUID().toString().replace("-", "") + ":"
				+ Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
		uploadTokens.add(token);
		return token;
	}

	public boolean isUploadToken(String token) {
		return uploadTokens.contains(token);
	}
}
