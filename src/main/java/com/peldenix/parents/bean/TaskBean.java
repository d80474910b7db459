/*
 * Holds one task: sender, group and class details, text, pictures, voice and video, several
 * counters, time values, and a submission with its own text, pictures and voice flag. Every field
 * is read and written through a plain getter and setter with no checks, so unset ints and longs
 * read 0 and strings and lists null. It is serializable and defines no toString.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

public class TaskBean implements Serializable {

	private static final long serialVersionUID = 7140179117471308096L;
	/**
	 * The counters here and below (readNum, feedbackNum, commentNum, encourageNum, evaluateNum)
	 * are plain ints that no method here updates, so any change must go through the setters.
	 */
	private int senderNum;
	private int readNum;
	private int id;
	/**
	 * addtime, eupdatetime and updatetime are set independently, so nothing keeps them in any
	 * order relative to each other.
	 */
	private long addtime;
	private String name;
	private String content;
	/**
	 * pics holds the task's own pictures while tasksubmitpics below holds those of the submission;
	 * keep the two apart.
	 */
	private List<String> pics;
	private long eupdatetime;
	private long updatetime;
	private int feedbackNum;
	private int taskGroupId;
	private int istasksubmit;
	private int appuserid;
	/**
	 * headurl, backupname, classname and nickname are free strings stored as given; nothing trims
	 * or validates them.
	 */
	private String headurl;
	private String backupname;
	private String classname;
	/**
	 * Separate from isHasSound and tasksubmitIsHasSound; setting one leaves the others unchanged.
	 */
	private int sound; // 语音
	private int encourageNum; // 鼓励数
	private int privateStatus; // 是否对热点用户隐藏，1是隐藏，2是不隐藏
	private String videourl; // 视频
	private String videopic;
	private int commentNum;
	/**
	 * readstatus and istasksubmit are ints whose meanings are set by callers; nothing here limits
	 * their range.
	 */
	private int readstatus;
	private int evaluateNum;
	private int isHasSound;
	private String nickname;
	private String tasksubmitNickname;// 提交作业老师名字
	private String tasksubmitContent;// 提交作业的内容
	private List<String> tasksubmitpics;// 提交作业的图片
	private int tasksubmitIsHasSound;// 提交作业0表示没有语音，1表示有语音
	/**
	 * Serializing a TaskBean with this field non-null requires its type to implement Serializable.
	 */
	private TaskEvaluateBean dp;

	public int getIsHasSound() {
		return isHasSound;
	}

	public void setIsHasSound(int isHasSound) {
		this.isHasSound = isHasSound;
	}

	public String getTasksubmitNickname() {
		return tasksubmitNickname;
	}

	public void setTasksubmitNickname(String tasksubmitNickname) {
		this.tasksubmitNickname = tasksubmitNickname;
	}

	public String getTasksubmitContent() {
		return tasksubmitContent;
	}

	public void setTasksubmitContent(String tasksubmitContent) {
		this.tasksubmitContent = tasksubmitContent;
	}

	public List<String> getTasksubmitpics() {
		return tasksubmitpics;
	}

	public void setTasksubmitpics(List<String> tasksubmitpics) {
		this.tasksubmitpics = tasksubmitpics;
	}

	public int getTasksubmitIsHasSound() {
		return tasksubmitIsHasSound;
	}

	public void setTasksubmitIsHasSound(int tasksubmitIsHasSound) {
		this.tasksubmitIsHasSound = tasksubmitIsHasSound;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getEncourageNum() {
		return encourageNum;
	}

	public void setEncourageNum(int encourageNum) {
		this.encourageNum = encourageNum;
	}

	public int getPrivateStatus() {
		return privateStatus;
	}

	public void setPrivateStatus(int privateStatus) {
		this.privateStatus = privateStatus;
	}

	public String getVideopic() {
		return videopic;
	}

	public void setVideopic(String videopic) {
		this.videopic = videopic;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getReadstatus() {
		return readstatus;
	}

	public void setReadstatus(int readstatus) {
		this.readstatus = readstatus;
	}

	public long getEupdatetime() {
		return eupdatetime;
	}

	public void setEupdatetime(long eupdatetime) {
		this.eupdatetime = eupdatetime;
	}

	public int getEvaluateNum() {
		return evaluateNum;
	}

	public void setEvaluateNum(int evaluateNum) {
		this.evaluateNum = evaluateNum;
	}

	public TaskEvaluateBean getDp() {
		return dp;
	}

	public void setDp(TaskEvaluateBean dp) {
		this.dp = dp;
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

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public int getIstasksubmit() {
		return istasksubmit;
	}

	public void setIstasksubmit(int istasksubmit) {
		this.istasksubmit = istasksubmit;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getBackupname() {
		return backupname;
	}

	public void setBackupname(String backupname) {
		this.backupname = backupname;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	/**
	 * senderNum is declared first but its accessors come last; accessor order follows no field
	 * order, so search by field name when changing one.
	 */
	public int getSenderNum() {
		return senderNum;
	}

	public void setSenderNum(int senderNum) {
		this.senderNum = senderNum;
	}

}
