/*
 * Mutable contact record. Every public field is set once by the single constructor and can be
 * changed directly afterwards. All values, including the display flag and the identity, are held
 * as strings.
 */
package com.peldenix.parents.contacts;

/**
 * 联系人：姓名、电话、排序键、id、头像、是否显示电话（"0" 不显示）和身份（1/2/3，聊天账号的后缀）
 */
public class Contact {

	public String name;
	public String number;
	public String sortKey;
	public String id;
	public String headUrl;
	public String isShowTel;
	public String identity;

	public Contact(String name, String number, String sortKey, String id,
				   String headUrl, String isShowTel, String identity) {
		this.name = name;
		this.number = number;
		this.sortKey = sortKey;
		this.id = id;
		this.headUrl = headUrl;
		this.isShowTel = isShowTel;
		this.identity = identity;
	}
}
