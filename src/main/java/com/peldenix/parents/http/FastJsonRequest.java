/*
 * Volley request that sends params as a form body with fixed common headers. It decodes the reply
 * as UTF-8 and parses it with fastjson into clazz; when clazz is String, the raw text is passed
 * through. Any decode or parse exception becomes a ParseError, which goes to the error listener
 * instead of the listener.
 */
package com.peldenix.parents.http;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.peldenix.parents.MyApplication;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求：params 作为表单提交，返回的 UTF-8 文本用 fastjson 解析成 clazz；
 * clazz 为 String 时原样交给监听器
 */
public class FastJsonRequest<T> extends Request<T> {
	private final Class<T> clazz;
	private final Map<String, String> params;
	private final Response.Listener<T> listener;

	public FastJsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map as the POST body. A null map sends no body.
		return params;
	}

	/** 与手写请求相同的公共请求头 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// Every request carries the device id held by MyApplication.
		headers.put("deviceId", MyApplication.getInstance().imei);
		headers.put("dType", "1");
		headers.put("version", "2.5.1");
		headers.put("safeCode", "SAFE_CODE_PLACEHOLDER");
		headers.put("softtype", "2");
		return headers;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Always decoded as UTF-8, whatever charset the Content-Type header names.
			String json = new String(response.data, Charset.forName("UTF-8"));
			// The unchecked cast is sound only in the String branch, where T is String.
			T result = clazz == String.class ? (T) json : JSON.parseObject(json, clazz);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley calls this on the main thread by default, so listeners may touch views.
		listener.onResponse(response);
	}
}
