/*
 * Enum of four constants with no fields; AttachUtilTest reads ATCH_DIR by name through ConfigUtil.
 */
package com.hh.wframe.core;

public enum SysParamEnum {
	USER_DEFAULT, PASS_DEFAULT, NEED_CODE_DEFAULT, ATCH_DIR
}
