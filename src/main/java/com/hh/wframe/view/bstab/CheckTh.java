/*
 * Column of row checkboxes with an empty title, bound to the given field.
 */
package com.hh.wframe.view.bstab;

/**
 * 复选框列
 */
public class CheckTh extends AbsTh {

	public CheckTh(String field) {
		super(field);
		addProp("data-checkbox", "true");
	}

	@Override
	protected String getTitle() {
		return "";
	}
}
