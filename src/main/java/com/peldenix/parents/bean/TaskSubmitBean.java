/*
 * Carries one submission of work for a task: ids for the submission, owner, job and task group,
 * text fields, a posting time, and media as picture strings, sound beans and a video URL with its
 * preview, plus counter and status ints. Every member is a getter or setter that stores and
 * returns values as given, list references included, with no copying. Serializing an instance also
 * serializes its TaskEvaluateBean and SoundBean values, so a non-null value of either type must be
 * serializable or serialization fails.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

public class TaskSubmitBean implements Serializable {
    /**
     * appuserid : 8
     * id : 88
     * sounds : [{"id":1,"size":4,"url":"http://wwww.baidu.com/images.jpg","duration":"8"}]
     * videourl : http://www.baidu.com/222.mp4
     * addtime : 1456194542000
     * taskGroupId : 50
     * type : 1
     * appuserid:拥有人的id
     * taskjobId:作品id
     * taskGroupid :任务id
     * dp:评价
     */

    private static final long serialVersionUID = -1344413811054136682L;

    /**
     * id, taskjobId and taskGroupId are separate ints. The sample pairs id 88 with taskGroupId 50,
     * so one cannot stand in for another.
     */
    private int id;
    private int appuserid;
    private TaskEvaluateBean dp;
    private String name;
    private String content;
    private int commentNum;
    private int taskjobId;
    private int taskGroupId;
    private int evaluateStatus;

    /**
     * Long because sample values such as 1456194542000 exceed the int range.
     */
    private long addtime;


    private String videourl;
    private String backupname;
    private String className;
    private String videopic;
    private String headurl;

    /**
     * type, evaluateStatus and privateStatus have no enumeration in this class; values pass
     * through unchanged and read 0 until set.
     */
    private int type;
    private int encourageNum;
    /**
     * Null until setPics is called, so callers check before iterating.
     */
    private List<String> pics;
    private List<SoundBean> sounds;

    private int privateStatus;

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public int getEncourageNum() {
        return encourageNum;
    }

    public void setEncourageNum(int encourageNum) {
        this.encourageNum = encourageNum;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TaskEvaluateBean getDp() {
        return dp;
    }

    public void setDp(TaskEvaluateBean dp) {
        this.dp = dp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideopic() {
        return videopic;
    }

    public void setVideopic(String videopic) {
        this.videopic = videopic;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getAppuserid() {
        return appuserid;
    }

    public void setAppuserid(int appuserid) {
        this.appuserid = appuserid;
    }

    public int getTaskjobId() {
        return taskjobId;
    }

    public void setTaskjobId(int taskjobId) {
        this.taskjobId = taskjobId;
    }

    public String getBackupname() {
        return backupname;
    }

    public void setBackupname(String backupname) {
        this.backupname = backupname;
    }

    public int getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(int taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public List<SoundBean> getSounds() {
        return sounds;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getSounds.
     */
    public void setSounds(List<SoundBean> sounds) {
        this.sounds = sounds;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

}
