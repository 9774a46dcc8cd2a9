/*
 * A serializable bean that holds an int id, a name, an int pid, a default role and a set of role
 * strings, each set and read through plain accessors.
 */
package com.hh.wframe.core;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class SessionUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int pid;
	private String defaultRole;
	/**
	 * Because this is a LinkedHashSet, addRole keeps the first-added order and drops a duplicate.
	 * getRoleSet hands out this same set, so changes made through it reach this object.
	 */
	private Set<String> roleSet = new LinkedHashSet<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getDefaultRole() {
		return defaultRole;
	}

	public void setDefaultRole(String defaultRole) {
		this.defaultRole = defaultRole;
	}

	public void addRole(String role) {
		roleSet.add(role);
	}

	public Set<String> getRoleSet() {
		return roleSet;
	}
}
