/*
 * Base for request handlers: Dispatcher fills request and response before calling a method, and
 * subclasses read required parameters and hand back a page.
 */
package com.hh.wframe;

import com.hh.wframe.view.Html;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 页面处理组的基类，Dispatcher为每个请求新建一个实例
 */
public abstract class WebGroup {

	protected HttpServletRequest request;

	protected HttpServletResponse response;

	protected String getParam(String name) throws Exception {
		String v = request.getParameter(name);
		// Null, empty or whitespace-only values fail; otherwise the trimmed value is returned.
		if (StringUtils.isBlank(v)) {
			throw new Exception("参数" + name + "值为空");
		}
		return v.trim();
	}

	protected void setHtml(Html html) {
		request.setAttribute("html", html);
	}
}
