// Stand-in: the small replacement of the school server that the app talks to, for local runs and tests.
package schoolserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Listens on 127.0.0.1. A request's first path segment (/school-server/, /app-server/, /server/, ...) is dropped and
 * the rest looked up among the routes; GET of /files/key or /key serves a stored file; POST to / is the Qiniu upload.
 */
public class SchoolServer {
	private final HttpServer http;
	private final String url;
	private final State state;
	private final Map<String, Handler> routes = new HashMap<>();

	private SchoolServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		url = "http://127.0.0.1:" + http.getAddress().getPort();
		state = new State(url);
		AdvertApi.register(this);
		UploadApi.register(this);
		SchoolApi.register(this);
		AccountApi.register(this);
		ArticleApi.register(this);
		MineApi.register(this);
		PostApi.register(this);
		ChatApi.register(this);
		MessageApi.register(this);
		TaskApi.register(this);
		WorksApi.register(this);
		// 测试线程也读这份状态（State 的方法加了锁）：请求在同一把锁下处理
		http.createContext("/", ex -> {
			synchronized (state) {
				serve(ex);
			}
		});
		http.start();
	}

	public static SchoolServer start(int port) throws IOException {
		return new SchoolServer(port);
	}

	public static void main(String[] args) throws Exception {
		SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println(s.url());
		Thread.currentThread().join();
	}

	/** Registers an endpoint by its path after the first segment, e.g. "advertisement/getadvertisement". */
	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return url;
	}

	public State state() {
		return state;
	}

	public void stop() {
		http.stop(0);
	}

	static String toJson(Object o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}

	private void serve(HttpExchange ex) {
		String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
		Raw reply;
		try {
			String p = path.replaceAll("^/|/$", "");
			boolean head = ex.getRequestMethod().equals("HEAD");
			byte[] file = ex.getRequestMethod().equals("GET") || head ? state.file(p.startsWith("files/") ? p.substring(6) : p) : null;
			int slash = p.indexOf('/');
			Handler h = routes.get(p.isEmpty() ? "" : slash < 0 ? "\0" : p.substring(slash + 1));
			if (file != null) {
				String type = URLConnection.guessContentTypeFromName(p);
				reply = new Raw(type == null ? "application/octet-stream" : type, file);
			} else if (h == null) {
				reply = new Raw(404, "text/plain;charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				reply = reply(h, new Req(ex, slash < 0 ? "" : p.substring(slash + 1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Raw(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		System.out.println(ex.getRequestMethod() + " " + path + " -> " + reply.status);
		try (OutputStream out = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			if (ex.getRequestMethod().equals("HEAD")) {
				// HEAD of a stored file: its size, no body
				ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
				ex.sendResponseHeaders(reply.status, -1);
				return;
			}
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			out.write(reply.body);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Runs a handler and wraps its data in the envelope {"code":"200","msg":"成功","data":...}. */
	private static Raw reply(Handler h, Req req) throws Exception {
		JSONObject env = new JSONObject(true);
		try {
			Object data = h.handle(req);
			if (data instanceof Raw) return (Raw) data;
			env.put("code", "200");
			env.put("msg", "成功");
			env.put("data", data);
		} catch (ApiError e) {
			env.put("code", e.code);
			env.put("msg", e.getMessage());
		}
		return Raw.json(200, env);
	}
}
