// Stands in for the runtime utility library's com.brivavia.dorado.utils.codec.Encrypt (a simple reversible keyed cipher).
package com.brivavia.dorado.utils.codec;

public final class Encrypt {
	private Encrypt() {
	}

	// Each char's low byte is XORed with a running key fed by the cipher text, so surrogates stay
	// surrogates and the result survives UTF-8.
	public static String encode(String s, int key1, int key2) {
		StringBuffer sb = new StringBuffer(s.length());
		int k = key1;
		for (int i = 0; i < s.length(); i++) {
			char c = (char) (s.charAt(i) ^ (k & 0xFF));
			sb.append(c);
			k = (c + k) * key1 + key2;
		}
		return sb.toString();
	}

	public static String decode(String s, int key1, int key2) {
		StringBuffer sb = new StringBuffer(s.length());
		int k = key1;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append((char) (c ^ (k & 0xFF)));
			k = (c + k) * key1 + key2;
		}
		return sb.toString();
	}
}
