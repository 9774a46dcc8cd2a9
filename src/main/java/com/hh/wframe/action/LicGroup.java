/*
 * Handler group for the license page. showLic renders an upload form whose button posts it by AJAX
 * to the lic path with __hh=uploadLic. uploadLic stores the uploaded file as the license file and
 * answers with success or error JSON depending on the days left.
 */
package com.hh.wframe.action;

import com.hh.frame.common.util.LM;
import com.hh.wframe.WebGroup;
import com.hh.wframe.util.HHWebUtil;
import com.hh.wframe.util.LicUtil;
import com.hh.wframe.view.Html;
import com.hh.wframe.view.PopBox;
import com.hh.wframe.view.button.FormBtn;
import com.hh.wframe.view.div.CardDiv;
import com.hh.wframe.view.form.Img;
import com.hh.wframe.wlib.LibType;

import java.io.File;

import javax.servlet.http.Part;

import org.apache.commons.io.FileUtils;

/**
 * 上传许可证
 */
public class LicGroup extends WebGroup {

	public void showLic() {
		// trimContext turns a root context into "", so the built URLs start with a single slash.
		String context = HHWebUtil.trimContext(request.getContextPath());
		FormBtn sbmt = new FormBtn();
		sbmt.setFormId("lic_form");
		sbmt.setValue("上传");
		// setHasPopBox(true) below adds the pop box markup and the hh library to the page.
		sbmt.setCallBackJs(PopBox.FUN_POP);

		CardDiv card = new CardDiv(null);
		card.setHeaderHtml("<h5 class=\"card-title\">上传许可证</h5>");
		card.setBodyHtml("<form id=\"lic_form\" method=\"post\" enctype=\"multipart/form-data\" action=\"" + context
				+ "/lic?__hh=uploadLic\"><div class=\"form-group\"><input type=\"file\" name=\"lic\" class=\"form-control-file\"></div>"
				+ "<div class=\"form-group\">" + sbmt.getHtml() + "</div></form><a href=\"" + context + "/login\">返回登录</a>");

		Img img = new Img(null);
		img.setSrc(context + "/wlib/frame/login.png");
		Html html = GroupUtil.getFrameDefaultHtml(card, img);
		// Needed because FormBtn submits through ajaxSubmit from jquery-form.
		html.addLib(LibType.jquery_form);
		html.setTitle("上传许可证");
		html.setHasPopBox(true);
		setHtml(html);
	}

	public void uploadLic() {
		try {
			Part part = request.getPart("lic");
			// A missing or empty part is reported as an error before anything is written.
			if (part == null || part.getSize() == 0) {
				throw new Exception("请选择许可证文件");
			}
			File file = LicUtil.getLicFile();
			// The file is written first and then read back by days2Expired, so the check uses
			// exactly what was stored.
			FileUtils.copyInputStreamToFile(part.getInputStream(), file);
			int days = LicUtil.days2Expired(file);
			// days2Expired returns 0 for unreadable content and for an expiry of today, so both
			// take the error branch.
			if (days > 0) {
				HHWebUtil.writeSucJson(response, "许可证上传成功,剩余" + days + "天");
			} else {
				HHWebUtil.writeErrorJson(response, "许可证已过期或无效,请重新上传!");
			}
		} catch (Exception e) {
			// Any failure, including from getPart, is answered as error JSON with the exception
			// message and then logged.
			HHWebUtil.writeErrorJson(response, e.getMessage());
			LM.error(LM.Model.WEB.name(), e);
		}
	}
}
