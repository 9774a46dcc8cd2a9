/*
 * Builds SQL for a paged table query. The caller's sql becomes subquery t, and the count and list
 * statements share one where clause. getParams gives one LIKE pattern per search column, matching
 * the placeholders. The setters must be called before the getters, and the SQL and its parameters
 * must be built from the same settings.
 */
package com.hh.wframe.core.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 表格的分页查询: sql作为子查询, 依次加上搜索、排序和分页
 */
public class DbQuery {

	private String sql;
	private List<String> searchCols = new ArrayList<>();
	private String search;
	private String sort;
	private String order;
	private int offset;
	private int limit;

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void addSearchCol(String col) {
		searchCols.add(col);
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getCountSql() {
		return "select count(*) from (" + sql + ") t" + getWhere();
	}

	public String getListSql() {
		String s = "select * from (" + sql + ") t" + getWhere();
		if (StringUtils.isNotBlank(sort)) {
			// Double quotes in the sort name are doubled inside a quoted identifier; any order
			// other than desc, compared case-insensitively, sorts ascending.
			s += " order by \"" + sort.replace("\"", "\"\"") + "\"" + ("desc".equalsIgnoreCase(order) ? " desc" : " asc");
		}
		// A limit of 0 or less adds no limit clause; offset is always appended, so limit 10 with
		// offset 20 gives " limit 10 offset 20".
		if (limit > 0) {
			s += " limit " + limit;
		}
		return s + " offset " + offset;
	}

	/** 搜索条件的参数, 每个搜索列一个 */
	public List<String> getParams() {
		List<String> params = new ArrayList<>();
		if (StringUtils.isNotBlank(search)) {
			for (int i = 0; i < searchCols.size(); i++) {
				// The same trimmed pattern fills every placeholder; for example, search " ab "
				// with two columns gives "%ab%" twice.
				params.add("%" + search.trim() + "%");
			}
		}
		return params;
	}

	private String getWhere() {
		// Empty when there is no search or no column; getParams is empty in both cases too, so the
		// counts of placeholders and parameters stay equal.
		if (StringUtils.isBlank(search) || searchCols.isEmpty()) {
			return "";
		}
		List<String> likes = new ArrayList<>();
		for (String col : searchCols) {
			// The cast to text lets LIKE match non-text columns.
			likes.add("cast(" + col + " as text) like ?");
		}
		return " where " + StringUtils.join(likes, " or ");
	}
}
