/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;

public class InterestBean implements Serializable{

	private static final long serialVersionUID = 4110945819431261521L;
}
