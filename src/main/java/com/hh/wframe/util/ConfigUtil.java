/*
 * Holds system parameters in static state. Dispatcher sets the web directory and then loads
 * etc/sys.properties from it. Until then the directory defaults to src/main/webapp, and
 * getParamMap loads the file lazily on first use. Values are trimmed, and each load replaces the
 * whole map.
 */
package com.hh.wframe.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 系统参数, 读自web目录下的etc/sys.properties
 */
public class ConfigUtil {

	private static String webDir = "src/main/webapp";

	private static Map<String, String> paramMap;

	public static void setWebDir(String dir) {
		// Null is ignored, for example when getRealPath cannot map the web root.
		if (dir != null) {
			webDir = dir;
		}
	}

	public static String getWebDir() {
		return webDir;
	}

	public static synchronized void loadParam() {
		Properties props = new Properties();
		try (Reader r = new InputStreamReader(new FileInputStream(new File(webDir, "etc/sys.properties")), StandardCharsets.UTF_8)) {
			props.load(r);
		} catch (IOException e) {
			// A missing or unreadable file fails unchecked, which in Dispatcher.init stops servlet
			// startup.
			throw new UncheckedIOException(e);
		}
		Map<String, String> map = new HashMap<>();
		for (String key : props.stringPropertyNames()) {
			map.put(key, props.getProperty(key).trim());
		}
		// The new map replaces the old one only once it is complete.
		paramMap = map;
	}

	public static Map<String, String> getParamMap() {
		if (paramMap == null) {
			loadParam();
		}
		return paramMap;
	}

	public static String getValue(String name) {
		return getParamMap().get(name);
	}

	/** ROLES参数, 形如 KEY:名称,KEY:名称, 按其顺序 */
	public static Map<String, String> getRoleMap() {
		Map<String, String> roles = new LinkedHashMap<>();
		// split skips empty pieces, so "A:x,,B:y" gives A to x and B to y in that order; an entry
		// without ":" maps to an empty name, and a repeated key keeps its first position with the
		// last name.
		for (String role : StringUtils.split(getValue("ROLES"), ",")) {
			roles.put(StringUtils.substringBefore(role, ":").trim(), StringUtils.substringAfter(role, ":").trim());
		}
		return roles;
	}
}
