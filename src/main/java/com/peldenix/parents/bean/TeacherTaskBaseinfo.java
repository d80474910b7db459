/*
 * Holds the base information of one assigned task: sender, feedback, read and evaluation counts, a
 * nickname and class name, a name, a posting time, a type, content and attached media, plus a
 * school name and an opusis int. All members are plain accessors that store and return values as
 * given, with list fields kept by reference. Serializing it carries its SoundBean list along, so a
 * non-null list and its elements must be serializable.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherTaskBaseinfo implements Serializable {
    /**
     * taskGroupId : 39
     * senderNum : 2
     * feedbackNum : 0
     * readNum : 2
     * evaluateNum : 0
     * nickname : 学生四
     * classname : 五年级四班
     * name : 数学
     * addtime : 1455957086000
     * appuserid : 8
     * type : 3
     * sounds : [{"soundurl":"KIKI.MP3","size":"2"}]
     * videourl : D:/opt/mqspp/web/studentsparents/upload/app/const.mp4
     * id : 19
     * senderNum : 2
     * videoPic : videoPic
     * feedbackNum : 0
     * pics : []
     * content : 动物园数学
     */

    private static final long serialVersionUID = 7969719623360131347L;
    /**
     * taskGroupId and id are distinct ints; the sample shows taskGroupId 39 beside id 19.
     */
    private int taskGroupId;

    /**
     * The int counters read 0 until set, so an unset counter looks the same as a real zero.
     */
    private int feedbackNum;

    private int evaluateNum;

    private int readNum;

    private String nickname;

    private String classname;

    private String name;

    /**
     * Long because a sample such as 1455957086000 is larger than the int maximum of 2147483647.
     */
    private long addtime;

    private int appuserid;
    private int type;
    /**
     * Stored as given, with no format check.
     */
    private String videourl;

    private int id;
    private int senderNum;

    private String videoPic;

    /**
     * pics and sounds are null until set, and the sample shows pics as an empty array, so code
     * reading them handles both null and empty.
     */
    private List<String> pics;
    private String content;

    private List<SoundBean> sounds;

    private String schoolName;


    /**
     * An int whose meaning is not fixed in this class; it is stored and returned unchanged.
     */
    private int opusis;


    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getOpusis() {
        return opusis;
    }

    public void setOpusis(int opusis) {
        this.opusis = opusis;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public int getAppuserid() {
        return appuserid;
    }

    public void setAppuserid(int appuserid) {
        this.appuserid = appuserid;
    }

    public int getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(int taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public List<SoundBean> getSounds() {
        return sounds;
    }

    public void setSounds(List<SoundBean> sounds) {
        this.sounds = sounds;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getFeedbackNum() {
        return feedbackNum;
    }

    public void setFeedbackNum(int feedbackNum) {
        this.feedbackNum = feedbackNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSenderNum() {
        return senderNum;
    }

    public void setSenderNum(int senderNum) {
        this.senderNum = senderNum;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }


    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }
}
