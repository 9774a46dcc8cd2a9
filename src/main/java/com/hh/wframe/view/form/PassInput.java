/*
 * Renders the optional label and then a password input styled as form-control.
 */
package com.hh.wframe.view.form;

public class PassInput extends Input {

	@Override
	public String getHtml() {
		return getLabelHtml(null) + getInputHtml("password", "form-control", false);
	}
}
