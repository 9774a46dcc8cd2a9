/*
 * Lists each page library with the paths of its stylesheet and script, exposed as public final
 * fields; entries that have only a script pass null for css.
 */
package com.hh.wframe.wlib;

/**
 * 页面用到的库: css和js的路径(不含context)
 */
public enum LibType {
	jquery(null, "/webjars/jquery/3.7.1/jquery.min.js"),
	bootstrap("/webjars/bootstrap/4.6.2/css/bootstrap.min.css", "/webjars/bootstrap/4.6.2/js/bootstrap.bundle.min.js"),
	jquery_form(null, "/webjars/jquery-form/4.3.0/dist/jquery.form.min.js"),
	hh(null, "/wlib/hh/hh.js"),
	bootstarp_table("/webjars/bootstrap-table/1.22.1/dist/bootstrap-table.min.css",
			"/webjars/bootstrap-table/1.22.1/dist/bootstrap-table.min.js");

	public final String css;
	public final String js;

	LibType(String css, String js) {
		this.css = css;
		this.js = js;
	}
}
