// Stand-in for the maker's com.hh.frame library (not served): random digit strings.
package com.hh.frame.common.util;

import java.security.SecureRandom;

public class RandomUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String getNumStr(int len, boolean numOnly) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
