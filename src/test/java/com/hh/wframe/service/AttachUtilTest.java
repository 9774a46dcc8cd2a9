/*
 * Checks AttachUtil's store. write takes a stream and a name and returns an Attach that locates
 * the bytes, read and readAll give them back, and del marks one record. It runs against the
 * ATCH_DIR given by ConfigUtil, with no setup or cleanup.
 */
package com.hh.wframe.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.hh.wframe.service.attach.Attach;
import com.hh.wframe.service.attach.AttachUtil;
import com.hh.wframe.util.ConfigUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class AttachUtilTest {

	private Attach write(String name, byte[] data) throws Exception {
		return AttachUtil.write(new ByteArrayInputStream(data), name);
	}

	@Test
	public void readGivesBackEachOfSeveralInOneFile() throws Exception {
		byte[] big = new byte[100000];
		for (int i = 0; i < big.length; i++) {
			// Bytes cycle through 0 to 255, so a shifted or truncated read fails the array
			// compare.
			big[i] = (byte) i;
		}
		// twelve attachments in ten store files: some file holds several
		Attach[] atts = new Attach[12];
		for (int i = 0; i < atts.length; i++) {
			atts[i] = write("附件" + i + ".txt", i == 5 ? big : ("body " + i).getBytes(StandardCharsets.UTF_8));
		}
		for (int i = 0; i < atts.length; i++) {
			if (i != 5) {
				assertEquals("body " + i, new String(AttachUtil.readAll(atts[i]), StandardCharsets.UTF_8));
			}
		}
		assertArrayEquals(big, IOUtils.toByteArray(AttachUtil.read(atts[5])));
		assertArrayEquals(big, AttachUtil.readAll(atts[5]));
	}

	@Test
	public void delMarksOnlyThatOne() throws Exception {
		Attach a = write("a", new byte[] { 1 });
		Attach b = write("b", new byte[] { 2 });
		AttachUtil.del(a);
		File dir = new File(ConfigUtil.getValue("ATCH_DIR"));
		assertEquals(-1, status(new File(dir, a.getFileId() + ""), a));
		assertEquals(0, status(new File(dir, b.getFileId() + ""), b));
		// A deleted record still reads back, so del marks and does not erase.
		assertArrayEquals(new byte[] { 1 }, AttachUtil.readAll(a));
	}

	private int status(File file, Attach att) throws Exception {
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			// The status int lies after 8 bytes and the begin marker, counted from the record's
			// pos. After del it must be -1; a live record holds 0.
			raf.seek(att.getPos() + 8 + "##__HH_FILE_BEGIN__##".length());
			return raf.readInt();
		}
	}
}
