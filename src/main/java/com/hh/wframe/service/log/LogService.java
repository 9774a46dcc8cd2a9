/*
 * Inserts one sys_log row per call, stamped with the id and name of the session user given at
 * construction plus the caller's type, content and time.
 */
package com.hh.wframe.service.log;

import com.hh.wframe.core.SessionUser;
import com.hh.wframe.util.PoolUtil;

import java.sql.PreparedStatement;
import java.sql.Timestamp;

/**
 * 表sys_log: 用户的操作日志
 */
public class LogService {

	private SessionUser sUser;

	public LogService(SessionUser sUser) {
		this.sUser = sUser;
	}

	public void addLog(String type, String content, Timestamp time) throws Exception {
		try (PreparedStatement ps = PoolUtil.get().prepareStatement(
				"insert into sys_log(usr_id, usr_name, type, content, time) values(?,?,?,?,?)")) {
			ps.setInt(1, sUser.getId());
			ps.setString(2, sUser.getName());
			ps.setString(3, type);
			ps.setString(4, content);
			ps.setTimestamp(5, time);
			ps.executeUpdate();
		} finally {
			// Runs on success and failure alike, after try-with-resources has closed the
			// statement.
			PoolUtil.put();
		}
	}
}
