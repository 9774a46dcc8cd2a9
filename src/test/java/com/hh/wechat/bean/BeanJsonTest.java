/*
 * Checks the JSON text that the bean classes build, comparing whole strings so that field order,
 * spacing and the leaving-out of unset fields are all pinned. The button helper fills one
 * ButtonMenu. A null key or url is expected to be left out, while every button shows sub_button,
 * even as an empty list.
 */
package com.hh.wechat.bean;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class BeanJsonTest {

	private ButtonMenu button(String name, String type, String key, String url) {
		ButtonMenu b = new ButtonMenu();
		b.setName(name);
		b.setType(type);
		b.setKey(key);
		b.setUrl(url);
		return b;
	}

	@Test
	public void agentMenuHasSubButtonsAndOnlyTheSetKeys() {
		ButtonMenu top = button("菜单", "click", "K1", null);
		top.getSub_button().add(button("a", "view", null, "http://a"));
		top.getSub_button().add(button("b", "click", "K2", null));
		Agent agent = new Agent(1, "s", Arrays.asList(top, button("c", "view", null, "http://c")));
		assertEquals("{ \"button\": [{\"name\":\"菜单\",\"type\":\"click\",\"key\":\"K1\",\"sub_button\":["
				+ "{\"name\":\"a\",\"type\":\"view\",\"url\":\"http://a\",\"sub_button\":[]},"
				+ "{\"name\":\"b\",\"type\":\"click\",\"key\":\"K2\",\"sub_button\":[]}]},"
				+ "{\"name\":\"c\",\"type\":\"view\",\"url\":\"http://c\",\"sub_button\":[]}]}", agent.getButtonsJson());
	}

	@Test
	public void textMessageHasOnlyTheSetFields() {
		TxtMsgBean msg = new TxtMsgBean();
		msg.setAgentid(7);
		msg.setContent("say \"hi\"");
		// The quotes inside content must come out escaped in the JSON.
		assertEquals("{\"agentid\":7,\"msgtype\":\"text\",\"text\":{\"content\":\"say \\\"hi\\\"\"}}", msg.toString());
		msg.setTouser("u1|u2");
		msg.setSafe(1);
		assertEquals("{\"agentid\":7,\"msgtype\":\"text\",\"text\":{\"content\":\"say \\\"hi\\\"\"},\"touser\":\"u1|u2\",\"safe\":1}",
				msg.toString());
	}

	@Test
	public void inviteListsOnlyTheNonEmpty() {
		Invite invite = new Invite();
		invite.addDepId(2);
		invite.addTagId(3);
		assertEquals("{\"party\":[2],\"tag\":[3]}", invite.toString());
		invite.addUserId("u1");
		// The user is added last yet is expected first, so the output follows a fixed field order,
		// not the order of the add calls.
		assertEquals("{\"user\":[\"u1\"],\"party\":[2],\"tag\":[3]}", invite.toString());
	}
}
