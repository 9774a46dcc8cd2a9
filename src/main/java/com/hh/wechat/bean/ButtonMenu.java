/*
 * Mutable serializable bean for one menu button holding name, type, key and url, with child
 * buttons in sub_button forming a tree.
 */
package com.hh.wechat.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用菜单的按钮, sub_button为其二级菜单
 */
public class ButtonMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String key;
	private String url;
	/**
	 * Starts as an empty list so children can be added without a null check; setSub_button
	 * replaces it with the caller's list, including null.
	 */
	private List<ButtonMenu> sub_button = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<ButtonMenu> getSub_button() {
		return sub_button;
	}

	public void setSub_button(List<ButtonMenu> sub_button) {
		this.sub_button = sub_button;
	}
}
