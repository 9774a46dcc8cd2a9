/*
 * Handles login for the web frame, using the request and response inherited from WebGroup. getCode
 * stores a random code in the session and streams it as a JPEG drawn by getImage. showLogin builds
 * the login form and adds the code input and image only when NEED_CODE_DEFAULT is true. The form
 * posts to doLogin, which looks up the user, picks an authentication plugin and answers with JSON.
 * The URLs built here name these handlers in the __hh query parameter.
 */
package com.hh.wframe.action;

import com.hh.frame.common.util.LM;
import com.hh.frame.common.util.RandomUtil;
import com.hh.wframe.WebGroup;
import com.hh.wframe.core.SysParamEnum;
import com.hh.wframe.plugin.DefaultLoginPlugin;
import com.hh.wframe.plugin.LDAPLoginPlugin;
import com.hh.wframe.plugin.LoginPlugin;
import com.hh.wframe.service.login.LoginService;
import com.hh.wframe.service.login.Usr;
import com.hh.wframe.util.ConfigUtil;
import com.hh.wframe.util.HHWebUtil;
import com.hh.wframe.util.SessionUtil;
import com.hh.wframe.view.Html;
import com.hh.wframe.view.PopBox;
import com.hh.wframe.view.Tag;
import com.hh.wframe.view.button.FormBtn;
import com.hh.wframe.view.div.CardDiv;
import com.hh.wframe.view.form.FormRow;
import com.hh.wframe.view.form.Img;
import com.hh.wframe.view.form.PassInput;
import com.hh.wframe.view.form.SimpleForm;
import com.hh.wframe.view.form.TxtInput;
import com.hh.wframe.wlib.LibType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;

public class LoginGroup extends WebGroup{
	
	public void getCode() {
		String code = RandomUtil.getNumStr(4, true);
		// The code is put in the session before the image is written, so it stays stored even when
		// encoding fails; such a failure is only logged.
		SessionUtil.setCode(request, code);
		response.setContentType("image/jpeg");
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(response.getOutputStream());
			ImageIO.write(getImage(code), "JPEG", os);
		} catch (Exception e) {
			LM.error(LM.Model.WEB.name(), "获取校验码异常");
		}finally {
			try {
				// Closing the BufferedOutputStream flushes its buffer to the response, so skipping
				// the close could leave the image bytes unsent.
				if(os != null)os.close();
			} catch (IOException e) {
				LM.error(LM.Model.WEB.name(), e);
			}
		}
	}
	
	public void showLogin() throws Exception{
		SimpleForm form = new SimpleForm();
		
		form.setAction(request.getContextPath() + "/login?__hh=doLogin");
		TxtInput usrInput = new TxtInput();
		usrInput.setName("user");
		usrInput.setLabel("用户名");
		usrInput.setValue(ConfigUtil.getValue(SysParamEnum.USER_DEFAULT.name()));
		
		PassInput passInput = new PassInput();
		passInput.setName("pass");
		passInput.setLabel("密码");
		passInput.setValue(ConfigUtil.getValue(SysParamEnum.PASS_DEFAULT.name()));
		
		FormRow row1 = new FormRow();
		row1.add(usrInput);
		
		FormRow row2 = new FormRow();
		row2.add(passInput);
		
		form.add(row1);
		form.add(row2);
		
		// Boolean.valueOf yields true only for the text "true", ignoring case, so a missing or
		// different value leaves out the code input and its image.
		if(Boolean.valueOf(ConfigUtil.getValue(SysParamEnum.NEED_CODE_DEFAULT.name()))) {
			TxtInput codeInput = new TxtInput();
			codeInput.setName("code");
			codeInput.setLabel("校验码");
			
			Img img = new Img();
			
			img.setTitle("点击图片，刷新验证码");
			img.setOnClick("getCode()");
			img.setId("img_code");
			img.setSrc(request.getContextPath() + "/login?__hh=getCode");
			img.addProp("width", "100");
			// This call replaces the getCode() handler set above. The random time parameter gives
			// each click a new URL, so the browser fetches a fresh image instead of a cached one.
			img.setOnClick("javascript:this.src='" + request.getContextPath() + "/login?__hh=getCode&time='+Math.random()");
			FormRow row3 = new FormRow();
			row3.add(codeInput);
			
			FormRow row31 = new FormRow();
			row31.add(img);
			
			form.add(row3);
			form.add(row31);
		}
		
		
		FormBtn sbmt = new FormBtn();
		sbmt.setCallBackJs(PopBox.FUN_RELOAD);
		sbmt.setFormId(form.getId());
		sbmt.setValue("登录");
		
		FormRow row4 = new FormRow();
		row4.add(sbmt);
		form.add(row4);
		
		Img loginImg = new Img(null);
		String context = HHWebUtil.trimContext(request.getContextPath());
		loginImg.setSrc(context + "/wlib/frame/login.png");
		
		CardDiv card = new CardDiv(null);
		card.setHeaderHtml("<h5 class=\"card-title\">登录系统</h5>");
		card.setBodyHtml(form.getHtml());
		
		Html html = GroupUtil.getFrameDefaultHtml(card, loginImg);
		
		html.addLib(LibType.bootstrap, LibType.jquery_form);
		
		html.setTitle("登录");
		html.setHasPopBox(true);
		setHtml(html);
	}
	
	public void doLogin() {
		try {
			String name = getParam("user");
			LoginService loginService = new LoginService(null);
			Usr usr = loginService.get(name);
			
			if (usr == null) {
				// The user name is escaped before it is echoed back in the error text.
				HHWebUtil.writeErrorJson(response, Tag.escape(name) + "用户不存在");
				return;
			}
			
			String defaultRole = usr.getRole();
			String authPlugin = usr.getAuthPlugin();
			LoginPlugin loginPlugin;
			// A blank authPlugin selects the default plugin, and any non-blank value selects the
			// LDAP plugin.
			if(StringUtils.isBlank(authPlugin)) {
				loginPlugin = new DefaultLoginPlugin();
			}else {
				loginPlugin = new LDAPLoginPlugin();
			}
			
			if(loginPlugin.auth(request)) {//登录成功
				
				// The redirect target is the trimmed context plus the role in lower case: a role
				// ADMIN leads to <context>/admin.
				HHWebUtil.writeSucReloadJson(response, HHWebUtil.trimContext(request.getContextPath()) + "/" +defaultRole.toLowerCase());
			}else {
				String errorInfo = loginPlugin.getErrInfo();
				HHWebUtil.writeErrorJson(response, errorInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during lookup or authentication ends in the same generic error JSON, and
			// the details go only to the log and stack trace.
			HHWebUtil.writeErrorJson(response, "登录出现未知错误");
			LM.error(LM.Model.WEB.name(), e);
		}
	}
	
	/**
	 * Each character gets a 28-pixel cell, so a four-character code gives a 112×48 image. Glyphs
	 * are drawn at x = 24*i + 6 on baseline 38, which steps them 24 pixels apart inside those
	 * cells.
	 */
	private BufferedImage getImage(String verifyCode) {
		
		int len = verifyCode.length();
		int width = 28;
		int height = 48;
		BufferedImage image = new BufferedImage(width * len, height, BufferedImage.TYPE_INT_RGB);
		// 获取图形上下文
		Graphics graphics = image.getGraphics();
		// 设定背景色
		graphics.setColor(new Color(255, 255, 255));
		graphics.fillRect(0, 0, width * len, height);
		// 画边框
		graphics.setColor(new Color(165, 172, 178));
		// The loop runs only for i = 0, drawing a single one-pixel border along the image edge.
		for (int i = 0; i < 1; i++) {
			graphics.drawRect(i, i, width * len - i * 2 - 1, height - i * 2 - 1);
		}
		// 随机干扰线
		graphics.setColor(getRandColor(200, 255));
		Random random = new Random();
		for (int i = 0; i < 255; i++) {
			// With W = width*len, x1 falls in 2..W-3 and x2 in x1..W-3, so every horizontal line
			// stays inside the border. For W = 112, x1 falls in 2..109.
			int x1 = random.nextInt(width * len - 4) + 2;
			int y1 = random.nextInt(height - 4) + 2;
			int x2 = random.nextInt(width * len - 2 - x1) + x1;
			int y2 = y1;
			graphics.drawLine(x1, y1, x2, y2);
		}
		// 将验证码画到图像中
		graphics.setFont(new Font("Arial", Font.ITALIC, 40));
		for (int i = 0; i < len; i++) {
			String temp = verifyCode.substring(i, i + 1);
			// Channels in 25..124 make each character darker than the 200..254 interference lines
			// behind it.
			graphics.setColor(getRandColor(25, 125));
			graphics.drawString(temp, 24 * i + 6, 38);
		}
		// 图象生效
		graphics.dispose();
		return image;
	}
	
	/**
	 * 给定范围获得随机颜色
	 */
	private Color getRandColor(int fc, int bc) {
		// Each channel is fc + nextInt(bc - fc), which falls in fc..bc-1, and the caps keep it
		// within 255 for Color. For (200, 255) the channels fall in 200..254. bc must exceed fc,
		// or nextInt throws.
		Random random = new Random();
		if (fc > 255) {
			fc = 255;
		}
		if (bc > 255) {
			bc = 255;
		}
		int r = fc + random.nextInt(bc - fc);
		int g = fc + random.nextInt(bc - fc);
		int b = fc + random.nextInt(bc - fc);
		return new Color(r, g, b);
	}
}
