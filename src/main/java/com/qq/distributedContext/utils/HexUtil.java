package com.qq.distributedContext.utils;

/**
 * 字节数组与十六进制文本的转换。
 *
 */
public final class HexUtil {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	private HexUtil() {
	}

	/**
	 * Two upper-case hex digits a byte, no separators.
	 */
	public static String bytes2HexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The & 0x0F masks off sign extension, so byte 0xF0 gives "F0" rather than an index
			// below zero.
			sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}
}
