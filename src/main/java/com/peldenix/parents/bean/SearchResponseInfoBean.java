/*
 * Holds two separate lists of SchoolBean, one for hot schools and one for the user's own schools,
 * as the payload inside SearchResponseBean.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResponseInfoBean implements Serializable {

	private static final long serialVersionUID = 4543484692036013545L;
	/**
	 * Either list stays null when never set, and nothing here removes a school that appears in
	 * both.
	 */
	private ArrayList<SchoolBean> hotschool;
	private ArrayList<SchoolBean> myschool;

	public ArrayList<SchoolBean> getHotschool() {
		return hotschool;
	}

	public ArrayList<SchoolBean> getMyschool() {
		return myschool;
	}

	public void setHotschool(ArrayList<SchoolBean> hotschool) {
		this.hotschool = hotschool;
	}

	public void setMyschool(ArrayList<SchoolBean> myschool) {
		this.myschool = myschool;
	}

	@Override
	public String toString() {
		return "SearchResponseInfoBean [hotschool=" + hotschool + ", myschool="
				+ myschool + "]";
	}

}
