/*
 * Serializes values and rows to JSON text without a JSON library: toJson handles one value, and
 * baseBean2Json wraps rows in the total/rows shape that bootstrap-table reads.
 */
package com.hh.wframe.util;

import com.hh.frame.row.base.BaseRow;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class JsonUtil {

	/** bootstrap-table读取的数据: {"total":n,"rows":[{列名:值,...}]} */
	public static String baseBean2Json(Class<? extends BaseRow> cls, int total, List<? extends BaseRow> rows) {
		StringBuilder sb = new StringBuilder("{\"total\":").append(total).append(",\"rows\":[");
		for (int i = 0; i < rows.size(); i++) {
			sb.append(i == 0 ? "{" : ",{");
			boolean first = true;
			// Columns follow the iteration order of each row's value map; the position flags keep
			// commas between entries only, so an empty list with total 0 gives
			// {"total":0,"rows":[]}.
			for (Map.Entry<String, Object> col : rows.get(i).getValues().entrySet()) {
				sb.append(first ? "" : ",").append(toJson(col.getKey())).append(':').append(toJson(col.getValue()));
				first = false;
			}
			sb.append('}');
		}
		return sb.append("]}").toString();
	}

	/** 数字和布尔值原样, 其余作为字符串 */
	public static String toJson(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		// escapeJson escapes quotes, backslashes and control characters, so a"b becomes "a\"b".
		return "\"" + StringEscapeUtils.escapeJson(value.toString()) + "\"";
	}
}
