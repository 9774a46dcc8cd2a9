// Stand-in for the maker's com.hh.frame library (not served): one table row, its columns in the order set.
package com.hh.frame.row.base;

import com.hh.frame.row.base.hh.HHdbType;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseRow {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public Object get(String name) {
		return values.get(name);
	}

	public void set(HHdbType type, String name, Object value) {
		values.put(name, value);
	}

	public Map<String, Object> getValues() {
		return values;
	}
}
