/*
 * Records one parent identity with names, school and child ids, a code string and a deletion flag,
 * as a mutable serializable record. Accessors store and return values unchanged, so int fields
 * read 0 and strings null until set.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

/**
 * 小忆帮里——家长的身份标识bean
 * 
 * */
public class ParentIdentifyBean implements Serializable{

	private static final long serialVersionUID = 4627814074434427416L;

	private int allowDels; // 家长身份信息：0不允许删除，1允许删除
	private String displayName;
	private String studentname;
	/**
	 * An int here, while AboutNewClassBean keeps its school_id as a String, so passing values
	 * between them needs a conversion.
	 */
	private int schoolId;
	private String schoolName;
	private int childId;
	/**
	 * Keep the field, getter and setter spellings as they stand; the accessor names follow this
	 * field name letter for letter.
	 */
	private String lnviteCode;
	private int parentId;
	private int parnentIdentityid;// 用户身份

	public int getAllowDels() {
		return allowDels;
	}

	public void setAllowDels(int allowDels) {
		this.allowDels = allowDels;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getChildId() {
		return childId;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	public String getLnviteCode() {
		return lnviteCode;
	}

	public void setLnviteCode(String lnviteCode) {
		this.lnviteCode = lnviteCode;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getParnentIdentityid() {
		return parnentIdentityid;
	}

	public void setParnentIdentityid(int parnentIdentityid) {
		this.parnentIdentityid = parnentIdentityid;
	}

	@Override
	public String toString() {
		// Prints the prefix ParentIdentityBean, not the class name, so search logs for that text.
		return "ParentIdentityBean [allowDels=" + allowDels + ", displayName="
				+ displayName + ", studentname=" + studentname + ", schoolId="
				+ schoolId + ", schoolName=" + schoolName + ", childId="
				+ childId + ", lnviteCode=" + lnviteCode + ", parentId="
				+ parentId + ", parnentIdentityid=" + parnentIdentityid + "]";
	}

}
