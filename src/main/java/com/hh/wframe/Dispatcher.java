/*
 * Servlet that routes each request to a handler group class named by the group init-param. init
 * sets the web directory, loads system parameters and records the context path before it resolves
 * the class. service takes the method name from the __hh request parameter or the method
 * init-param. It creates a fresh WebGroup, injects the request and response, and invokes that
 * public no-arg method by reflection. It then renders any Html the method stored in the html
 * request attribute, with the optional sideMenu attribute.
 */
package com.hh.wframe;

import com.hh.wframe.util.ConfigUtil;
import com.hh.wframe.util.HHWebUtil;
import com.hh.wframe.view.Html;
import com.hh.wframe.view.sidemenu.SideMenu;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 按web.xml的init-param把请求分发给处理组: group为类名, method为默认方法, 参数__hh指定要调用的方法
 */
public class Dispatcher extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private Class<?> group;

	@Override
	public void init() throws ServletException {
		// Must run before loadParam, which reads etc/sys.properties relative to this directory; a
		// null real path leaves the default directory in place.
		ConfigUtil.setWebDir(getServletContext().getRealPath("/"));
		ConfigUtil.loadParam();
		HHWebUtil.setContext(getServletContext().getContextPath());
		try {
			group = Class.forName(getInitParameter("group"));
		} catch (ClassNotFoundException e) {
			throw new ServletException(e);
		}
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		req.setCharacterEncoding("UTF-8");
		resp.setCharacterEncoding("UTF-8");
		resp.setContentType("text/html;charset=UTF-8");
		String method = req.getParameter("__hh");
		if (method == null) {
			method = getInitParameter("method");
		}
		try {
			// A new instance per request keeps instance fields apart between requests; the class
			// must be a WebGroup with a public no-arg constructor.
			WebGroup g = (WebGroup) group.newInstance();
			g.request = req;
			g.response = resp;
			// Only public methods without parameters match, inherited ones included; for example,
			// __hh=uploadLic calls uploadLic().
			group.getMethod(method).invoke(g);
		} catch (InvocationTargetException e) {
			// Unwraps the handler's own exception so the container sees the real cause.
			throw new ServletException(e.getCause());
		} catch (ReflectiveOperationException e) {
			// A missing method or failed instantiation becomes a 404 with the method name as the
			// message.
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, method);
			return;
		}
		// Handlers that write JSON themselves set no html attribute, so nothing more is written.
		Object html = req.getAttribute("html");
		if (html instanceof Html) {
			resp.getWriter().write(((Html) html).getHtml((SideMenu) req.getAttribute("sideMenu")));
		}
	}
}
