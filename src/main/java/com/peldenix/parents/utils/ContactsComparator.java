/*
 * Compares only the first character of each name, upper-cased, with a Chinese-locale Collator, so
 * names sharing a first character compare equal.
 */
package com.peldenix.parents.utils;

import com.peldenix.parents.contacts.ContactsBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** 联系人排序：按名字首字（中文按拼音）排序，没有名字的排在最后 */
public class ContactsComparator implements Comparator<ContactsBean> {
	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(ContactsBean lhs, ContactsBean rhs) {
		String l = firstChar(lhs.getName());
		String r = firstChar(rhs.getName());
		if (l.isEmpty() || r.isEmpty()) {
			// Both lengths are 0 or 1 here. An empty left with a non-empty right gives 1 - 0 = 1,
			// which moves the nameless contact later, and two empty names give 0.
			return r.length() - l.length();
		}
		return collator.compare(l, r);
	}

	private static String firstChar(String name) {
		return name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(Locale.ENGLISH);
	}
}
