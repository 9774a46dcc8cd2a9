// Stand-in for the maker's com.hh.frame library (not served): a small pool that binds one connection to each thread.
package com.hh.frame.dbpool;

import com.hh.frame.common.base.JdbcBean;
import com.hh.frame.common.util.db.ConnUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

public class DbPool {

	private final JdbcBean jdbc;
	private final Semaphore free;
	private final ConcurrentLinkedQueue<Connection> idle = new ConcurrentLinkedQueue<>();
	private final ThreadLocal<Connection> used = new ThreadLocal<>();

	public DbPool(String name, int max, JdbcBean jdbc) {
		this.jdbc = jdbc;
		this.free = new Semaphore(max);
	}

	public Connection getFromPool() throws Exception {
		Connection conn = used.get();
		if (conn != null) {
			return conn;
		}
		free.acquire();
		try {
			while ((conn = idle.poll()) != null && !ConnUtil.isConnected(conn)) {
				ConnUtil.close(conn);
			}
			if (conn == null) {
				conn = ConnUtil.getConn(jdbc);
			}
		} catch (Exception e) {
			free.release();
			throw e;
		}
		used.set(conn);
		return conn;
	}

	public void putToPool() throws SQLException {
		Connection conn = used.get();
		if (conn == null) {
			return;
		}
		used.remove();
		if (!conn.getAutoCommit()) {
			conn.rollback();
			conn.setAutoCommit(true);
		}
		idle.add(conn);
		free.release();
	}
}
