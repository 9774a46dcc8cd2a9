/*
 * Header cell for a bootstrap-table column, bound to a data field, with the title left to
 * subclasses.
 */
package com.hh.wframe.view.bstab;

import com.hh.wframe.view.Tag;

/**
 * bootstrap-table的列
 */
public abstract class AbsTh extends Tag {

	public AbsTh(String field) {
		// No id, so only data attributes are rendered.
		super(null);
		addProp("data-field", field);
	}

	@Override
	public String getHtml() {
		return "<th" + getProps() + ">" + getTitle() + "</th>";
	}

	protected abstract String getTitle();
}
