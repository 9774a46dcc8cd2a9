/*
 * Renders the optional label and then a text input styled as form-control.
 */
package com.hh.wframe.view.form;

public class TxtInput extends Input {

	@Override
	public String getHtml() {
		return getLabelHtml(null) + getInputHtml("text", "form-control", false);
	}
}
