/*
 * Drives the /login and /lic servlets through WebTest: the login page, the captcha image, the
 * refusals doLogin gives before and at the licence check, and the licence upload. The licence file
 * from LicUtil.getLicFile is deleted after each test, so each test starts with none. A captcha
 * code exists only after a getCode request in the same session, which is why getCode is requested
 * before any doLogin that must get past the code check.
 */
package com.hh.wframe.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hh.wframe.WebTest;
import com.hh.wframe.service.login.LoginService;
import com.hh.wframe.service.login.Usr;
import com.hh.wframe.util.LicUtil;
import com.hh.wframe.util.SessionUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPart;

public class LoginGroupTest extends WebTest {

	private final File lic = LicUtil.getLicFile();

	@After
	public void removeLic() {
		// deleteQuietly also copes with a file that was never written.
		FileUtils.deleteQuietly(lic);
	}

	@Test
	public void showLoginHasUserPassAndCaptcha() throws Exception {
		String page = call("/login");
		assertTrue(page.contains("用户名") && page.contains("value=\"admin\"") && page.contains("密码") && page.contains("校验码"));
		assertTrue(page.contains("src=\"/login?__hh=getCode\""));
		assertTrue(page.contains("ajaxSubmit({dataType:'json',success:hhReload})"));
		assertTrue(page.contains("/wlib/hh/hh.js") && page.contains("/wlib/frame/login.png"));
	}

	@Test
	public void getCodeIsJpegOfTheSessionDigits() throws Exception {
		MockHttpServletRequest req = request("/login", "__hh", "getCode");
		MockHttpServletResponse resp = respond(req);
		assertTrue(resp.getContentType().startsWith("image/jpeg"));
		assertNotNull(ImageIO.read(new ByteArrayInputStream(resp.getContentAsByteArray())));
		// The digits the servlet stored in the session must be exactly four.
		assertTrue(SessionUtil.getCode(req).matches("\\d{4}"));
	}

	@Test
	public void doLoginRefusesBeforeTheLicence() throws Exception {
		assertTrue(call("/login", "__hh", "doLogin", "user", "nobody").contains("nobody用户不存在"));
		// The name comes back HTML-escaped in the message.
		assertTrue(call("/login", "__hh", "doLogin", "user", "a<b").contains("a&lt;b用户不存在"));
		// A blank name is checked only by its success flag.
		assertTrue(call("/login", "__hh", "doLogin", "user", " ").contains("\"success\":false"));

		Usr ldap = new Usr();
		ldap.setName("ldapUser");
		ldap.setAuthPlugin("LDAP");
		// Added through the service rather than the page. The expected answer is the plugin
		// message, not a password error.
		new LoginService(null).add(ldap);
		assertTrue(call("/login", "__hh", "doLogin", "user", "ldapUser", "pass", "x").contains("LDAP插件功能暂未实现！"));

		// Without this getCode the session holds no code, and the wrong code x is expected to be
		// refused.
		respond(request("/login", "__hh", "getCode"));
		assertTrue(call("/login", "__hh", "doLogin", "user", "admin", "pass", "admin", "code", "x").contains("校验码不正确！"));
	}

	@Test
	public void doLoginNeedsALicenceInDate() throws Exception {
		MockHttpServletRequest req = request("/login", "__hh", "getCode");
		respond(req);
		// Reading the stored digits lets the next doLogin pass the captcha and reach the licence
		// check.
		String code = SessionUtil.getCode(req);
		String answer = call("/login", "__hh", "doLogin", "user", "admin", "pass", "admin", "code", code);
		assertTrue(answer.contains("许可证不存在,请重新上传!") && answer.contains("/lic?__hh=showLic"));

		// A licence file whose date is already past, which must be reported as expired.
		FileUtils.writeStringToFile(lic, "2000-01-01", StandardCharsets.UTF_8);
		assertTrue(call("/login", "__hh", "doLogin", "user", "admin", "pass", "admin", "code", code).contains("许可证已过期,请重新上传!"));
		// req shares the session, so this shows that no user was stored by the refused logins.
		assertTrue(SessionUtil.getUser(req) == null);
	}

	@Test
	public void licPageStoresTheUploadedFile() throws Exception {
		String page = call("/lic");
		assertTrue(page.contains("type=\"file\" name=\"lic\"") && page.contains("/lic?__hh=uploadLic"));

		assertTrue(call("/lic", "__hh", "uploadLic").contains("请选择许可证文件"));
		// An upload with no part writes no file.
		assertFalse(lic.exists());

		MockHttpServletRequest req = request("/lic", "__hh", "uploadLic");
		req.addPart(new MockPart("lic", "old.lic", "2001-02-03".getBytes(StandardCharsets.UTF_8)));
		String answer = call(req);
		assertTrue(answer.contains("\"success\":false"));
		// The answer reports failure, yet the file already holds the uploaded bytes, so the upload
		// is saved whatever the verdict on its content.
		assertEquals("2001-02-03", FileUtils.readFileToString(lic, StandardCharsets.UTF_8));
	}
}
