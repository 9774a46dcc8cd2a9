/*
 * Base for HTML element builders: subclasses render in getHtml and use getProps for the id plus
 * the added attributes in insertion order. The no-arg constructor assigns a generated id hh_N, and
 * passing null suppresses the id attribute.
 */
package com.hh.wframe.view;

import com.hh.wframe.util.ReqUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 页面元素的基类: id(为null时不输出)和其余属性
 */
public abstract class Tag {

	protected String id;

	private Map<String, String> props = new LinkedHashMap<>();

	public Tag() {
		this("hh_" + ReqUtil.getId());
	}

	public Tag(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void addProp(String name, String value) {
		// Re-adding a name replaces its value but keeps its first position; a null value leaves it
		// out of the output.
		props.put(name, value);
	}

	/** 形如 id="x" a="b", 开头有空格 */
	protected String getProps() {
		StringBuilder sb = new StringBuilder(attr("id", id));
		for (Map.Entry<String, String> p : props.entrySet()) {
			sb.append(attr(p.getKey(), p.getValue()));
		}
		return sb.toString();
	}

	public static String attr(String name, String value) {
		// attr("a", "x\"y") gives ' a="x&quot;y"'.
		return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
	}

	public static String escape(String text) {
		return StringEscapeUtils.escapeHtml4(text);
	}

	public abstract String getHtml();
}
