/*
 * Adds a form id and a callback expression to Button, turning them into the onclick handler at
 * render time.
 */
package com.hh.wframe.view.button;

import com.hh.wframe.view.form.Button;

/**
 * 用jquery-form的ajaxSubmit提交表单, 把JSON应答交给回调函数
 */
public class FormBtn extends Button {

	private String formId;
	private String callBackJs;

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setCallBackJs(String callBackJs) {
		this.callBackJs = callBackJs;
	}

	@Override
	public String getHtml() {
		// Built at render time, so the setters may run in any order before getHtml; return false
		// stops the browser's own submit.
		setOnclick("$('#" + formId + "').ajaxSubmit({dataType:'json',success:" + callBackJs + "});return false;");
		return super.getHtml();
	}
}
