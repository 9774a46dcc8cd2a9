/*
 * Renders the optional label and then a select element built from value-text pairs, marking the
 * option whose key equals the current value as selected.
 */
package com.hh.wframe.view.form;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelectBox extends Input {

	/**
	 * Defaults to true, so the select carries the required attribute unless it is cleared.
	 */
	private boolean required = true;
	/**
	 * LinkedHashMap keeps options in insertion order; adding an existing value replaces its text
	 * but keeps its position.
	 */
	private Map<String, String> options = new LinkedHashMap<>();

	public SelectBox() {
	}

	public SelectBox(String id) {
		super(id);
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void add(String value, String text) {
		options.put(value, text);
	}

	public void setSelected(String value) {
		this.value = value;
	}

	@Override
	public String getHtml() {
		StringBuilder sb = new StringBuilder(getLabelHtml(null));
		sb.append("<select class=\"form-control\"").append(getProps()).append(attr("name", name));
		sb.append(required ? " required" : "").append(disabled ? " disabled" : "").append(">");
		for (Map.Entry<String, String> o : options.entrySet()) {
			sb.append("<option").append(attr("value", o.getKey())).append(o.getKey().equals(value) ? " selected" : "");
			sb.append(">").append(escape(o.getValue())).append("</option>");
		}
		return sb.append("</select>").toString();
	}
}
