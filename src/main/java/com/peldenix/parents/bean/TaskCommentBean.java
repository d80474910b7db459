/*
 * A serializable data holder for one comment on a task. It stores ids, the comment text and the
 * text it answers, a posting time, a nickname and avatar URL, a praise count and flag, and the
 * answered user's nickname and id. Every member is a plain getter or setter with no checks, so
 * unset ints read 0 and unset strings read null.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

public class TaskCommentBean implements Serializable {
    /**
     * comment : 这是一个评论
     * addtime : 1456314400000
     * tocomment : 这是个要飞的评论
     * id : 3
     */

    private static final long serialVersionUID = 3471542923090002495L;
    private int id;
    private int praiseNum;
    private int appuserid;
    private String comment;
    private String toComment;
    /**
     * Held as a long because values like the sample 1456314400000 exceed the int maximum of
     * 2147483647.
     */
    private long addtime;
    private String nickName;
    private String headUrl;
    /**
     * This is an int, not a boolean, so callers compare it against a number instead of testing it
     * directly.
     */
    private int isPraise;
    /**
     * tonickName and toAppuserid are set separately from nickName and appuserid, and nothing here
     * keeps the two pairs consistent.
     */
    private String tonickName;
    private int toAppuserid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getAppuserid() {
        return appuserid;
    }

    public void setAppuserid(int appuserid) {
        this.appuserid = appuserid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getToComment() {
        return toComment;
    }

    public void setToComment(String toComment) {
        this.toComment = toComment;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getTonickName() {
        return tonickName;
    }

    public void setTonickName(String tonickName) {
        this.tonickName = tonickName;
    }

    public int getToAppuserid() {
        return toAppuserid;
    }

    public void setToAppuserid(int toAppuserid) {
        this.toAppuserid = toAppuserid;
    }
}
