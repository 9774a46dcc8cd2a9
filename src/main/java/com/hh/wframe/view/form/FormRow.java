/*
 * Collects tags into one form-group div and renders each added item's HTML in the order it was
 * added.
 */
package com.hh.wframe.view.form;

import com.hh.wframe.view.Tag;

import java.util.ArrayList;
import java.util.List;

public class FormRow {

	private List<Tag> items = new ArrayList<>();

	public void add(Tag item) {
		items.add(item);
	}

	public String getHtml() {
		StringBuilder sb = new StringBuilder("<div class=\"form-group\">");
		for (Tag item : items) {
			sb.append(item.getHtml());
		}
		return sb.append("</div>").toString();
	}
}
