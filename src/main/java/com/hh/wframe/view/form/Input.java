/*
 * Holds the name, label, value and disabled state shared by form inputs, and gives subclasses two
 * render helpers: one for a label bound to the element id, and one for an input tag of a given
 * type and class.
 */
package com.hh.wframe.view.form;

import com.hh.wframe.view.Tag;

/**
 * 表单输入项的基类
 */
public abstract class Input extends Tag {

	protected String name;
	protected String label;
	protected String value;
	protected boolean disabled;

	public Input() {
	}

	public Input(String id) {
		super(id);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	protected String getLabelHtml(String cls) {
		// A null label gives an empty string, so no label element is written.
		return label == null ? "" : "<label" + attr("class", cls) + attr("for", id) + ">" + escape(label) + "</label>";
	}

	protected String getInputHtml(String type, String cls, boolean checked) {
		return "<input" + attr("type", type) + attr("class", cls) + getProps() + attr("name", name) + attr("value", value)
				+ (checked ? " checked" : "") + (disabled ? " disabled" : "") + ">";
	}
}
