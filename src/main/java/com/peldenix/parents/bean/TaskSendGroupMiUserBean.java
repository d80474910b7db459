/*
 * Holds one class group with its member list and turns the members that are ticked into a request
 * body. setGroupuser counts members whose type is 1 into teacherCount. getCheckedCount recounts
 * ticked members on every call. toSendJson writes the group id followed by each ticked member's
 * appuserid and type.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

public class TaskSendGroupMiUserBean implements Serializable {

	private static final long serialVersionUID = -5585724722227990144L;
	/**
	 * appuserid : 主老师ID
	 * id : 班级id
	 * name : 班级名称
	 * school_id : 学校id
	 * shcoolName : 学校名称
	 * groupuser : 班级用户信息
	 */
	//班级用户信息
	private List<TaskSendGroupUserBean> groupuser;

	private int appuserid;
	private int id;
	private String name;
	private int school_id;
	private String shcoolName;

	private boolean checked;

	/**
	 * Only a cache of the last getCheckedCount result; it has no setter and is overwritten on each
	 * call.
	 */
	private int checkedCount;

	private int teacherCount;

	public int getCheckedCount() {

		// A null or empty list yields 0 instead of failing.
		if (groupuser==null||groupuser.size()==0) {
			checkedCount = 0;
		} else {
			int nTmpChecked = 0;
			for (int i = 0; i < groupuser.size(); ++i) {
				if (groupuser.get(i).isChecked()) {
					++nTmpChecked;
				}
			}
			checkedCount = nTmpChecked;
		}
		return checkedCount;
	}

	public int getTeacherCount() {
		return teacherCount;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setAppuserid(int appuserid){
		this.appuserid = appuserid;
	}
	public int getAppuserid(){
		return appuserid;
	}

	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return id;
	}

	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}

	public void setSchool_id(int school_id){
		this.school_id = school_id;
	}
	public int getSchool_id(){
		return school_id;
	}

	public void setShcoolName(String shcoolName){
		this.shcoolName = shcoolName;
	}
	public String getShcoolName(){
		return shcoolName;
	}

	public List<TaskSendGroupUserBean> getGroupuser(){
		return groupuser;
	}
	public void setGroupuser(List<TaskSendGroupUserBean> groupuser){
		// 统计类型为 1 的用户（老师）数量
		this.teacherCount = 0;
		// The argument must not be null, because its size is read before the field is assigned.
		for (int i = 0; i < groupuser.size(); ++i) {
			if (1 == groupuser.get(i).getType()) {
				++this.teacherCount;
			}
		}
		this.groupuser = groupuser;
	}

	@Override
	public String toString() {
		return "TaskSendGroupMiUserBean [groupuser=" + groupuser
				+ ", appuserid=" + appuserid + ", id=" + id + ", name=" + name
				+ ", school_id=" + school_id + ", shcoolName=" + shcoolName
				+ "]";
	}

	/**
	 * Example: with id 5, and only the second member ticked with appuserid 9 and type 1, this
	 * gives {"taskgroupid":5,"taskgroupusers":[{"appuserid":9,"type":1}]}. With none ticked, the
	 * array is empty. The member list must be non-null.
	 */
	public String toSendJson() {
		StringBuilder strBuilderGroup = new StringBuilder();
		strBuilderGroup.append("{\"taskgroupid\":");
		strBuilderGroup.append(getId());
		strBuilderGroup.append(",\"taskgroupusers\":[");
		boolean isFirst = true;
		for (int j = 0; j < getGroupuser().size(); ++j) {
			if (getGroupuser().get(j).isChecked()) {
				// isFirst puts a comma before every entry but the first, so there is neither a
				// leading nor a trailing comma.
				if (isFirst) {
					isFirst = false;
				} else {
					strBuilderGroup.append(",");
				}

				strBuilderGroup.append("{\"appuserid\":");
				strBuilderGroup.append(getGroupuser().get(j).getAppuserid());
				strBuilderGroup.append(",\"type\":");
				strBuilderGroup.append(getGroupuser().get(j).getType());
				strBuilderGroup.append("}");
			}
		}
		strBuilderGroup.append("]}");
		return strBuilderGroup.toString();
	}

}
