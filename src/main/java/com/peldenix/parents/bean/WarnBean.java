/*
 * Holds one notice entry in which every value, ids and status included, is a String. The accessors
 * store and return values unchanged, and toString prints all seven.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

public class WarnBean implements Serializable {

    private static final long serialVersionUID = 1420162150971676476L;

    /**
     * "createTime": "2016-01-19 16:57:31",
     * "typeName": "校园通知",//公告上面是公告，下面有标题，通知上面是通知，下面有标题
     * "noticeType": "2",
     * "id": "24",
     * "title": "nihao",
     * "noticeId": "1206",
     * "status": "1"
     */
    private String createTime;
    private String typeName;
    private String noticeType;
    /**
     * id and noticeId are separate fields; the sample pairs 24 with 1206, so one cannot replace
     * the other.
     */
    private String id;
    private String title;
    private String noticeId;
    /**
     * status and noticeType hold text such as "1" and "2", so compare them with equals or parse
     * them first.
     */
    private String status;

    /**
     * The time is kept as text and never parsed here, so a caller that sorts or compares times
     * must parse them first.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getStatus() {
        return status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "WarnBean [createTime=" + createTime + ", typeName=" + typeName
                + ", noticeType=" + noticeType + ", id=" + id + ", title="
                + title + ", noticeId=" + noticeId + ", status=" + status + "]";
    }
}
