/*
 * Builds JavaScript function source from a name, a parameter list and statements kept in the order
 * they were added.
 */
package com.hh.wframe.view.js;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 一个JavaScript函数: function name(params){stmts}
 */
public class JsFun {

	private String name;
	private String[] params;
	private List<String> stmts = new ArrayList<>();

	public JsFun(String name, String... params) {
		this.name = name;
		this.params = params;
	}

	public void addStmt(String stmt) {
		stmts.add(stmt);
	}

	public String getFunName() {
		return name;
	}

	public String getHtml() {
		// Params are joined with commas, so JsFun("f", "a", "b") starts "function f(a,b){".
		StringBuilder sb = new StringBuilder("function ").append(name).append("(").append(StringUtils.join(params, ",")).append("){\n");
		for (String stmt : stmts) {
			// Each statement gets a trailing semicolon and newline, so callers pass statements
			// without their own semicolon.
			sb.append(stmt).append(";\n");
		}
		return sb.append("}\n").toString();
	}
}
