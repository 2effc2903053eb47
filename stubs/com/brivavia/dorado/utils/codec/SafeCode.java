// Stands in for the runtime utility library's com.brivavia.dorado.utils.codec.SafeCode (printable reversible encoding: hex of UTF-8).
package com.brivavia.dorado.utils.codec;

import java.io.UnsupportedEncodingException;

public final class SafeCode {
	private static final String HEX = "0123456789ABCDEF";

	private SafeCode() {
	}

	public static String encode(String s) throws UnsupportedEncodingException {
		byte[] bytes = s.getBytes("UTF-8");
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			sb.append(HEX.charAt((bytes[i] >> 4) & 0xF)).append(HEX.charAt(bytes[i] & 0xF));
		}
		return sb.toString();
	}

	public static String decode(String s) throws UnsupportedEncodingException {
		if (s.length() % 2 != 0) {
			throw new IllegalArgumentException("Invalid code: " + s);
		}
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(bytes, "UTF-8");
	}
}
