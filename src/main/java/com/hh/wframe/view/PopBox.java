package com.hh.wframe.view;

/**
 * 提示框, 函数见wlib/hh/hh.js
 */
public class PopBox {

	/** 显示JSON应答的msg */
	public static final String FUN_POP = "hhPop";

	/** 显示一条错误信息 */
	public static final String FUN_ERROR = "hhError";

	/** 成功时转到应答的url, 否则显示其msg */
	public static final String FUN_RELOAD = "hhReload";
}
