/*
 * Renders a checkbox input and then its label inside a form-check div, ticked when checked is set.
 */
package com.hh.wframe.view.form;

public class CheckInput extends Input {

	private boolean checked;

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String getHtml() {
		return "<div class=\"form-check\">" + getInputHtml("checkbox", "form-check-input", checked)
				+ getLabelHtml("form-check-label") + "</div>";
	}
}
