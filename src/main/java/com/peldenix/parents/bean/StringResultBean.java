/*
 * Carries a code, a message and data as three strings, so any structured payload arrives as text
 * that the reader must parse; nothing here parses or validates it.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 通用返回：code 为 "200" 表示成功，data 是字符串（需要结构时调用方再用 JSON.parseObject 解析）
 */
public class StringResultBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	private String data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
