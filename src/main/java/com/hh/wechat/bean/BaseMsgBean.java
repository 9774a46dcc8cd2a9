/*
 * Base for outgoing message beans that serialise themselves to a JSON request body through
 * toString. The base class writes the shared recipient and option fields. Each subclass supplies
 * the message type through getMsgtype and the type-specific object through setTypeContent, which
 * toString calls between msgtype and touser. Each field is formatted by BeanUtil.setNameValue with
 * a comma flag.
 */
package com.hh.wechat.bean;

abstract class BaseMsgBean {
	
	private String touser;
	private Integer agentid;
	private Integer enable_duplicate_check;
	private Integer safe;
	private String toparty;
	private String totag;

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public Integer getAgentid() {
		return agentid;
	}

	public void setAgentid(Integer agentid) {
		this.agentid = agentid;
	}

	public Integer getEnable_duplicate_check() {
		return enable_duplicate_check;
	}

	public void setEnable_duplicate_check(Integer enable_duplicate_check) {
		this.enable_duplicate_check = enable_duplicate_check;
	}

	public Integer getSafe() {
		return safe;
	}

	public void setSafe(Integer safe) {
		this.safe = safe;
	}

	/**
	 * toString writes this constant's name() as the msgtype value.
	 */
	abstract protected MsgTypeEnum getMsgtype();
	
	public String getToparty() {
		return toparty;
	}

	public void setToparty(String toparty) {
		this.toparty = toparty;
	}

	public String getTotag() {
		return totag;
	}

	public void setTotag(String totag) {
		this.totag = totag;
	}

	/**
	 * Must append only the type-specific member, keyed by the message type. toString adds the
	 * comma before it and passes the comma flag for the field after it.
	 */
	abstract protected void setTypeContent(StringBuilder sb);
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		setNameValue(sb, "agentid", agentid, false);
		setNameValue(sb, "msgtype", getMsgtype().name(), true);
		// This separator is needed because setTypeContent writes its key without any leading
		// comma.
		sb.append(",");
		setTypeContent(sb);
		setNameValue(sb, "touser", touser, true);
		setNameValue(sb, "toparty", toparty, true);
		setNameValue(sb, "totag", totag, true);
		setNameValue(sb, "enable_duplicate_check", enable_duplicate_check, true);
		setNameValue(sb, "safe", safe, true);
		sb.append("}");
		return sb.toString();
	}
	
	protected void setNameValue(StringBuilder sb, String name, Object value, boolean comma) {
		BeanUtil.setNameValue(sb, name, value, comma);
	}
}
