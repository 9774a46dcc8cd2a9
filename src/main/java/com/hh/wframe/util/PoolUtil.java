/*
 * Keeps one process-wide database connection pool whose settings come from etc/jdbc.dat under the
 * web directory. The file holds seven UTF strings in a fixed order (driver class, URL, user,
 * password, schema, pool name, pool size), each XORed byte by byte with one key. main tests a
 * connection and writes the file. startPool, called lazily by get, reads the file back, overwrites
 * the static name and maxPoolNum, and then builds the pool.
 */
package com.hh.wframe.util;

import com.hh.frame.common.base.JdbcBean;
import com.hh.frame.common.util.db.ConnUtil;
import com.hh.frame.dbpool.DbPool;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;

public class PoolUtil {

	/**
	 * Null until startPool runs; get and put both check it.
	 */
	public static DbPool dbPool = null;
	/**
	 * Both defaults are written by main, and readFromFile replaces them with the stored values.
	 */
	public static String name="HH_WEB_POOL";
	public static int maxPoolNum=5;
	private static final int encodeKey = 127;

	/**
	 * The first call starts the pool, which reads jdbc.dat.
	 */
	public static Connection get() throws Exception {
		if (dbPool == null) {
			startPool();
		}
		return dbPool.getFromPool();
	}

	public static DbPool getDbPool() {
		return dbPool;
	}

	/**
	 * Does nothing if the pool was never started.
	 */
	public static void put() throws SQLException {
		if (dbPool == null) {
			return;
		}
		dbPool.putToPool();
	}

	public static File getJdbcFile() throws URISyntaxException {
		return new File(ConfigUtil.getWebDir()+"/"+"etc/jdbc.dat");
	}

	/**
	 * The write order must match the read order in readFromFile. Mode rw does not truncate, so any
	 * older trailing bytes remain after the seven fields, where readFromFile ignores them.
	 */
	public static void write2File(JdbcBean jdbc) throws Exception {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(getJdbcFile(), "rw");
			raf.writeUTF(encodeOrDecode(jdbc.getClazz()));
			raf.writeUTF(encodeOrDecode(jdbc.getDbUrl()));
			raf.writeUTF(encodeOrDecode(jdbc.getUser()));
			raf.writeUTF(encodeOrDecode(jdbc.getPassword()));
			raf.writeUTF(encodeOrDecode(jdbc.getSchema()));
			raf.writeUTF(encodeOrDecode(name));
			raf.writeUTF(encodeOrDecode(maxPoolNum+""));
		}finally {
			if(raf!=null) {
				raf.close();
			}
		}
	}

	// XORs each UTF-8 byte with the key; applying it twice restores the original text
	private static String encodeOrDecode(String str) throws UnsupportedEncodingException {
		// XOR with 127 keeps ASCII bytes in ASCII; for example, 0x41 'A' becomes 0x3E '>'.
		byte[] bytes = str.getBytes("UTF-8");
		int len = bytes.length;
		for (int i = 0; i < len; i++) {
			bytes[i] =(byte)(bytes[i] ^  encodeKey); 
		}
		return new String(bytes,"UTF-8");
	}

	public static JdbcBean readFromFile() {
		RandomAccessFile raf = null;
		JdbcBean jdbc=null;
		try {
			raf = new RandomAccessFile(getJdbcFile(), "rw");
			jdbc = new JdbcBean();
			jdbc.setClazz(encodeOrDecode(raf.readUTF()));
			jdbc.setDbUrl(encodeOrDecode(raf.readUTF()));
			jdbc.setUser(encodeOrDecode(raf.readUTF()));
			jdbc.setPassword(encodeOrDecode(raf.readUTF()));
			jdbc.setSchema(encodeOrDecode(raf.readUTF()));
			name = encodeOrDecode(raf.readUTF());
			maxPoolNum = Integer.valueOf(encodeOrDecode(raf.readUTF()));
		} catch (Exception e) {
			jdbc = null;
			e.printStackTrace();
		}
		try {
			if(raf!=null) {
				raf.close();
			}
			// A file that could not be fully read is deleted, so the next read starts from no
			// file.
			if(jdbc==null) {
				FileUtils.deleteQuietly(getJdbcFile());
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return jdbc;
	}

	/**
	 * Opens and closes a single throwaway connection; any exception counts as not connected.
	 */
	public static boolean test(JdbcBean jdbc) {
		try {
			Connection conn = ConnUtil.getConn(jdbc);
			boolean isConn = ConnUtil.isConnected(conn);
			ConnUtil.close(conn);
			return isConn;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Being synchronized, together with the null check, stops concurrent first calls to get from
	 * building two pools.
	 */
	public static synchronized void startPool() throws Exception {
		if (dbPool == null) {
			JdbcBean jdbc = readFromFile();
			dbPool = new DbPool(name,maxPoolNum,jdbc);
		} else {
			return;
		}
	}

	/**
	 * 写etc/jdbc.dat, 参数: 驱动类 url 用户 密码 schema
	 */
	public static void main(String[] args) throws Exception {
		// Extra arguments beyond five are ignored; the pool name and size come from the current
		// static defaults.
		if (args.length < 5) {
			System.out.println("参数: 驱动类 url 用户 密码 schema");
			return;
		}
		JdbcBean jdbc = new JdbcBean();
		jdbc.setClazz(args[0]);
		jdbc.setDbUrl(args[1]);
		jdbc.setUser(args[2]);
		jdbc.setPassword(args[3]);
		jdbc.setSchema(args[4]);
		if (!test(jdbc)) {
			System.out.println("无法连接数据库" + jdbc.getDbUrl() + ", 未写入" + getJdbcFile());
			return;
		}
		write2File(jdbc);
		System.out.println("已写入" + getJdbcFile());
	}

}
