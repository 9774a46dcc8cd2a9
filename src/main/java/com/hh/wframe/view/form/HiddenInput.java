/*
 * Renders a hidden input with no class that is never checked.
 */
package com.hh.wframe.view.form;

public class HiddenInput extends Input {

	@Override
	public String getHtml() {
		return getInputHtml("hidden", null, false);
	}
}
