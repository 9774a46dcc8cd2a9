/*
 * Renders a user-management page for the logged-in user and serves the AJAX actions that page
 * calls. showUser builds the page shell, side menu and a server-paginated table. The table's data,
 * add and edit forms, enable toggle and delete all hit URLs made of the context, the session
 * user's default role in lower case, and a "__hh" parameter that names a method here. The add and
 * edit forms post to addOrUpdateUsr, whose JSON reply is handled by the generated saveCallBack: it
 * pops the message, closes the modal and reloads the table. Each action builds its LoginService
 * from the session user and reports failures as error JSON or as an HTML paragraph.
 */
package com.hh.wframe.action.admin;

import com.hh.frame.common.util.EncryptUtil;
import com.hh.frame.common.util.LM;
import com.hh.wframe.WebGroup;
import com.hh.wframe.core.SessionUser;
import com.hh.wframe.core.bean.DbQuery;
import com.hh.wframe.service.login.LoginService;
import com.hh.wframe.service.login.Usr;
import com.hh.wframe.util.AdminMenuUtil;
import com.hh.wframe.util.ConfigUtil;
import com.hh.wframe.util.HHWebUtil;
import com.hh.wframe.util.JsonUtil;
import com.hh.wframe.util.ReqUtil;
import com.hh.wframe.util.SessionUtil;
import com.hh.wframe.view.Html;
import com.hh.wframe.view.ModalBox;
import com.hh.wframe.view.PopBox;
import com.hh.wframe.view.Tag;
import com.hh.wframe.view.bstab.AbsTh;
import com.hh.wframe.view.bstab.AlighType;
import com.hh.wframe.view.bstab.CheckTh;
import com.hh.wframe.view.bstab.FormaterJsFun;
import com.hh.wframe.view.bstab.Tab;
import com.hh.wframe.view.bstab.Th;
import com.hh.wframe.view.button.FormBtn;
import com.hh.wframe.view.div.ColDiv;
import com.hh.wframe.view.div.ToolBarDiv;
import com.hh.wframe.view.form.Button;
import com.hh.wframe.view.form.CheckInput;
import com.hh.wframe.view.form.FormRow;
import com.hh.wframe.view.form.HiddenInput;
import com.hh.wframe.view.form.PassInput;
import com.hh.wframe.view.form.SelectBox;
import com.hh.wframe.view.form.SimpleForm;
import com.hh.wframe.view.form.TxtInput;
import com.hh.wframe.view.js.AjaxCallStmt;
import com.hh.wframe.view.js.JsFun;
import com.hh.wframe.view.sidemenu.SideMenu;
import com.hh.wframe.wlib.LibType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户管理
 */
public class UsrMgrGroup extends WebGroup {

	/**
	 * One id shared by the Tab built in getUsrTabHtml and the refresh statement in saveCallBack,
	 * so the reload targets the same table.
	 */
	private static String tableID = "usr_tab";

	/**
	 * Name of the JS function defined in showUser; getSbmtRow wires every submit button to this
	 * same name, so the two must agree.
	 */
	private static String saveJsName = "saveCallBack";

	public void showUser() {

		SessionUser user = SessionUtil.getUser(request);
		// A default role of USR_MGR, in any letter case, gets the user-manager side menu; every
		// other role gets the admin menu. Both mark "m_user" as the active entry.
		if (user.getDefaultRole().equalsIgnoreCase("USR_MGR")) {
			SideMenu sidemenu = AdminMenuUtil.getUserMgrSideMenu("m_user", SessionUtil.getUser(request));
            request.setAttribute("sideMenu", sidemenu);
		} else {
			SideMenu sidemenu = AdminMenuUtil.getAdminSideMenu("m_user", SessionUtil.getUser(request));
            request.setAttribute("sideMenu", sidemenu);
		}
		
		
		// Confirm, pop and modal boxes are switched on because the generated JS calls
		// showConfirm/bindJs2Confirm, PopBox functions and ModalBox open/close.
		Html html = new Html(ReqUtil.getId() + "");
		html.setHasConfirmBox(true);
		html.setHasPopBox(true);
		html.setHasHHModal(true);
		html.addLib(LibType.jquery_form, LibType.hh, LibType.bootstarp_table);

		// Runs after a form posted by showAddUsr, showUpdateRole or showUpdatePass returns. It
		// shows the JSON message, closes the modal and reloads the table from getJsonUsr.
		JsFun saveCallBack = new JsFun(saveJsName, "json");
		saveCallBack.addStmt(String.format("%s(%s)", PopBox.FUN_POP, "json"));
		saveCallBack.addStmt(ModalBox.CLOSE + "()");
		saveCallBack.addStmt(Tab.getRefreshJsStmt(tableID, HHWebUtil.getContext() + "/" + 
		SessionUtil.getUser(request).getDefaultRole().toLowerCase() + "?__hh=getJsonUsr"));
		html.addJsFun(saveCallBack);

		ColDiv mainDiv = new ColDiv();
		mainDiv.addClass("col-12");
		mainDiv.addHtml("<div class='mb-2 border-bottom'> <h4>用户管理</h4> </div>");
		// getUsrTabHtml also registers its JS formatter and handler functions on this same html
		// object, so it must run before html is stored in the request.
		mainDiv.addHtml(this.getUsrTabHtml(html));
		html.addBodyHtml(mainDiv.getHtml());
		request.setAttribute("html", html);

	}

	/**
	 * 用户自己更新密码
	 */
	public void userSelftUpdatePassword() {

		// The id comes from the request, not the session. The stored password is compared as an
		// md5 hash of the typed old password. A non-numeric id or a failed lookup lands in the
		// catch and is sent back as error JSON.
		String id = request.getParameter("id");
		String pass = request.getParameter("pass");
		String oldPass = request.getParameter("oldPass");

		try {
			LoginService loginService = new LoginService(SessionUtil.getUser(request));
			Usr oldUsr = loginService.get(Integer.parseInt(id));
			oldPass = EncryptUtil.md5(oldPass);
			String oldUsrPass = oldUsr.getPass();
			// addOrUpdateUsr stores passwords as md5 hashes, which is why the hashed input is
			// compared with getPass() directly.
			if (!oldPass.equals(oldUsrPass)) {
				HHWebUtil.writeErrorJson(response, "原密码输入错误！");
				return;
			}
			oldUsr.setPass(EncryptUtil.md5(pass));
			loginService.update(Integer.parseInt(id), oldUsr);

			// session置空
			SessionUtil.endSession(request);
			HHWebUtil.writeSucJson(response, "密码修改成功");
		} catch (Exception e) {
			HHWebUtil.writeErrorJson(response, e.getMessage());
			LM.error(LM.Model.WEB.name(), e);
		}

	}

	public void addOrUpdateUsr() {
		/*
		 * 参数说明
		 * id ::当该参数不为空时表示执行更新操作，否则表示执行新增
		 * roles :: 该参数表明 当前用户的权限集合
		 */
		
		String id = request.getParameter("id");

		// Only name, authPlugin, role, pid, roles and (if given) pass are set here; the update
		// branch copies a subset of them onto the stored user.
		Usr usr = new Usr();
		usr.setName(request.getParameter("name"));
		usr.setAuthPlugin(request.getParameter("authPlugin"));

		String role = request.getParameter("role");
		usr.setRole(role);
		// 本方法是所有页面的保存回调，必须有一个关联pid，
		// 而该关联pid就是当前登陆的用户的id
		int pid = SessionUtil.getUser(request).getId();
		usr.setPid(pid);

		String[] roles = request.getParameterValues("roles");
		String allRoles = "";
		
		/*
		 * 1.roles为空    &&   role 也为空       --写入usr ，allRoles 为空
		 * 2.roles为空 &&   role不为空    --写入usr ，allRoles 为role
		 * 3.roles不为空    &&   role为空      --写入usr ，allRoles 为roles
		 * 4.roles不为空    &&   role不为空     
		 * 	4.1 role 包含在roles中      --写入usr ，allRoles 为roles
		 *  4.2 role 不包含在roles中     --写入usr ，allRoles 为roles、role
		 */
		boolean find = false;
		// Worked cases: roles=[A,B], role=C gives "A,B,C"; roles=[A,B], role=A gives "A,B"; no
		// roles and role=C gives "C"; no roles and a blank role gives "".
		if (roles != null) {
			allRoles = StringUtils.join(roles, ",");
			for (String r : roles) {
				if (r.equals(role)) {
					find = true;
					break;
				}
			}
		}
		if (!find && !StringUtils.isBlank(role)) {
			if (roles == null) {
				allRoles = role;
			} else {
				allRoles = allRoles + ',' + role;
			}
		}
		usr.setRoles(allRoles);

		try {
			String pass = request.getParameter("pass");
			// A blank password leaves usr.pass unset. The update branch uses exactly this to tell
			// a role edit from a password edit.
			if (!StringUtils.isBlank(pass)) {
				usr.setPass(EncryptUtil.md5(pass));
			}

			LoginService loginService = new LoginService(SessionUtil.getUser(request));

			if (StringUtils.isBlank(id)) {
				// Adding is refused when loginService finds a user with the same name; the
				// exception message becomes the error JSON.
				if (loginService.get(usr.getName()) != null) {
					throw new Exception(usr.getName() + "已经存在！");
				}
				loginService.add(usr);
			} else {
				Usr oldUsr = loginService.get(Integer.parseInt(id));
				// The showUpdateRole form has no password field, so its post takes this branch and
				// changes roles. The showUpdatePass form sends a password and only that is
				// changed.
				if (StringUtils.isBlank(usr.getPass())) {
					
					
					String oldRoles = oldUsr.getRoles();
					// A removed role is one held by the stored user but missing from the new list.
					// Example: old "A,B", new "A", a child user with roles "B,C" — B is removed
					// and the child holds it, so the save is refused.
					List<String> subRolesList = this.subtractRoles(allRoles, oldRoles);
					
					List<Usr> childUList = loginService.getChildUsrList(Integer.parseInt(id));
					
					for(String r :subRolesList  ) {
						for(Usr u : childUList  ) {
							if(StringUtils.isNotBlank(u.getRoles())
								&&Arrays.asList(u.getRoles().split(",")).contains(r)) {
								// The message uses the role's label from ConfigUtil.getRoleMap and
								// the child's name. Throwing aborts before any update is written.
								throw new Exception("角色["+ConfigUtil.getRoleMap().get(r)+"] 被其子用户["+u.getName()+"]引用,不能从当前用户中移除该角色");
								
							}
						}
					}
					
					// Only role, roles and authPlugin are copied; name, password and enabled keep
					// their stored values.
					oldUsr.setRole(usr.getRole());
					oldUsr.setRoles(usr.getRoles());
					oldUsr.setAuthPlugin(usr.getAuthPlugin());
				} else {
					oldUsr.setPass(usr.getPass());
				}
				loginService.update(Integer.parseInt(id), oldUsr);
			}

			HHWebUtil.writeSucJson(response, "操作成功");
		} catch (Exception e) {
			HHWebUtil.writeErrorJson(response, e.getMessage());
			LM.error(LM.Model.WEB.name(), e);
		}

	}
	
	/**
	 * Returns the old roles that are absent from the new comma-separated list. Example: new "A,C",
	 * old "A,B" gives [B]. When the new list is blank, every old role counts as removed. When the
	 * old list is blank, the result is empty.
	 */
	private List<String> subtractRoles(String newRoles,String oldRoles) {
		
		List<String> subtractRoleList = new ArrayList< String>();
		
		if(StringUtils.isNotBlank(newRoles)){
			List<String> newRoleList = Arrays.asList(newRoles.split(","));
			if(StringUtils.isNotBlank(oldRoles)){
				List<String> oldRoleList = Arrays.asList(oldRoles.split(","));
				for(String role : oldRoleList) {
					if(!newRoleList.contains(role)) {
						subtractRoleList.add(role);
					}
				}
				return subtractRoleList;
			}else{
				return subtractRoleList;
			}
		} else{
			// Arrays.asList gives a fixed-size list here, unlike the ArrayList returned by the
			// other branches.
			return Arrays.asList(oldRoles.split(","));
		}
	}

	/**
	 * Writes a bare form for the add modal. It has no hidden id, so its post to addOrUpdateUsr
	 * takes the add branch and the password field is present.
	 */
	public void showAddUsr() {
		SimpleForm form = initForm();
		form.add(getUsrRow(false, ""));
		form.add(getPassRow());

		form.add(getSelRole(""));
		form.add(getSelLoginPluginType(""));

		form = setRoles(form, this.getRoles());

		form.add(getSbmtRow(form.getId()));
		try {
			HHWebUtil.writeText(response, form.getHtml());
		} catch (IOException e) {
			HHWebUtil.writeErrorTxt(response, "<p>" + e.getMessage() + "</p>");
		}
	}

	public void showUpdateRole() {
		SimpleForm form = initForm();
		try {
			String id = this.getParam("id");
			LoginService ls = new LoginService(SessionUtil.getUser(request));
			Usr usr = ls.get(Integer.parseInt(id));

			// The stored roles string is split on commas; each checkbox whose value matches one of
			// the parts is pre-checked.
			String[] roles = StringUtils.split(usr.getRoles(), ',');

			List<CheckInput> checks = this.getRoles();
			for (CheckInput check : checks) {
				for (String role : roles) {
					if (check.getValue().equals(role)) {
						check.setChecked(true);
					}
				}
			}

			// The hidden id makes addOrUpdateUsr update instead of add. getUsr loads the same user
			// again by the "id" parameter for the name and login plugin.
			form.add(this.getHidden());
			form.add(this.getUsrRow(true, this.getUsr().getName()));
			form.add(this.getSelLoginPluginType(this.getUsr().getAuthPlugin()));
			form.add(this.getSelRole(usr.getRole()));
			form = setRoles(form, checks);
			form.add(getSbmtRow(form.getId()));

			HHWebUtil.writeText(response, form.getHtml());

		} catch (Exception e) {
			HHWebUtil.writeErrorTxt(response, "<p>" + Tag.escape(e.getMessage()) + "</p>");
		}
	}

	/**
	 * Posts a hidden id plus a new password. Because pass is not blank, addOrUpdateUsr changes
	 * only the password of that user.
	 */
	public void showUpdatePass() {
		SimpleForm form = initForm();
		try {
			PassInput pass = new PassInput();
			pass.setName("pass");
			pass.setLabel("新密码");
			FormRow passRow = new FormRow();
			passRow.add(pass);

			form.add(this.getHidden());
			form.add(this.getUsrRow(true, this.getUsr().getName()));
			form.add(passRow);
			form.add(getSbmtRow(form.getId()));

			HHWebUtil.writeText(response, form.getHtml());
		} catch (Exception e) {
			HHWebUtil.writeErrorTxt(response, "<p>" + Tag.escape(e.getMessage()) + "</p>");
		}

	}

	public void showUserSelftUpdateUserPass() {

		SimpleForm form = new SimpleForm();
		// Unlike the admin forms, this posts to the "user_self" path. Its reply goes to a JS
		// function named saveUpdateUserPassCallBack rather than saveCallBack.
		form.setAction(request.getContextPath() + "/user_self?__hh=userSelftUpdatePassword");

		try {

			PassInput oldPass = new PassInput();
			oldPass.setName("oldPass");
			oldPass.setLabel("原密码");


			PassInput pass = new PassInput();
			pass.setName("pass");
			pass.setLabel("新密码");
			
			FormRow passRowOld = new FormRow();
			passRowOld.add(oldPass);
			
			FormRow passRowNew = new FormRow();
			passRowNew.add(pass);

			form.add(this.getHidden());
			form.add(this.getUsrRow(true, this.getUsr().getName()));
			form.add(passRowOld);
			form.add(passRowNew);

			FormBtn sBtn = new FormBtn();
			sBtn.setValue("保存");
			sBtn.setFormId(form.getId());
			sBtn.setCallBackJs("saveUpdateUserPassCallBack");

			FormRow row = new FormRow();
			row.add(sBtn);
			form.add(row);

			HHWebUtil.writeText(response, form.getHtml());
		} catch (Exception e) {
			HHWebUtil.writeErrorTxt(response, "<p>" + Tag.escape(e.getMessage()) + "</p>");
		}

	}

	public void delUsr() {
		try {
			// ids is passed through as the string built by the page's doDel function. The returned
			// count covers the selected users and their child users, as the message states.
			String ids = this.getParam("ids");
			LoginService loginService = new LoginService(SessionUtil.getUser(request));
			int count = loginService.del(ids);
			HHWebUtil.writeSucJson(response, "成功删除当前用户及其子用户共计" + count + "条记录");

		} catch (Exception e) {
			HHWebUtil.writeErrorJson(response, e.getMessage());
			LM.error(LM.Model.WEB.name(), e);
		}
	}

	public void updateEnabled() {
		try {
			
			SessionUser user = SessionUtil.getUser(request);

			Set<String> roleSet = user.getRoleSet();

			// Only a session user whose role set contains ADMIN or USR_MGR may toggle; anyone else
			// gets error JSON and nothing is written.
			if (roleSet.contains( "ADMIN" ) || roleSet.contains( "USR_MGR" )) {
				
				String id = this.getParam("id");
				String enabled = this.getParam("enabled");

				Usr usr = new Usr();
				usr.setId(Integer.parseInt(id));
				// The request carries the current state and the stored value is its opposite:
				// enabled=true saves false. Boolean.parseBoolean gives false for anything but
				// "true" (any case), so a missing value saves true.
				usr.setEnabled(!(Boolean.parseBoolean(enabled)));

				LoginService loginService = new LoginService(SessionUtil.getUser(request));
				// The update gets a fresh Usr holding only id and enabled, not a loaded record.
				loginService.update(Integer.parseInt(id), usr);

				HHWebUtil.writeSucJson(response, "执行成功！");
							
			} else {
				 HHWebUtil.writeErrorJson(response, "该用户没有权限，非法访问！");
			}
		} catch (Exception e) {
			HHWebUtil.writeErrorJson(response, e.getMessage());
			LM.error(LM.Model.WEB.name(), e);
		}
	}

	public void getJsonUsr() {
		SessionUser usr = SessionUtil.getUser(request);
		LoginService loginService = new LoginService(SessionUtil.getUser(request));
		try {
			DbQuery q = HHWebUtil.getDbQuery(request);
			// Lists the session user's direct children, leaving out the user itself when its own
			// pid equals its id. name and roles are the searchable columns.
			q.setSql("select * from usr where pid=" + usr.getId() + " and id <>" + usr.getId());
			q.addSearchCol("name");
			q.addSearchCol("roles");
			// count and list run on the same query, giving the total and the current page that the
			// server-paginated table needs.
			int total = loginService.count(q);
			List<Usr> usrList = loginService.list(q);
			HHWebUtil.writeText(response, JsonUtil.baseBean2Json(Usr.class, total, usrList));
		} catch (Exception e) {
			e.printStackTrace();
			HHWebUtil.writeErrorJson(response, e.getMessage());
			LM.error(LM.Model.WEB.name(), e);
		}
	}

	private FormRow getSbmtRow(String formId) {
		FormBtn sBtn = new FormBtn();
		sBtn.setValue("保存");
		sBtn.setFormId(formId);
		// Every form built with this row answers through the saveCallBack function that showUser
		// defines.
		sBtn.setCallBackJs(saveJsName);

		FormRow row = new FormRow();
		row.add(sBtn);

		return row;
	}

	private FormRow getSelLoginPluginType(String selected) {
		FormRow row = new FormRow();
		SelectBox sBox = new SelectBox("authPlugin");
		sBox.setRequired(false);
		sBox.setName("authPlugin");
		sBox.setLabel("登录插件类型");
		// The empty "选择..." option stays first, so no plugin can be chosen.
		sBox.add("", "选择...");
		sBox.setSelected(selected);

		// LOGIN_PLUGIN_TYPE is read as comma-separated "value:label" pairs. Example:
		// "a:Alpha,b:Beta" yields options a→Alpha and b→Beta. An entry without a colon becomes its
		// own value with an empty label.
		String logTypes = ConfigUtil.getParamMap().get("LOGIN_PLUGIN_TYPE");
		List<String> types = Arrays.asList(logTypes.split(","));

		for (String key : types) {
			sBox.add(StringUtils.substringBefore(key, ":"), StringUtils.substringAfter(key, ":"));
		}
		row.add(sBox);

		return row;
	}

	private FormRow getSelRole(String selected) {
		FormRow row = new FormRow();
		SelectBox sBox = new SelectBox();
		sBox.setName("role");
		sBox.setLabel("默认角色");
		sBox.add("", "选择...");
		sBox.setSelected(selected);

		Map<String, String> roles = ConfigUtil.getRoleMap();

		Set<String> accessRoles = SessionUtil.getUser(request).getRoleSet();
		int id = SessionUtil.getUser(request).getId();
		for (String key : roles.keySet()) {
			// A session user with id 0 may pick any configured role; any other user only sees
			// roles in its own role set. getRoles applies the same rule to the checkboxes.
			if (id == 0) {
				sBox.add(key, roles.get(key));
			} else {
				if (accessRoles.contains(key)) {
					sBox.add(key, roles.get(key));
				}
			}

		}
		row.add(sBox);

		return row;
	}

	/**
	 * Builds one unchecked "roles" checkbox per role the session user may grant, valued with the
	 * role key and labelled from the role map.
	 */
	private List<CheckInput> getRoles() {
		List<CheckInput> list = new ArrayList<CheckInput>();
		Map<String, String> roles = ConfigUtil.getRoleMap();

		Set<String> accessRoles = SessionUtil.getUser(request).getRoleSet();
		int id = SessionUtil.getUser(request).getId();

		for (String key : roles.keySet()) {
			if (id == 0) {
				CheckInput check = new CheckInput();
				check.setName("roles");
				check.setValue(key);
				check.setLabel(roles.get(key));
				list.add(check);
			} else {
				if (accessRoles.contains(key)) {
					CheckInput check = new CheckInput();
					check.setName("roles");
					check.setValue(key);
					check.setLabel(roles.get(key));
					list.add(check);
				}
			}
		}
		return list;
	}

	private SimpleForm initForm() {

		SimpleForm form = new SimpleForm();
		// The action has no leading slash or context, so the browser resolves it against the
		// current page's URL.
		form.setAction( SessionUtil.getUser( request ).getDefaultRole().toLowerCase() + "?__hh=addOrUpdateUsr" );

		return form;
	}

	private SimpleForm setRoles(SimpleForm form, List<CheckInput> roleList) {

		// One row per checkbox; the same form instance is returned.
		for (CheckInput check : roleList) {
			FormRow row = new FormRow();
			row.add(check);
			form.add(row);
		}
		return form;

	}

	private FormRow getHidden() throws Exception {
		FormRow row = new FormRow();
		// Copies the request's "id" into a hidden field, which is what switches addOrUpdateUsr to
		// its update branch.
		String id = this.getParam("id");
		HiddenInput hidden = new HiddenInput();
		hidden.setName("id");
		hidden.setValue(id);
		row.add(hidden);
		return row;
	}

	private FormRow getUsrRow(boolean disabled, String usrName) {
		FormRow row = new FormRow();
		TxtInput usr = new TxtInput();
		usr.setName("name");
		usr.setLabel("用户名");
		// Edit forms show the name disabled; browsers do not submit disabled fields, and the
		// update branch never changes the name anyway.
		usr.setDisabled(disabled);
		usr.setValue(usrName);

		row.add(usr);
		return row;
	}

	private FormRow getPassRow() {
		FormRow row = new FormRow();
		PassInput pass = new PassInput();
		pass.setName("pass");
		pass.setLabel("密码");

		row.add(pass);
		return row;
	}

	private Usr getUsr() throws Exception {
		String id = this.getParam("id");
		LoginService ls = new LoginService(SessionUtil.getUser(request));
		// A missing or non-numeric id throws, and the calling show* method writes the message as
		// escaped HTML.
		Usr usr = ls.get(Integer.parseInt(id));
		return usr;
	}

	/**
	 * Builds the table columns, the toolbar and their JS handlers. The handlers are registered on
	 * html as a side effect; only the toolbar and table markup are returned.
	 */
	private String getUsrTabHtml(Html html) {

		String rehtml = "";
		Tab table = new Tab(tableID);
		table.setServerPagination(true);
		table.setDataUrl(HHWebUtil.getContext() + "/"+ SessionUtil.getUser( request ).getDefaultRole().toLowerCase() + "?__hh=getJsonUsr");
		List<AbsTh> thList = new ArrayList<>();
		CheckTh cTh = new CheckTh("state");
		thList.add(cTh);
		Th idTh = new Th("id");
		idTh.setValue("ID");
		idTh.setSortable(true);
		thList.add(idTh);
		Th nameTh = new Th("name");
		nameTh.setValue("用户名");
		nameTh.setSortable(true);
		JsFun formater = new JsFun("colformatter", "value", "row", "index");
		// Names of disabled users are shown in red; enabled ones are plain.
		formater.addStmt("if(row.enabled==false){");
		formater.addStmt("return '<span  style=\"color:#ff0000\" >'+value+'</span>';");
		formater.addStmt("}else{");
		formater.addStmt("return '<span>'+value+'</span>';}");
		html.addJsFun(formater);
		nameTh.setFormatName(formater.getFunName());
		thList.add(nameTh);
		Th roleTh = new Th("role");
		roleTh.setValue("默认角色");
		roleTh.setSortable(true);
		thList.add(roleTh);
		Th rolesTh = new Th("roles");
		rolesTh.setValue("全部角色");
		rolesTh.setSortable(true);
		thList.add(rolesTh);

		Th operateTh = new Th("operate");
		operateTh.setValue("操作");
		operateTh.setAlign(AlighType.center);

		Button updateRoleButton = new Button(null);
		updateRoleButton.removeClass("form-control");
		updateRoleButton.removeClass("btn-primary");
		updateRoleButton.addClass("btn-info");
		updateRoleButton.setValue("修改用户");
		updateRoleButton.addProp("data-toggle", "modal");
		
		// The %s is left in the URL for formatStmt, which replaces it with the row-id expression
		// so each row's button opens its own user.
		String updateUrl = HHWebUtil.getContext() + "/" + SessionUtil.getUser( request ).getDefaultRole().toLowerCase() + "?__hh=showUpdateRole&id=%s";
		
		updateRoleButton.setOnclick(ModalBox.getOpenFun("'"+updateUrl+"'", "'修改用户'")+";return false;");

		Button updatePassBtn = new Button(null);
		updatePassBtn.removeClass("form-control");
		updatePassBtn.removeClass("btn-primary");
		updatePassBtn.addClass("btn-info");
		updatePassBtn.addClass("ml-2");
		updatePassBtn.setValue("修改密码");
		updatePassBtn.addProp("data-toggle", "modal");
		String showPassurl = HHWebUtil.getContext() + "/" + SessionUtil.getUser( request ).getDefaultRole().toLowerCase() + "?__hh=showUpdatePass&id=%s";
		updatePassBtn.setOnclick(ModalBox.getOpenFun("'"+showPassurl+"'", "'修改密码'")+";return false;");

		// Closes the confirm box, then calls updateEnabled with the row's current enabled state
		// and id. enabledCb shows the reply and reloads the table.
		JsFun doUpdateEnable = new JsFun("doUpdateEnable", "enabled", "id");
		doUpdateEnable.addStmt("closeConfirm()");
		JsFun updateEnableCallback = new JsFun("enabledCb", "json");
		updateEnableCallback.addStmt(String.format("%s(%s)", PopBox.FUN_POP, "json"));
		updateEnableCallback.addStmt(table.getRefreshJsStmt(HHWebUtil.getContext() + "/"+ SessionUtil.getUser( request ).getDefaultRole().toLowerCase() + "?__hh=getJsonUsr"));
		String updateEnableCallbackUrl = "'" + HHWebUtil.getContext() +"/"+ SessionUtil.getUser( request ).getDefaultRole().toLowerCase()+"?__hh=updateEnabled&id='+id+'&enabled='+enabled";
		AjaxCallStmt updateEnableCallbackStmt = new AjaxCallStmt(updateEnableCallbackUrl, updateEnableCallback);
		doUpdateEnable.addStmt(updateEnableCallbackStmt.getHtml());
		html.addJsFun(doUpdateEnable);

		JsFun updateEnableConfirm = new JsFun("updateEnableConfirm", "enabled", "id");
		String updateEnableConfirmStmts = "bindJs2Confirm(doUpdateEnable(enabled,id))";
		updateEnableConfirm.addStmt(updateEnableConfirmStmts);
		html.addJsFun(updateEnableConfirm);

		JsFun opeformatter = new JsFun("opeformatter", FormaterJsFun.VALUE, FormaterJsFun.ROW, FormaterJsFun.INDEX);
		StringBuffer stmtsBuf = new StringBuffer();
		stmtsBuf.append("var but;\n");
		// The label depends on row.enabled: enabled rows get a disable button, disabled rows get
		// an enable button. Both pass the current state to updateEnableConfirm.
		stmtsBuf.append("if(row.enabled==true){\n");
		stmtsBuf.append(
				" but = \"<button onclick=\\\"updateEnableConfirm(\"+row.enabled+\",\"+row.id+\");return false;\\\" class=\\\"  btn  btn-info\\\" data-toggle=\\\"modal\\\">禁用</button>\"\n");
		stmtsBuf.append("}else{\n");
		stmtsBuf.append(
				" but = \"<button onclick=\\\"updateEnableConfirm(\"+row.enabled+\",\"+row.id+\")\\\" class=\\\"  btn  btn-info\\\" data-toggle=\\\"modal\\\">解禁</button>\"\n");
		stmtsBuf.append("}");

		// The column HTML is the toggle button, two non-breaking spaces, then the edit and
		// password buttons. Each is turned into a JS string expression that carries the row id.
		String formatterStmts = "return but + \"&nbsp;&nbsp;\" +" +
				this.formatStmt(updateRoleButton.getHtml(), FormaterJsFun.ROW_ID)
						+ "+" + this.formatStmt(updatePassBtn.getHtml(), FormaterJsFun.ROW_ID);

		opeformatter.addStmt(stmtsBuf.toString());
		opeformatter.addStmt(formatterStmts);

		operateTh.setFormatName(opeformatter.getFunName());

		html.addJsFun(opeformatter);

		thList.add(operateTh);

		table.setThList(thList);

		// 工具栏按钮
		Button addbutton = new Button();
		addbutton.removeClass("form-control");
		addbutton.setValue("添加");
		addbutton.addProp("data-toggle", "modal");
		String showAddurl = HHWebUtil.getContext() + "/" + SessionUtil.getUser( request ).getDefaultRole().toLowerCase() + "?__hh=showAddUsr";
		addbutton.setOnclick(ModalBox.getOpenFun("'"+showAddurl+"'", "'添加用户'")+";return false;");

		Button btDelBtn = new Button();
		btDelBtn.removeClass("form-control");
		btDelBtn.addClass("btn-danger");
		btDelBtn.setValue("删除");
		btDelBtn.setOnclick("delConfirm();return false");

		JsFun delConfirm = new JsFun("delConfirm");
		// Collects the selected rows. If none are selected it shows an error and stops; otherwise
		// it asks for confirmation and binds doDel to it.
		delConfirm.addStmt(table.getSelectRowJsStmt("rows"));
		delConfirm
				.addStmt(String.format("if(rows.length==0){%s(%s); return;}", PopBox.FUN_ERROR, "'请至少选择一条记录'"));
		delConfirm.addStmt(String.format("%s(%s)", "showConfirm", "'删除时将本用户及其创建的用户全部删除,确认要删除吗？'"));
		delConfirm.addStmt(String.format("%s(%s)", "bindJs2Confirm", "doDel"));

		JsFun doDel = new JsFun("doDel");
		doDel.addStmt("closeConfirm()");
		// The selected ids are concatenated into the delUsr URL, and its callback shows the
		// message and reloads the table.
		doDel.addStmt(table.getSelectIdsStmt("ids"));
		JsFun delCallback = new JsFun("cb", "json");
		delCallback.addStmt(String.format("%s(%s)", PopBox.FUN_POP, "json"));
		delCallback.addStmt(table.getRefreshJsStmt(HHWebUtil.getContext() + "/"+ SessionUtil.getUser( request ).getDefaultRole().toLowerCase() + "?__hh=getJsonUsr"));
		String url = "'" + HHWebUtil.getContext() + "/" + 
					SessionUtil.getUser( request ).getDefaultRole().toLowerCase() + "?__hh=delUsr&ids='+ids";
		AjaxCallStmt callStmt = new AjaxCallStmt(url, delCallback);
		doDel.addStmt(callStmt.getHtml());

		html.addJsFun(delConfirm);
		html.addJsFun(doDel);

		ToolBarDiv toolBarDiv = new ToolBarDiv();
		toolBarDiv.add2Group(addbutton);
		toolBarDiv.add2Group(btDelBtn);
		rehtml += toolBarDiv.getHtml();

		// Links the table to the toolbar so the add and delete buttons render inside the table's
		// toolbar area.
		table.setToolbarId(toolBarDiv.getId());

		rehtml += table.getHtml();

		return rehtml;
	}

	/**
	 * Turns an HTML snippet into a JS string expression. Double quotes are escaped and each %s
	 * becomes "+%s+", which String.format then fills. Example: <a href="x?id=%s"> with the value
	 * row.id becomes "<a href=\"x?id="+row.id+"\">".
	 */
	private String formatStmt(String htmlFormat, Object... values) {
		htmlFormat = StringUtils.replace(htmlFormat, "\"", "\\\"");
		htmlFormat = StringUtils.replace(htmlFormat, "%s", "\"+%s+\"");
		return "\"" + String.format(htmlFormat, values) + "\"";
	}
}
