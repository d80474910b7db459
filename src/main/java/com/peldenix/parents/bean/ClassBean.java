/*
 * Pairs a class id with its name, both held as strings, in a serializable record.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

public class ClassBean implements Serializable{

	private static final long serialVersionUID = 3933524610096211431L;
	
	private String classid;
	private String name;
	public String getClassid() {
		return classid;
	}
	public String getName() {
		return name;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		// Labels classid as id in the output, so search logs for id= rather than classid=.
		return "ClassBean [id=" + classid + ", name=" + name + "]";
	}
	
	

}
