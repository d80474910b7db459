/*
 * Serializable type with no fields besides its version id, so instances carry no data.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 发布作业：TeacherGroupResponseBean 列表中的一个班级；没有调用方读取它的字段
 */
public class TeacherGroupBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
