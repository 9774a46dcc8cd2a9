/*
 * Appends nav links to a buffer as they are added and wraps them in a narrow left column of
 * stacked pills.
 */
package com.hh.wframe.view.sidemenu;

import com.hh.wframe.view.Tag;

/**
 * 页面左侧的菜单
 */
public class SideMenu {

	private String activeId;
	private StringBuilder items = new StringBuilder();

	public SideMenu(String activeId) {
		this.activeId = activeId;
	}

	public void add(String id, String text, String href) {
		// Only the link whose id equals activeId gets the active class; a null id makes equals
		// throw.
		items.append("<a class=\"nav-link").append(id.equals(activeId) ? " active" : "").append("\"").append(Tag.attr("id", id))
				.append(Tag.attr("href", href)).append(">").append(Tag.escape(text)).append("</a>");
	}

	public String getHtml() {
		return "<div class=\"col-2 border-right\"><nav class=\"nav nav-pills flex-column\">" + items + "</nav></div>";
	}
}
