/*
 * Builds the side menu for the admin and user-management pages. The two menus differ only in the
 * path of the user entry. The password entry opens a modal on the user_self handler for the
 * current user's id.
 */
package com.hh.wframe.util;

import com.hh.wframe.core.SessionUser;
import com.hh.wframe.view.ModalBox;
import com.hh.wframe.view.sidemenu.SideMenu;

public class AdminMenuUtil {

	public static SideMenu getAdminSideMenu(String activeId, SessionUser user) {
		return getSideMenu("/admin", activeId, user);
	}

	public static SideMenu getUserMgrSideMenu(String activeId, SessionUser user) {
		return getSideMenu("/usr_mgr", activeId, user);
	}

	private static SideMenu getSideMenu(String path, String activeId, SessionUser user) {
		String context = HHWebUtil.getContext();
		SideMenu menu = new SideMenu(activeId);
		menu.add("m_user", "用户管理", context + path + "?__hh=showUser");
		// The URL and title are wrapped in single quotes because getOpenFun takes JavaScript
		// expressions.
		menu.add("m_pass", "修改密码", "javascript:" + ModalBox.getOpenFun(
				"'" + context + "/user_self?__hh=showUserSelftUpdateUserPass&id=" + user.getId() + "'", "'修改密码'"));
		return menu;
	}
}
