/*
 * Checks PoolUtil against a local PostgreSQL database. main saves the connection settings to the
 * jdbc file only when it can connect, the file does not show them as plain text, and readFromFile
 * gives them back. get hands each thread its own connection, the same one on repeated calls until
 * put.
 */
package com.hh.wframe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hh.frame.common.base.JdbcBean;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class PoolUtilTest {

	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";

	@Test
	public void mainWritesJdbcDatOnlyWhenItConnects() throws Exception {
		PoolUtil.main(new String[] { "org.postgresql.Driver", URL, "postgres", "pw", "public" });
		File file = PoolUtil.getJdbcFile();
		// The user name must not appear in the file.
		assertTrue(FileUtils.readFileToString(file, "UTF-8").indexOf("postgres") < 0);
		JdbcBean jdbc = PoolUtil.readFromFile();
		assertEquals(URL, jdbc.getDbUrl());
		assertEquals("postgres", jdbc.getUser());
		assertEquals("pw", jdbc.getPassword());
		assertEquals("public", jdbc.getSchema());

		Connection conn = PoolUtil.get();
		try (ResultSet rs = conn.createStatement().executeQuery("select 1")) {
			assertTrue(rs.next());
			assertSame(conn, PoolUtil.get());
			Callable<Connection> other = () -> {
				Connection c = PoolUtil.get();
				PoolUtil.put();
				return c;
			};
			ExecutorService thread = Executors.newSingleThreadExecutor();
			// Another thread gets a different connection and returns it with put before its task
			// ends.
			assertNotSame(conn, thread.submit(other).get());
			thread.shutdown();
		} finally {
			PoolUtil.put();
		}

		long modified = file.lastModified();
		PoolUtil.main(new String[] { "org.postgresql.Driver", "jdbc:postgresql://127.0.0.1:5432/no_such_db", "postgres", "pw", "public" });
		// An unreachable database leaves the file untouched and the earlier settings in place.
		assertEquals(modified, file.lastModified());
		assertEquals(URL, PoolUtil.readFromFile().getDbUrl());
	}
}
