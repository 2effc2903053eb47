// Stands in for the runtime utility library's com.brivavia.dorado.utils.codec.EscapeUtils (JavaScript-style unescape).
package com.brivavia.dorado.utils.codec;

public final class EscapeUtils {
	private EscapeUtils() {
	}

	/** Decodes %XX and %uXXXX; anything else, including a malformed sequence, is kept as is. */
	public static String unescape(String s) {
		if (s == null || s.indexOf('%') < 0) {
			return s;
		}
		StringBuffer sb = new StringBuffer(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '%') {
				if (i + 6 <= s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, 4)) {
					sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 3 <= s.length() && isHex(s, i + 1, 2)) {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int start, int len) {
		for (int i = start; i < start + len; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
