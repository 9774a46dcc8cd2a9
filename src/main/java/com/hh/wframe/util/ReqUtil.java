/*
 * Counter shared by the whole process for generated element ids, safe across threads; the first id
 * is 1.
 */
package com.hh.wframe.util;

import java.util.concurrent.atomic.AtomicInteger;

public class ReqUtil {

	private static final AtomicInteger ID = new AtomicInteger();

	/** 页面元素用的唯一编号 */
	public static int getId() {
		return ID.incrementAndGet();
	}
}
