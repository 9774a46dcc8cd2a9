/*
 * Renders a bootstrap-table element and builds JavaScript statements that act on it by id. The
 * constructor turns on search, pagination and click-to-select, and the setters add more data
 * attributes. getHtml writes only the header row from the column list; the rows come from dataUrl.
 */
package com.hh.wframe.view.bstab;

import com.hh.wframe.view.Tag;

import java.util.List;

/**
 * bootstrap-table, 数据来自dataUrl: {"total":n,"rows":[...]}
 */
public class Tab extends Tag {

	private List<AbsTh> thList;

	public Tab(String id) {
		super(id);
		addProp("data-toggle", "table");
		addProp("data-search", "true");
		addProp("data-pagination", "true");
		addProp("data-click-to-select", "true");
	}

	public void setServerPagination(boolean server) {
		addProp("data-side-pagination", server ? "server" : "client");
	}

	public void setDataUrl(String url) {
		addProp("data-url", url);
	}

	/**
	 * Must be set before getHtml, which iterates this list.
	 */
	public void setThList(List<AbsTh> thList) {
		this.thList = thList;
	}

	public void setToolbarId(String toolbarId) {
		// data-toolbar takes a CSS selector, hence the leading #.
		addProp("data-toolbar", "#" + toolbarId);
	}

	public String getRefreshJsStmt(String url) {
		return getRefreshJsStmt(id, url);
	}

	/**
	 * The url goes inside single quotes as given, so it must not contain a single quote.
	 */
	public static String getRefreshJsStmt(String tableId, String url) {
		return "$('#" + tableId + "').bootstrapTable('refresh',{url:'" + url + "'})";
	}

	/** 选中的行放入变量var */
	public String getSelectRowJsStmt(String var) {
		return "var " + var + " = $('#" + id + "').bootstrapTable('getSelections')";
	}

	/** 选中行的id, 逗号分隔, 放入变量var */
	public String getSelectIdsStmt(String var) {
		// With selected rows of id 3 and 7 the variable holds "3,7", the comma-separated form
		// LoginService.del splits.
		return "var " + var + " = $.map($('#" + id + "').bootstrapTable('getSelections'),function(r){return r.id}).join(',')";
	}

	@Override
	public String getHtml() {
		StringBuilder sb = new StringBuilder("<table").append(getProps()).append("><thead><tr>");
		for (AbsTh th : thList) {
			sb.append(th.getHtml());
		}
		return sb.append("</tr></thead></table>").toString();
	}
}
