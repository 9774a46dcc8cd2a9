/*
 * Bootstrap card whose header and body markup go in unescaped; both default to empty, and a null
 * id means no id attribute.
 */
package com.hh.wframe.view.div;

import com.hh.wframe.view.Tag;

public class CardDiv extends Tag {

	private String headerHtml = "";
	private String bodyHtml = "";

	public CardDiv(String id) {
		super(id);
	}

	public void setHeaderHtml(String headerHtml) {
		this.headerHtml = headerHtml;
	}

	public void setBodyHtml(String bodyHtml) {
		this.bodyHtml = bodyHtml;
	}

	@Override
	public String getHtml() {
		return "<div class=\"card\"" + getProps() + "><div class=\"card-header\">" + headerHtml + "</div><div class=\"card-body\">"
				+ bodyHtml + "</div></div>";
	}
}
