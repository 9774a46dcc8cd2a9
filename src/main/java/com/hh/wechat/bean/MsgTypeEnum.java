/*
 * Message types; BaseMsgBean writes a constant's name as msgtype.
 */
package com.hh.wechat.bean;

public enum MsgTypeEnum {

    text, image, video, file, textcard, news, mpnews, miniprogram_notice, taskcard;

}
