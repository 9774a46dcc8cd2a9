/*
 * Holds an agent's numeric id, its secret and a tree of ButtonMenu entries, and renders that tree
 * as a JSON menu string. getButtonsJson wraps the output of the recursive preSubButton in a
 * {"button": [...]} envelope. Each level writes every object followed by a comma, and the caller
 * trims that trailing comma: getButtonsJson does it for the top level, and preSubButton does it
 * for each nested list.
 */
package com.hh.wechat.bean;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Agent implements Serializable {

    private static final long serialVersionUID = 4820861182018687440L;

    private int    agentId;
    private String secret;

    private List<ButtonMenu> buttonMenus;

    public Agent(int agentId, String secret) {
        this.agentId = agentId;
        this.secret = secret;
    }

    public Agent(int agentId, String secret, List<ButtonMenu> buttonMenus) {
        this.agentId = agentId;
        this.secret = secret;
        this.buttonMenus = buttonMenus;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public List<ButtonMenu> getButton() {
        return buttonMenus;
    }

    public void setButton(List<ButtonMenu> button) {
        this.buttonMenus = button;
    }

    /**
     * Example: two top-level buttons come back as "{...},{...}," and the loop strips the last
     * comma, giving { "button": [{...},{...}]}. An empty list appends nothing and gives {
     * "button": []}.
     */
    public String getButtonsJson() {
        StringBuffer sb = new StringBuffer();
        List<ButtonMenu> button = getButton();
        sb.append("{ \"button\": [");
        String base = preSubButton(button);
        sb.append(base);
        while (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]}");
        return sb.toString();
    }

    /**
     * 按规则一层层拼按钮
     */
    private String preSubButton(List<ButtonMenu> button) {
        // When the list is non-empty, the returned string always ends in "}," because every object
        // at each level is closed that way, so callers must trim it.
        StringBuffer sb = new StringBuffer();
        //一级按钮
        for (ButtonMenu buttonMenu : button) {
            sb.append("{").append("\"name\":").append("\"").append(buttonMenu.getName()).append("\",");
            sb.append("\"type\":").append("\"").append(buttonMenu.getType()).append("\"");

            // name and type are always written, while key and url appear only when non-blank.
            if (StringUtils.isNotBlank(buttonMenu.getKey())) {
                sb.append(",\"key\":").append("\"").append(buttonMenu.getKey()).append("\"");
            }
            if (StringUtils.isNotBlank(buttonMenu.getUrl())) {
                sb.append(",\"url\":").append("\"").append(buttonMenu.getUrl()).append("\"");
            }
            //二级菜单
            List<ButtonMenu> subButton = buttonMenu.getSub_button();
            // Recurses one level down. sub_button is written for every button, as [] when the
            // child level produces nothing, and trim runs before the comma check so stray
            // whitespace cannot hide the trailing comma.
            String pre = preSubButton(subButton).trim();
            if (StringUtils.isNotBlank(pre) && pre.endsWith(",")) {
                pre = pre.substring(0, pre.length() - 1);
            }
            sb.append(",\"sub_button\":").append("[").append(pre).append("]");
            sb.append("},");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Agent{" +
                "agentId=" + agentId +
                ", secret=" + secret +
                '}';
    }
}
