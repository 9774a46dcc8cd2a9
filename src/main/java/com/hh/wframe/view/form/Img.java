/*
 * Builds an img tag whose title, onclick and src setters store props, which getProps writes out at
 * render time.
 */
package com.hh.wframe.view.form;

import com.hh.wframe.view.Tag;

public class Img extends Tag {

	public Img() {
	}

	public Img(String id) {
		super(id);
	}

	public void setTitle(String title) {
		addProp("title", title);
	}

	public void setOnClick(String js) {
		addProp("onclick", js);
	}

	public void setSrc(String src) {
		addProp("src", src);
	}

	@Override
	public String getHtml() {
		return "<img" + getProps() + ">";
	}
}
