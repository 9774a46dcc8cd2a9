// Stand-in for the maker's com.hh.frame library (not served): an InputStream over one part of a file.
package com.hh.frame.common.util.db.lob;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RafInputStream extends InputStream {

	private final RandomAccessFile raf;
	private long left;
	private int headLen;

	public RafInputStream(String file, long start, long len) throws IOException {
		raf = new RandomAccessFile(file, "r");
		raf.seek(start);
		left = len;
	}

	public void setHeadLen(int headLen) {
		this.headLen = headLen;
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		return read(b, 0, 1) == 1 ? b[0] & 0xff : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (left <= 0) {
			return -1;
		}
		int n = (int) Math.min(len, left);
		raf.readFully(b, off, n);
		left -= n;
		return n;
	}

	@Override
	public void close() throws IOException {
		raf.close();
	}
}
