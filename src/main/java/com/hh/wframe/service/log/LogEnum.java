/*
 * Enum holding the single constant LOGIN, with no fields or methods.
 */
package com.hh.wframe.service.log;

public enum LogEnum {
	LOGIN
}
