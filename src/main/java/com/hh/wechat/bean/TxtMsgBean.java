/*
 * Text message bean whose type object is "text":{content}, which BaseMsgBean.toString places
 * between msgtype and the recipient fields.
 */
package com.hh.wechat.bean;

public class TxtMsgBean extends BaseMsgBean {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	protected void setTypeContent(StringBuilder sb) {
		sb.append("\"").append(MsgTypeEnum.text).append("\":");
		sb.append("{");
		super.setNameValue(sb, "content", content, false);
		sb.append("}");
	}

	@Override
	protected MsgTypeEnum getMsgtype() {
		return MsgTypeEnum.text;
	}
}
