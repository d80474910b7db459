/*
 * A Contact that also carries sort letters and a SortToken, passing all seven constructor values
 * unchanged to Contact.
 */
package com.peldenix.parents.contacts;

public class SortModel extends Contact {

	public String sortLetters; //显示数据拼音的首字母
	public SortToken sortToken = new SortToken();

	public SortModel(String name, String number, String sortKey, String uid,
					 String headUrl, String isSetContactTel,String identity) {
		super(name, number, sortKey, uid,headUrl,isSetContactTel,identity);
	}
	
}
