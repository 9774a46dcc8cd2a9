/*
 * Ordinary column header with an escaped title and optional sorting, formatter and alignment
 * attributes.
 */
package com.hh.wframe.view.bstab;

public class Th extends AbsTh {

	private String value = "";

	public Th(String field) {
		super(field);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSortable(boolean sortable) {
		// Writes the literal "true" or "false".
		addProp("data-sortable", sortable + "");
	}

	public void setFormatName(String jsFunName) {
		// Takes the name of a JavaScript function defined on the page.
		addProp("data-formatter", jsFunName);
	}

	public void setAlign(AlighType align) {
		addProp("data-align", align.name());
	}

	@Override
	protected String getTitle() {
		return escape(value);
	}
}
