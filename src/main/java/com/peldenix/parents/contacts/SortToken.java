/*
 * Three spelling fields for one name, each starting empty rather than null.
 */
package com.peldenix.parents.contacts;

public class SortToken {
	public String simpleSpell = "";// 简拼
	public String wholeSpell = "";// 全拼
	public String chName = ""; //中文
}
