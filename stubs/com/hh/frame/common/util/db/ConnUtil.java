// Stand-in for the maker's com.hh.frame library (not served): opens, checks and closes JDBC connections.
package com.hh.frame.common.util.db;

import com.hh.frame.common.base.JdbcBean;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.commons.lang3.StringUtils;

public class ConnUtil {

	public static Connection getConn(JdbcBean jdbc) throws Exception {
		Class.forName(jdbc.getClazz());
		Connection conn = DriverManager.getConnection(jdbc.getDbUrl(), jdbc.getUser(), jdbc.getPassword());
		if (StringUtils.isNotBlank(jdbc.getSchema())) {
			conn.setSchema(jdbc.getSchema());
		}
		return conn;
	}

	public static boolean isConnected(Connection conn) throws Exception {
		return conn != null && conn.isValid(5);
	}

	public static void close(Connection conn) throws Exception {
		if (conn != null) {
			conn.close();
		}
	}
}
