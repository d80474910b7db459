/*
 * Blocking HTTP helper. Both uploadFile overloads reduce their input to parallel name and content
 * arrays and call post. post writes a multipart/form-data body by hand and returns the reply text,
 * or null on an I/O error. The static size queries send one HEAD request per URL and report each
 * size found on the main thread.
 */
package com.peldenix.parents.http;

import android.os.Handler;
import android.os.Looper;

import com.peldenix.parents.bean.PhotoInfoBaseBean;
import com.peldenix.parents.bean.PhotoInfoBean;
import com.peldenix.parents.utils.ServiceUrlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传（multipart/form-data）和服务器文件大小查询；要在子线程中调用。
 * 打开的每个地址都经过 ServiceUrlUtil.rewrite
 */
public class HttpPostRequest {
	private static final HttpPostRequest instance = new HttpPostRequest();

	/** 文件大小查询结果，在主线程回调；size 为字节数 */
	public interface ServiceFileSizeListener {
		void result(String fileUrl, int size);
	}

	public static HttpPostRequest getHttpPostRequest() {
		return instance;
	}

	/** 每个文件都放在表单字段 fileField 中，返回服务器的回复，失败时为 null */
	public String uploadFile(File[] files, String url, String fileField, Map<String, String> params) {
		// Each part's filename is the file's own name.
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		return post(url, params, fileField, names, files);
	}

	/** 上传一段数据，文件名为 fileName（表单字段 file），返回服务器的回复，失败时为 null */
	public String uploadFile(byte[] data, String url, String fileName, Map<String, String> params) {
		return post(url, params, "file", new String[] { fileName }, new Object[] { data });
	}

	/** contents 的每一项是 File 或 byte[] */
	private String post(String url, Map<String, String> params, String field, String[] names, Object[] contents) {
		// A random boundary makes it unlikely that the boundary appears inside the uploaded
		// content.
		String boundary = "----" + UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServiceUrlUtil.rewrite(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// 15 s to connect and 30 s between reads; exceeding either lands in the IOException
			// branch and returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				// Each param becomes a text part. Values are written as UTF-8 without escaping.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n");
				}
			}
			for (int i = 0; i < contents.length; i++) {
				// Guessed from the extension, for example "a.jpg" gives image/jpeg; unknown names
				// fall back to application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(names[i]);
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
						+ names[i] + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
				// File content streams from disk and byte[] content from memory. The stream is
				// closed even if copy fails.
				InputStream in = contents[i] instanceof File ? new FileInputStream((File) contents[i])
						: new ByteArrayInputStream((byte[]) contents[i]);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				// The CRLF ends this part's data before the next boundary line.
				write(out, "\r\n");
			}
			// The closing boundary carries a trailing "--"; without it the server cannot tell that
			// the body has ended.
			write(out, "--" + boundary + "--\r\n");
			out.close();
			// HttpURLConnection throws here on HTTP error statuses, so such replies also return
			// null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(in, reply);
			in.close();
			// The reply is read in full and decoded as UTF-8.
			return reply.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	/** 查询每张图片的大小（调用方已在子线程中） */
	public static void getServiceFileSize(PhotoInfoBaseBean photos, ServiceFileSizeListener listener) throws IOException {
		// Queries run one after another. An IOException on one URL stops the rest and propagates
		// to the caller.
		for (PhotoInfoBean photo : photos.getData()) {
			reportSize(photo.getPic(), listener);
		}
	}

	public static void getServiceFileSize(List<String> fileUrls, ServiceFileSizeListener listener) throws IOException {
		for (String fileUrl : fileUrls) {
			reportSize(fileUrl, listener);
		}
	}

	/** HEAD 请求取 Content-Length，取到时在主线程回调 */
	private static void reportSize(final String fileUrl, final ServiceFileSizeListener listener) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ServiceUrlUtil.rewrite(fileUrl)).openConnection();
		conn.setRequestMethod("HEAD");
		final int size;
		try {
			// A non-200 status gives -1, as does a missing Content-Length header, since
			// getContentLength returns -1 then.
			size = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
		} finally {
			conn.disconnect();
		}
		// Failed sizes are never reported, so the listener gets one call per URL whose size was
		// found.
		if (size >= 0) {
			// Posting to the main looper lets the listener update views even though the query ran
			// on a worker thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.result(fileUrl, size);
				}
			});
		}
	}
}
