/*
 * Builds JSON text by hand, passing each value through JsonUtil.toJson so numbers and booleans
 * stay bare and all other values become escaped strings.
 */
package com.hh.wechat.bean;

import com.hh.wframe.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 拼JSON: 数字和布尔值原样, 其余作为字符串
 */
class BeanUtil {

	static String toString(String str) {
		return JsonUtil.toJson(str);
	}

	/** value为null时不输出, comma为true时先加逗号 */
	static void setNameValue(StringBuilder sb, String name, Object value, boolean comma) {
		if (value == null) {
			return;
		}
		sb.append(comma ? "," : "").append(toString(name)).append(":").append(JsonUtil.toJson(value));
	}

	static String getJsonArrayValue(List<?> list) {
		List<String> values = new ArrayList<>();
		for (Object value : list) {
			values.add(JsonUtil.toJson(value));
		}
		// An empty list yields "[]"; a list holding 1 and "a" yields [1,"a"].
		return "[" + StringUtils.join(values, ",") + "]";
	}
}
