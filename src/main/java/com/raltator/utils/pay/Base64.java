/*
 * Wraps Android's Base64 with NO_WRAP, so encoded strings contain no line breaks.
 */
package com.raltator.utils.pay;

public class Base64 {

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
