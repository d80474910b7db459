/*
 * Wraps a reply holding a message, a code kept as a String, and an ArrayList of TeacherGroupBean
 * entries.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发布作业
 * 返回班级信息
 */
public class TeacherGroupResponseBean implements Serializable {


    private static final long serialVersionUID = 8195115809970482787L;

    private String msg;
    /**
     * Because this is a String, compare the code with equals, not ==, against expected values.
     */
    private String code;
    private ArrayList<TeacherGroupBean> data;

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<TeacherGroupBean> getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList<TeacherGroupBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation prints null for any unset field. The data list prints through
        // ArrayList.toString.
        return "TeacherGroupResponseBean [msg=" + msg + ", code=" + code
                + ", data=" + data + "]";
    }


}
