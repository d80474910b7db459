/*
 * Serializable wrapper for a contacts server reply: a response code, an error message and the list
 * of `ContactsBean` entries.
 */
package com.peldenix.parents.contacts;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactsResponseBean implements Serializable {
    private static final long serialVersionUID = -7729023397542057194L;
    private String msg;       //错误描述
    private String code;      //服务器响应码
    /**
     * Stays null until `setData` is called, and `getData` hands back this same list reference.
     */
    private ArrayList<ContactsBean> data; //通讯录列表

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<ContactsBean> getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ArrayList<ContactsBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ContactsResponseBean [msg=" + msg + ", code=" + code + ", data=" + data + "]";
    }
}
