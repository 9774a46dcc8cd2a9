/*
 * Reads and writes the usr table through the connection from PoolUtil. Every public method goes
 * through query, execute or count. Each of these prepares a statement with positional parameters
 * and calls PoolUtil.put in a finally block. Rows come back as Usr objects filled column by
 * column, and inserts and updates write only the columns present in Usr.getValues.
 */
package com.hh.wframe.service.login;

import com.hh.frame.row.base.hh.HHdbType;
import com.hh.wframe.core.SessionUser;
import com.hh.wframe.core.bean.DbQuery;
import com.hh.wframe.util.PoolUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 表usr的读写
 */
public class LoginService {

	public LoginService(SessionUser sUser) {
	}

	public Usr get(String name) throws Exception {
		List<Usr> list = query("select * from usr where name=?", name);
		// Returns null when no row matches; if several match, the first row returned is used.
		return list.isEmpty() ? null : list.get(0);
	}

	public Usr get(int id) throws Exception {
		List<Usr> list = query("select * from usr where id=?", id);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Usr> getChildUsrList(int id) throws Exception {
		// The id<>? condition excludes a user whose pid is its own id.
		return query("select * from usr where pid=? and id<>?", id, id);
	}

	public void add(Usr usr) throws Exception {
		Map<String, Object> cols = usr.getValues();
		// For three columns marks is "?,?,?"; keySet and values of the same map iterate in
		// matching order, so each column lines up with its value.
		String marks = StringUtils.repeat("?", ",", cols.size());
		execute("insert into usr(" + StringUtils.join(cols.keySet(), ",") + ") values(" + marks + ")", cols.values().toArray());
	}

	/** 只更新usr中已设置的列 */
	public void update(int id, Usr usr) throws Exception {
		Map<String, Object> cols = usr.getValues();
		List<Object> params = new ArrayList<>(cols.values());
		params.add(id);
		// For columns a and b the SQL is "update usr set a=?,b=? where id=?", with id appended
		// last to fill the final placeholder.
		execute("update usr set " + StringUtils.join(cols.keySet(), "=?,") + "=? where id=?", params.toArray());
	}

	/** 删除ids(逗号分隔)及其全部子孙用户, 返回删除的行数 */
	public int del(String ids) throws Exception {
		// A recursive CTE starts from the listed ids and keeps adding users whose pid is already
		// in t; union drops repeats, so a cycle in pid ends the recursion. For example, "1,5"
		// deletes users 1 and 5 and all their descendants.
		return execute("with recursive t as (select id from usr where id = any(string_to_array(?, ',')::int4[])"
				+ " union select u.id from usr u join t on u.pid = t.id) delete from usr where id in (select id from t)", ids);
	}

	public int count(DbQuery q) throws Exception {
		try (PreparedStatement ps = prepare(q.getCountSql(), q.getParams().toArray()); ResultSet rs = ps.executeQuery()) {
			// A count query returns one row, so the result of next is not checked.
			rs.next();
			return rs.getInt(1);
		} finally {
			PoolUtil.put();
		}
	}

	public List<Usr> list(DbQuery q) throws Exception {
		return query(q.getListSql(), q.getParams().toArray());
	}

	private List<Usr> query(String sql, Object... params) throws Exception {
		List<Usr> list = new ArrayList<>();
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Usr usr = new Usr();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					Object v = rs.getObject(i);
					// The type comes from the Java value: Integer maps to INT4, Boolean to BOOL,
					// and anything else, null included, to TEXT.
					HHdbType type = v instanceof Integer ? HHdbType.INT4 : v instanceof Boolean ? HHdbType.BOOL : HHdbType.TEXT;
					usr.set(type, md.getColumnName(i), v);
				}
				list.add(usr);
			}
		} finally {
			PoolUtil.put();
		}
		return list;
	}

	private int execute(String sql, Object... params) throws Exception {
		try (PreparedStatement ps = prepare(sql, params)) {
			return ps.executeUpdate();
		} finally {
			PoolUtil.put();
		}
	}

	private PreparedStatement prepare(String sql, Object... params) throws Exception {
		PreparedStatement ps = PoolUtil.get().prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			// JDBC parameter indexes are 1-based.
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
