/*
 * Serializable data holder for one contact entry: display name, id, avatar URL, a phone-visibility
 * flag and the phone number. It also carries a checked flag that plain getters and setters expose
 * but `toString` leaves out of its summary.
 */
package com.peldenix.parents.contacts;

import java.io.Serializable;

public class ContactsBean implements Serializable {
    /**
     * Fixed so serialized instances stay readable after the class is recompiled.
     */
    private static final long serialVersionUID = -1834549521372453338L;
    private String name;//名称
    private String id;//id
    private String headUrl;//头像
    private String isShowTel;//是否显示手机号     0不显示    1显示
    private String telePhone;//电话号码

    /**
     * Local selection state only; it has no counterpart among the other contact fields and is
     * skipped by `toString`.
     */
    private boolean checked;//是否已选择

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIsShowTel() {
        return isShowTel;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIsShowTel(String isShowTel) {
        this.isShowTel = isShowTel;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "ConstactsBean [name=" + name + ", id=" + id + ", headUrl=" + headUrl + ", isShowTel=" + isShowTel
                + ", telePhone=" + telePhone + "]";
    }
}
