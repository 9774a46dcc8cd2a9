// Stand-in for the maker's com.hh.frame library (not served): logs through java.util.logging.
package com.hh.frame.common.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LM {

	public enum Model {
		WEB
	}

	public static void error(String model, Object msgOrThrowable) {
		if (msgOrThrowable instanceof Throwable) {
			Throwable t = (Throwable) msgOrThrowable;
			Logger.getLogger(model).log(Level.SEVERE, t.getMessage(), t);
		} else {
			Logger.getLogger(model).severe(String.valueOf(msgOrThrowable));
		}
	}
}
