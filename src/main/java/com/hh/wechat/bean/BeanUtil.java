package com.hh.wechat.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 拼JSON: 数字和布尔值原样, 其余作为字符串
 */
class BeanUtil {

	static String toString(String str) {
		return "\"" + StringEscapeUtils.escapeJson(str) + "\"";
	}

	/** value为null时不输出, comma为true时先加逗号 */
	static void setNameValue(StringBuilder sb, String name, Object value, boolean comma) {
		if (value == null) {
			return;
		}
		sb.append(comma ? "," : "").append(toString(name)).append(":").append(getValue(value));
	}

	static String getJsonArrayValue(List<?> list) {
		List<String> values = new ArrayList<>();
		for (Object value : list) {
			values.add(getValue(value));
		}
		return "[" + StringUtils.join(values, ",") + "]";
	}

	private static String getValue(Object value) {
		return value instanceof Number || value instanceof Boolean ? value.toString() : toString(value.toString());
	}
}
