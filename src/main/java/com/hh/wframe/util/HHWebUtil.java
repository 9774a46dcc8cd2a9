/*
 * Static helpers for handlers: the context path stored once by Dispatcher for building links, the
 * JSON reply format, plain text output, and reading bootstrap-table paging parameters into a
 * DbQuery.
 */
package com.hh.wframe.util;

import com.hh.frame.common.util.LM;
import com.hh.wframe.core.bean.DbQuery;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class HHWebUtil {

	private static String context = "";

	public static void setContext(String contextPath) {
		context = trimContext(contextPath);
	}

	public static String getContext() {
		return context;
	}

	/** 去掉末尾的/, 根路径为"" */
	public static String trimContext(String contextPath) {
		// "/app/" becomes "/app", and "/" or null become "", so paths are appended as context +
		// "/x".
		return StringUtils.removeEnd(StringUtils.defaultString(contextPath), "/");
	}

	public static void writeSucJson(HttpServletResponse resp, String msg) {
		writeJson(resp, true, msg, null);
	}

	public static void writeErrorJson(HttpServletResponse resp, String msg) {
		writeJson(resp, false, msg, null);
	}

	public static void writeSucReloadJson(HttpServletResponse resp, String url) {
		// Success with a null msg, giving {"success":true,"msg":null,"url":"..."}.
		writeJson(resp, true, null, url);
	}

	/** hh.js读取的应答: {"success":true|false,"msg":"...","url":"..."} */
	private static void writeJson(HttpServletResponse resp, boolean success, String msg, String url) {
		// Set before getWriter is called so the charset applies to the writer.
		resp.setContentType("application/json;charset=UTF-8");
		try {
			writeText(resp, "{\"success\":" + success + ",\"msg\":" + JsonUtil.toJson(msg) + ",\"url\":" + JsonUtil.toJson(url) + "}");
		} catch (IOException e) {
			// Write failures are logged and swallowed, so callers need not handle IOException.
			LM.error(LM.Model.WEB.name(), e);
		}
	}

	public static void writeText(HttpServletResponse resp, String text) throws IOException {
		resp.getWriter().write(text);
	}

	/**
	 * Writes the text unchanged under the current content type, logging any IOException instead of
	 * throwing it.
	 */
	public static void writeErrorTxt(HttpServletResponse resp, String text) {
		try {
			writeText(resp, text);
		} catch (IOException e) {
			LM.error(LM.Model.WEB.name(), e);
		}
	}

	/** bootstrap-table的服务端分页参数: search, sort, order, offset, limit */
	public static DbQuery getDbQuery(HttpServletRequest request) {
		DbQuery q = new DbQuery();
		q.setSearch(request.getParameter("search"));
		q.setSort(request.getParameter("sort"));
		q.setOrder(request.getParameter("order"));
		// toInt gives 0 for missing or non-numeric values, so limit 0 means no limit clause and
		// offset 0 starts at the first row.
		q.setOffset(NumberUtils.toInt(request.getParameter("offset")));
		q.setLimit(NumberUtils.toInt(request.getParameter("limit")));
		return q;
	}
}
