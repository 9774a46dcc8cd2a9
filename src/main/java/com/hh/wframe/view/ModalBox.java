/*
 * Builds JavaScript call text for the modal helpers; getOpenFun("'/a'", "'T'") returns
 * hhModalOpen('/a','T').
 */
package com.hh.wframe.view;

/**
 * 模态框, 函数见wlib/hh/hh.js
 */
public class ModalBox {

	public static final String CLOSE = "hhModalClose";

	/** 把url的内容载入模态框并打开, 参数都是JS表达式 */
	public static String getOpenFun(String urlJs, String titleJs) {
		return "hhModalOpen(" + urlJs + "," + titleJs + ")";
	}
}
