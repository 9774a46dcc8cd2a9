/*
 * Emits the callback's function definition, then a getJSON call that passes that callback by its
 * name.
 */
package com.hh.wframe.view.js;

/**
 * GET请求urlJs(一个JS表达式), 把JSON应答交给回调函数
 */
public class AjaxCallStmt {

	private String urlJs;
	private JsFun callback;

	public AjaxCallStmt(String urlJs, JsFun callback) {
		this.urlJs = urlJs;
		this.callback = callback;
	}

	public String getHtml() {
		return callback.getHtml() + "$.getJSON(" + urlJs + "," + callback.getFunName() + ")";
	}
}
