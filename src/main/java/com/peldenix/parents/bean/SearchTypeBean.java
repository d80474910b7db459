/*
 * Names one group of search results and holds its schools, sitting inside the data list of
 * SearchBean; toString prints each school through its own toString.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTypeBean implements Serializable {

	private static final long serialVersionUID = 3854643538271297716L;
	
	private String name;
	private ArrayList<SchoolBean> data;

	public String getName() {
		return name;
	}

	public ArrayList<SchoolBean> getData() {
		return data;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setData(ArrayList<SchoolBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "SearchTypeBean [name=" + name + ", data=" + data + "]";
	}
	
	

}
