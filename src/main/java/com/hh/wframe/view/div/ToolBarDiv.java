/*
 * Toolbar with one button group, using a generated id that Tab.setToolbarId can reference; each
 * button is rendered when added, so later changes to it do not show.
 */
package com.hh.wframe.view.div;

import com.hh.wframe.view.Tag;
import com.hh.wframe.view.form.Button;

public class ToolBarDiv extends Tag {

	private StringBuilder group = new StringBuilder();

	public void add2Group(Button button) {
		group.append(button.getHtml());
	}

	@Override
	public String getHtml() {
		return "<div class=\"btn-toolbar\"" + getProps() + "><div class=\"btn-group\">" + group + "</div></div>";
	}
}
