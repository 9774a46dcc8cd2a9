/*
 * Builds a post form with its props and action on the form tag, followed by each added FormRow's
 * HTML in insertion order; rows are rendered only when getHtml runs.
 */
package com.hh.wframe.view.form;

import com.hh.wframe.view.Tag;

import java.util.ArrayList;
import java.util.List;

public class SimpleForm extends Tag {

	private String action;
	private List<FormRow> rows = new ArrayList<>();

	public void setAction(String action) {
		this.action = action;
	}

	public void add(FormRow row) {
		rows.add(row);
	}

	@Override
	public String getHtml() {
		StringBuilder sb = new StringBuilder("<form method=\"post\"").append(getProps()).append(attr("action", action)).append(">");
		for (FormRow row : rows) {
			sb.append(row.getHtml());
		}
		return sb.append("</form>").toString();
	}
}
