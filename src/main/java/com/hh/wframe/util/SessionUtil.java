/*
 * Reads and writes two servlet-session attributes, each keyed by the name of a SessionVarEnum
 * constant: the logged-in SessionUser and a code string. put2Session copies a login Usr record
 * into a new SessionUser and stores it under the user key.
 */
package com.hh.wframe.util;

import com.hh.wframe.core.SessionUser;
import com.hh.wframe.core.SessionVarEnum;
import com.hh.wframe.service.login.Usr;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

public class SessionUtil {

	/**
	 * getSession() creates a session when none exists, so a new visitor gets null here instead of
	 * an error.
	 */
	public static SessionUser getUser(HttpServletRequest request) {
		HttpSession session = request.getSession();
		return (SessionUser) session.getAttribute(SessionVarEnum.USER_VAR.name());
	}

	public static void setUser(HttpServletRequest request, SessionUser sUser) {
		HttpSession session = request.getSession();
		session.setAttribute(SessionVarEnum.USER_VAR.name(), sUser);
	}

	/**
	 * Invalidation drops every attribute, including both the user and the code.
	 */
	public static void endSession(HttpServletRequest request) {
		HttpSession session = request.getSession();
		session.invalidate();
	}

	public static void put2Session(HttpServletRequest request, Usr usr) {
		SessionUser sUser = new SessionUser();
		sUser.setId(usr.getId());
		sUser.setName(usr.getName());
		sUser.setPid(usr.getPid());
		String defaultRole = usr.getRole();
		sUser.setDefaultRole(defaultRole);
		// roles is comma-separated; split skips empty entries, so "a,,b" adds only a and b.
		for (String role : StringUtils.split(usr.getRoles(), ",")) {
			sUser.addRole(role);
		}
		setUser(request, sUser);
	}

	/**
	 * Returns null until setCode has stored a value in this session.
	 */
	public static String getCode(HttpServletRequest request) {
		HttpSession session = request.getSession();
		return (String) session.getAttribute(SessionVarEnum.CODE_VAR.name());
	}

	public static void setCode(HttpServletRequest request, String code) {
		HttpSession session = request.getSession();
		session.setAttribute(SessionVarEnum.CODE_VAR.name(), code);
	}

}
