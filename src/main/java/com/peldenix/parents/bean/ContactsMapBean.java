/*
 * Holds contacts keyed by a String; serializing it works only if the map set here and every
 * ContactsBean in it are serializable.
 */
package com.peldenix.parents.bean;

import com.peldenix.parents.contacts.ContactsBean;

import java.io.Serializable;
import java.util.Map;

public class ContactsMapBean implements Serializable {

	private static final long serialVersionUID = -362580914769279903L;

	private Map<String, ContactsBean> contacts;

	public Map<String, ContactsBean> getContacts() {
		return contacts;
	}

	public void setContacts(Map<String, ContactsBean> contacts) {
		this.contacts = contacts;
	}

}
