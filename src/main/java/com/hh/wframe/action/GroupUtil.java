/*
 * Lays out a Bootstrap row with a responsive image on the left and a card on the right, returned
 * as a new Html page with no id.
 */
package com.hh.wframe.action;

import com.hh.wframe.view.Html;
import com.hh.wframe.view.div.CardDiv;
import com.hh.wframe.view.form.Img;

public class GroupUtil {

	/** 图片在左, card在右的页面 */
	public static Html getFrameDefaultHtml(CardDiv card, Img img) {
		img.addProp("class", "img-fluid");
		Html html = new Html(null);
		html.addBodyHtml("<div class=\"row justify-content-center align-items-center mt-5\"><div class=\"col-md-5 text-center\">"
				+ img.getHtml() + "</div><div class=\"col-md-4\">" + card.getHtml() + "</div></div>");
		return html;
	}
}
