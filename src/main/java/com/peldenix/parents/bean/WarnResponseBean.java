/*
 * Wraps a reply carrying a message, a String code and an ArrayList of WarnBean entries, with plain
 * accessors.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WarnResponseBean implements Serializable {


    private static final long serialVersionUID = 341737853652558822L;

    private String msg;
    private String code;
    /**
     * Stored by reference and null until set.
     */
    private ArrayList<WarnBean> data;

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<WarnBean> getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList<WarnBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Because WarnBean overrides toString, the data list prints each notice's fields.
        return "WarnResponseBean [msg=" + msg + ", code=" + code + ", data="
                + data + "]";
    }

}
