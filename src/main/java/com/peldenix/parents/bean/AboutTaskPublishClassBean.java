/*
 * Carries three string lists used when choosing classes for publishing a task, with plain
 * accessors and a toString.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

public class AboutTaskPublishClassBean implements Serializable {

	private static final long serialVersionUID = -2515406844773140771L;

	/**
	 * The setters assign without this because these fields start with a capital letter and so
	 * differ from the lower-case parameters. Nothing here keeps the three lists the same length.
	 */
	private List<String> ClassNames;
	private List<String> ClassCounts;
	private List<String> Classchoose;

	public List<String> getClassNames() {
		return ClassNames;
	}

	public void setClassNames(List<String> classNames) {
		ClassNames = classNames;
	}

	public List<String> getClassCounts() {
		return ClassCounts;
	}

	public void setClassCounts(List<String> classCounts) {
		ClassCounts = classCounts;
	}

	public List<String> getClasschoose() {
		return Classchoose;
	}

	public void setClasschoose(List<String> classchoose) {
		Classchoose = classchoose;
	}

	@Override
	public String toString() {
		return "AboutTaskPublishClassBean [ClassNames=" + ClassNames
				+ ", ClassCounts=" + ClassCounts + ", Classchoose="
				+ Classchoose + "]";
	}

}
