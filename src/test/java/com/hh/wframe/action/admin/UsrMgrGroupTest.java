/*
 * Drives user management through the /admin, /usr_mgr and /user_self servlets, logged in as admin
 * before each test. Users are created with the addOrUpdateUsr action and read back through
 * LoginService to check the stored fields, such as the MD5 of the password and the comma-joined
 * roles. Tests cover search, sort and paging, role choices limited to the session user's roles,
 * role updates refused while a sub-user still holds the role, enabling, deleting a user with
 * everyone created under it, and changing one's own password.
 */
package com.hh.wframe.action.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hh.frame.common.util.EncryptUtil;
import com.hh.wframe.WebTest;
import com.hh.wframe.service.login.LoginService;
import com.hh.wframe.service.login.Usr;
import com.hh.wframe.util.SessionUtil;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class UsrMgrGroupTest extends WebTest {

	@Before
	public void loginAdmin() throws Exception {
		login("admin");
	}

	/**
	 * Returns the stored row, or null when no user has that name, as delUsrTakesAllDescendants
	 * expects.
	 */
	private Usr get(String name) throws Exception {
		return new LoginService(null).get(name);
	}

	/**
	 * The password is always p_ plus the name so its MD5 can be checked. The roles parameter is
	 * added only when roles are given, so a call without them sends no roles at all.
	 */
	private String add(String name, String role, String... roles) throws Exception {
		MockHttpServletRequest req = request("/admin", "__hh", "addOrUpdateUsr", "name", name, "pass", "p_" + name, "role", role);
		if (roles.length > 0) {
			req.addParameter("roles", roles);
		}
		return call(req);
	}

	@Test
	public void showUserHasMenuToolbarAndTable() throws Exception {
		String page = call("/admin");
		assertTrue(page.contains("<h4>用户管理</h4>") && page.contains("class=\"nav-link active\" id=\"m_user\""));
		// The ampersand appears as &amp; because the page HTML-escapes the link.
		assertTrue(page.contains("/user_self?__hh=showUserSelftUpdateUserPass&amp;id=0"));
		assertTrue(page.contains(">添加</button>") && page.contains(">删除</button>") && page.contains("id=\"hh_confirm\""));
		assertTrue(page.contains("<table id=\"usr_tab\"") && page.contains("data-url=\"/admin?__hh=getJsonUsr\""));
		assertTrue(page.contains(">默认角色</th>") && page.contains(">全部角色</th>") && page.contains("data-formatter=\"opeformatter\""));
	}

	@Test
	public void addUserThenListIt() throws Exception {
		assertTrue(add("u1", "USR_MGR", "USR_MGR").contains("\"success\":true"));
		Usr u1 = get("u1");
		assertEquals(EncryptUtil.md5("p_u1"), u1.getPass());
		assertEquals(0, u1.getPid());
		// Roles come from the roles parameter; role is the default role, as getRole shows in the
		// update test.
		assertEquals("USR_MGR", u1.getRoles());
		assertTrue(u1.getEnabled());
		// Adding a name that already exists is refused.
		assertTrue(add("u1", "USR_MGR").contains("u1已经存在！"));

		add("u2", "ADMIN", "ADMIN", "USR_MGR");
		add("x3", "ADMIN");
		// With no roles parameter, the stored roles equal the role parameter: x3 gets ADMIN.
		assertEquals("ADMIN", get("x3").getRoles());
		// The search u matches u1 and u2 but not x3, giving a total of 2. Sorted by name
		// descending with limit 1, the one row is u2, so u1 must be absent.
		String json = call("/admin", "__hh", "getJsonUsr", "search", "u", "sort", "name", "order", "desc", "offset", "0", "limit", "1");
		assertTrue(json, json.startsWith("{\"total\":2,\"rows\":[{\"id\":") && json.contains("\"name\":\"u2\",\"pass\":"));
		assertTrue(json, json.contains("\"enabled\":true,\"auth_plugin\":null}]}") && !json.contains("\"u1\""));
	}

	@Test
	public void addFormOffersOnlyTheSessionUsersRoles() throws Exception {
		assertTrue(call("/admin", "__hh", "showAddUsr").contains("value=\"ADMIN\""));
		add("m1", "USR_MGR", "USR_MGR");
		// m1 holds only USR_MGR, so its form must not offer ADMIN, and the form posts to usr_mgr.
		login("m1");
		String form = call("/usr_mgr", "__hh", "showAddUsr");
		assertTrue(form.contains("name=\"roles\" value=\"USR_MGR\"") && !form.contains("value=\"ADMIN\""));
		assertTrue(form.contains("action=\"usr_mgr?__hh=addOrUpdateUsr\"") && form.contains("<option value=\"LDAP\">LDAP</option>"));
	}

	@Test
	public void updateRolesUnlessASubUserHasThem() throws Exception {
		add("m1", "ADMIN", "ADMIN", "USR_MGR");
		String id = get("m1").getId() + "";
		assertTrue(call("/admin", "__hh", "showUpdateRole", "id", id).contains("value=\"USR_MGR\" checked"));
		// A non-numeric id shows the NumberFormatException message, HTML-escaped.
		assertTrue(call("/admin", "__hh", "showUpdateRole", "id", "a<b").contains("<p>For input string: &quot;a&lt;b&quot;</p>"));
		login("m1");
		// c1 is created while m1 is logged in, which makes c1 a sub-user of m1 that holds USR_MGR.
		add("c1", "USR_MGR", "USR_MGR");
		login("admin");

		// Dropping USR_MGR from m1 is refused because c1 still has it, and m1's roles stay
		// unchanged.
		String answer = call("/admin", "__hh", "addOrUpdateUsr", "id", id, "role", "ADMIN", "roles", "ADMIN");
		assertTrue(answer, answer.contains("角色[用户管理员] 被其子用户[c1]引用"));
		assertEquals("ADMIN,USR_MGR", get("m1").getRoles());

		// The answer is success: the default role becomes USR_MGR and the auth plugin LDAP, while
		// the stored roles still read ADMIN,USR_MGR. With no pass parameter the password is kept.
		assertTrue(call("/admin", "__hh", "addOrUpdateUsr", "id", id, "role", "USR_MGR", "roles", "ADMIN", "authPlugin", "LDAP").contains("操作成功"));
		Usr m1 = get("m1");
		assertEquals("ADMIN,USR_MGR", m1.getRoles());
		assertEquals("USR_MGR", m1.getRole());
		assertEquals("LDAP", m1.getAuthPlugin());
		assertEquals(EncryptUtil.md5("p_m1"), m1.getPass());
	}

	@Test
	public void updatePassword() throws Exception {
		add("u1", "USR_MGR");
		String id = get("u1").getId() + "";
		assertTrue(call("/admin", "__hh", "showUpdatePass", "id", id).contains("新密码"));
		// With only id and pass sent, the password changes and the roles stay.
		call("/admin", "__hh", "addOrUpdateUsr", "id", id, "pass", "new");
		assertEquals(EncryptUtil.md5("new"), get("u1").getPass());
		assertEquals("USR_MGR", get("u1").getRoles());
	}

	@Test
	public void updateEnabledNeedsAManagerRole() throws Exception {
		add("u1", "USR_MGR", "USR_MGR");
		add("plain", "");
		String id = get("u1").getId() + "";
		assertTrue(call("/admin", "__hh", "updateEnabled", "id", id, "enabled", "true").contains("执行成功！"));
		assertFalse(get("u1").getEnabled());
		assertEquals(EncryptUtil.md5("p_u1"), get("u1").getPass());

		// plain has no roles, so the same call is refused and u1 stays disabled.
		login("plain");
		assertTrue(call("/admin", "__hh", "updateEnabled", "id", id, "enabled", "false").contains("该用户没有权限，非法访问！"));
		assertFalse(get("u1").getEnabled());
	}

	@Test
	public void delUsrTakesAllDescendants() throws Exception {
		add("a", "ADMIN", "ADMIN");
		add("keep", "ADMIN");
		login("a");
		// a creates b and b creates c, making a chain under a. Deleting a removes all three, while
		// keep, made by admin, and admin remain.
		add("b", "ADMIN");
		login("b");
		add("c", "ADMIN");
		login("admin");
		assertTrue(call("/admin", "__hh", "delUsr", "ids", get("a").getId() + "").contains("共计3条记录"));
		assertNull(get("c"));
		assertEquals("keep", get("keep").getName());
		assertEquals("admin", get("admin").getName());
	}

	@Test
	public void userChangesOwnPassword() throws Exception {
		assertTrue(call("/user_self", "__hh", "showUserSelftUpdateUserPass", "id", "0").contains("/user_self?__hh=userSelftUpdatePassword"));
		// A wrong old password is refused.
		assertTrue(call("/user_self", "__hh", "userSelftUpdatePassword", "id", "0", "oldPass", "bad", "pass", "n").contains("原密码输入错误！"));
		MockHttpServletRequest req = request("/user_self", "__hh", "userSelftUpdatePassword", "id", "0", "oldPass", "admin", "pass", "n");
		assertTrue(call(req).contains("\"success\":true"));
		assertEquals(EncryptUtil.md5("n"), get("admin").getPass());
		// A successful change invalidates this test's session.
		assertTrue(session.isInvalid());
	}
}
