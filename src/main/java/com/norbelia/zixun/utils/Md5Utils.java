/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.norbelia.zixun.utils;

import java.security.MessageDigest;

public class Md5Utils {

	// 32位小写 MD5
	public static String encodeBy32BitMD5(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned and %02x pads it to two digits: -1
				// gives "ff" and 5 gives "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null source also ends up here, because its NullPointerException is wrapped too.
			throw new RuntimeException(e);
		}
	}
}
