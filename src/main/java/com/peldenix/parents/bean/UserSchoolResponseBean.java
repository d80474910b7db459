/*
 * Wraps a reply about schools: a message, a String code and an ArrayList of SchoolBean entries,
 * each stored and returned as given.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返回用户学校信息
 */
public class UserSchoolResponseBean implements Serializable {


    private static final long serialVersionUID = -2259530602914745523L;

    private String msg;
    private String code;
    /**
     * Null until setData is called, so callers check it before iterating.
     */
    private ArrayList<SchoolBean> data;

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<SchoolBean> getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList<SchoolBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation prints null for any unset field.
        return "UserSchoolResponseBean [msg=" + msg + ", code=" + code
                + ", data=" + data + "]";
    }


}
