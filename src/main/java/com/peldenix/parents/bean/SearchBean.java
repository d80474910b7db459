/*
 * Groups search results under a type string, each SearchTypeBean in data holding its own name and
 * list of SchoolBean, so results nest two levels below this bean.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchBean implements Serializable {
	
	private static final long serialVersionUID = -8047425985651459965L;

	private String type;
	
	private ArrayList<SearchTypeBean> data;

	public String getType() {
		return type;
	}

	public ArrayList<SearchTypeBean> getData() {
		return data;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setData(ArrayList<SearchTypeBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SearchBean [type=" + type + ", data=" + data + "]";
	}
	
	

}
