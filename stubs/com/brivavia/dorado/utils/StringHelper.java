// Stands in for the runtime utility library's com.brivavia.dorado.utils.StringHelper.
package com.brivavia.dorado.utils;

import java.util.ArrayList;
import java.util.List;

public final class StringHelper {
	private StringHelper() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static String validate(String s) {
		return (s == null) ? "" : s;
	}

	public static String toValidString(Object o) {
		return (o == null) ? "" : o.toString();
	}

	/** Splits on the literal separator, keeping empty tokens; null gives an empty array. */
	public static String[] split(String s, String separator) {
		if (s == null) {
			return new String[0];
		}
		List tokens = new ArrayList();
		int start = 0;
		int pos;
		while ((pos = s.indexOf(separator, start)) >= 0) {
			tokens.add(s.substring(start, pos));
			start = pos + separator.length();
		}
		tokens.add(s.substring(start));
		return (String[]) tokens.toArray(new String[tokens.size()]);
	}
}
