/*
 * Generic button with an escaped label and type button, so it does not submit a form by itself;
 * its classes start as btn, btn-primary and form-control.
 */
package com.hh.wframe.view.form;

import com.hh.wframe.view.Tag;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class Button extends Tag {

	/**
	 * The set keeps order and ignores duplicate classes.
	 */
	private Set<String> classes = new LinkedHashSet<>(Arrays.asList("btn", "btn-primary", "form-control"));
	private String value = "";

	/**
	 * Gets a generated hh_N id.
	 */
	public Button() {
	}

	public Button(String id) {
		super(id);
	}

	public void addClass(String cls) {
		classes.add(cls);
	}

	public void removeClass(String cls) {
		classes.remove(cls);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOnclick(String js) {
		addProp("onclick", js);
	}

	@Override
	public String getHtml() {
		return "<button type=\"button\"" + attr("class", StringUtils.join(classes, " ")) + getProps() + ">" + escape(value) + "</button>";
	}
}
