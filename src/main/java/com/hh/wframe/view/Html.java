/*
 * Accumulates a whole page and renders it in getHtml. Handlers add libraries, body markup and
 * inline script, and switch on the pop box, confirm dialog or generic modal; each switch also adds
 * the hh library. Rendering writes stylesheets in the head, then the optional pop box and the
 * layout row with an optional side menu and the body. Next come the optional modals, every library
 * script in insertion order, and last the collected inline script.
 */
package com.hh.wframe.view;

import com.hh.wframe.util.HHWebUtil;
import com.hh.wframe.view.js.JsFun;
import com.hh.wframe.view.sidemenu.SideMenu;
import com.hh.wframe.wlib.LibType;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 整个页面, 先载入jquery和bootstrap
 */
public class Html {

	private static final String POP_BOX = "<div id=\"hh_pop\" class=\"alert fixed-top m-3\" style=\"display:none;z-index:2000\">"
			+ "<button type=\"button\" class=\"close\" onclick=\"$('#hh_pop').hide()\">&times;</button><span></span></div>\n";

	private String id;
	private String title = "";
	/**
	 * LinkedHashSet keeps insertion order and drops duplicates, so jquery loads before bootstrap
	 * and adding a library twice has no effect.
	 */
	private Set<LibType> libs = new LinkedHashSet<>(Arrays.asList(LibType.jquery, LibType.bootstrap));
	private boolean hasPopBox;
	private boolean hasConfirmBox;
	private boolean hasHHModal;
	private StringBuilder body = new StringBuilder();
	private StringBuilder js = new StringBuilder();

	public Html(String id) {
		this.id = id;
	}

	public void addLib(LibType... types) {
		libs.addAll(Arrays.asList(types));
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHasPopBox(boolean hasPopBox) {
		this.hasPopBox = hasPopBox;
		// Passing false still adds hh; the flag only controls the markup.
		libs.add(LibType.hh);
	}

	public void setHasConfirmBox(boolean hasConfirmBox) {
		this.hasConfirmBox = hasConfirmBox;
		libs.add(LibType.hh);
	}

	public void setHasHHModal(boolean hasHHModal) {
		this.hasHHModal = hasHHModal;
		libs.add(LibType.hh);
	}

	public void addJsFun(JsFun fun) {
		js.append(fun.getHtml());
	}

	public void addBodyHtml(String html) {
		body.append(html);
	}

	/** 整个页面, sideMenu不为null时显示在左侧 */
	public String getHtml(SideMenu sideMenu) {
		String context = HHWebUtil.getContext();
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>");
		// Only the title is HTML-escaped here; body and script text go in unchanged.
		sb.append(Tag.escape(title)).append("</title>\n");
		for (LibType lib : libs) {
			// Libraries without css get no link tag.
			sb.append(lib.css == null ? "" : "<link rel=\"stylesheet\" href=\"" + context + lib.css + "\">\n");
		}
		sb.append("</head><body>\n").append(hasPopBox ? POP_BOX : "");
		// Tag.attr leaves out the id attribute when id is null.
		sb.append("<div class=\"container-fluid pt-3\"").append(Tag.attr("id", id)).append("><div class=\"row\">");
		sb.append(sideMenu == null ? "" : sideMenu.getHtml()).append("<div class=\"col\">").append(body).append("</div></div></div>\n");
		sb.append(hasConfirmBox ? getModal("hh_confirm", "确认", "<button type=\"button\" id=\"hh_confirm_ok\" class=\"btn btn-primary\">确定</button>") : "");
		// The generic modal has an empty title and no footer.
		sb.append(hasHHModal ? getModal("hh_modal", "", null) : "");
		for (LibType lib : libs) {
			// Unlike css, each library always gets a script tag, prefixed with the context.
			sb.append("<script src=\"").append(context).append(lib.js).append("\"></script>\n");
		}
		// The inline script comes after every library script, so it can use all of them.
		return sb.append("<script>\n").append(js).append("</script>\n</body></html>").toString();
	}

	/**
	 * A null footer means no footer; otherwise the given buttons are followed by a cancel button
	 * that closes the dialog. The body div starts empty.
	 */
	private String getModal(String modalId, String modalTitle, String footer) {
		return "<div class=\"modal fade\" id=\"" + modalId + "\" tabindex=\"-1\"><div class=\"modal-dialog modal-lg\"><div class=\"modal-content\">"
				+ "<div class=\"modal-header\"><h5 class=\"modal-title\">" + modalTitle + "</h5>"
				+ "<button type=\"button\" class=\"close\" data-dismiss=\"modal\">&times;</button></div><div class=\"modal-body\"></div>"
				+ (footer == null ? "" : "<div class=\"modal-footer\">" + footer
						+ "<button type=\"button\" class=\"btn btn-secondary\" data-dismiss=\"modal\">取消</button></div>")
				+ "</div></div></div>\n";
	}
}
