/*
 * Holds a user's profile: phone, address and email, a token, a nickname and avatar, a default
 * identity, school and organization, flags kept as strings, and flower, bonus and grade counts.
 * Every member is a plain accessor, and there is an isChecked flag that starts false.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = -3471681876632259108L;

    private String telePhone;
    /**
     * The id is a String, unlike the int ids in the task beans, so matching it against those needs
     * a conversion.
     */
    private String id;
    private String sex;
    private String token;
    private String nickName;
    private String name;
    private String headUrl;
    private String birthday;
    private String address;
    private String eMailAddress;
    /**
     * Stored as a String, so checks compare text with equals, such as "1".equals(value), rather
     * than comparing numbers.
     */
    private String defaultIdentityId;//标识 0：家长 1: 老师
    private String defaultSchoolId;
    private String defaultSchool;
    /**
     * isShowTel and isExam are Strings, not booleans, so a test has to compare text. Null means
     * the field was never set.
     */
    private String isShowTel;
    private String defaultOrganization;// 默认组织id
    private String isExam;// 是否是考试号

    /**
     * The three int counts read 0 until set and are left out of toString.
     */
    private int flowernum;
    private int bonus;
    private int grade;
    private boolean isChecked = false;

    public int getFlowernum() {
        return flowernum;
    }

    public void setFlowernum(int flowernum) {
        this.flowernum = flowernum;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public String getId() {
        return id;
    }

    public String getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    /**
     * These accessor names keep the field's lowercase e after get and set, so the bean property is
     * named eMailAddress.
     */
    public String geteMailAddress() {
        return eMailAddress;
    }

    public String getDefaultIdentityId() {
        return defaultIdentityId;
    }

    public String getDefaultSchoolId() {
        return defaultSchoolId;
    }

    public String getIsShowTel() {
        return isShowTel;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getDefaultSchool() {
        return defaultSchool;
    }

    public void setDefaultSchool(String defaultSchool) {
        this.defaultSchool = defaultSchool;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void seteMailAddress(String eMailAddress) {
        this.eMailAddress = eMailAddress;
    }

    public void setDefaultIdentityId(String defaultIdentityId) {
        this.defaultIdentityId = defaultIdentityId;
    }

    public void setDefaultSchoolId(String defaultSchoolId) {
        this.defaultSchoolId = defaultSchoolId;
    }


    public String getDefaultOrganization() {
        return defaultOrganization;
    }

    public void setDefaultOrganization(String defaultOrganization) {
        this.defaultOrganization = defaultOrganization;
    }

    public String getIsExam() {
        return isExam;
    }

    public void setIsExam(String isExam) {
        this.isExam = isExam;
    }

    public void setIsShowTel(String isShowTel) {
        this.isShowTel = isShowTel;
    }

    /**
     * The parameter shares the field's name, so this. is needed. Without it, the assignment would
     * change only the parameter.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Prints every String field, then isChecked, in declaration order.
     */
    @Override
    public String toString() {
        return "UserInfo [telePhone=" + telePhone + ", id=" + id + ", sex="
                + sex + ", token=" + token + ", nickName=" + nickName
                + ", name=" + name + ", headUrl=" + headUrl + ", birthday="
                + birthday + ", address=" + address + ", eMailAddress="
                + eMailAddress + ", defaultIdentityId=" + defaultIdentityId
                + ", defaultSchoolId=" + defaultSchoolId + ", defaultSchool="
                + defaultSchool + ", isShowTel=" + isShowTel
                + ", defaultOrganization=" + defaultOrganization + ", isExam="
                + isExam + ", isChecked=" + isChecked + "]";
    }


}
