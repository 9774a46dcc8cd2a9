/*
 * Enum of two constants, USER_VAR and CODE_VAR, with no fields or methods.
 */
package com.hh.wframe.core;

public enum SessionVarEnum {
	USER_VAR, CODE_VAR
}
