/*
 * Collects CSS classes and inner markup into one div; unlike Tag it has no id, and with no classes
 * it renders class="".
 */
package com.hh.wframe.view.div;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ColDiv {

	private List<String> classes = new ArrayList<>();
	private StringBuilder html = new StringBuilder();

	public void addClass(String cls) {
		classes.add(cls);
	}

	public void addHtml(String html) {
		this.html.append(html);
	}

	public String getHtml() {
		return "<div class=\"" + StringUtils.join(classes, " ") + "\">" + html + "</div>";
	}
}
