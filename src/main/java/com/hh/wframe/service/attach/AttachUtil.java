/*
 * Stores attachments by appending them to a fixed pool of MAX slot files in one directory. Each
 * record is a header followed by the raw bytes. write reserves the shortest free slot through
 * getOrSetFileId, appends the record, backfills its length and then releases the slot. read,
 * readAll and del find a record from the file id, position and name held in an Attach. statMap is
 * the shared slot state and is changed only inside the synchronized getOrSetFileId.
 */
package com.hh.wframe.service.attach;

import com.hh.frame.common.util.db.lob.RafInputStream;
import com.hh.wframe.core.SysParamEnum;
import com.hh.wframe.util.ConfigUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class AttachUtil {

    private enum Stat {
        GOOD, WRITE, CHANGE
    }// CHANGE 暂不可写但是可读

    private static final byte[] FILE_BEGIN_BYTES = "##__HH_FILE_BEGIN__##".getBytes();// 标记位
    private static final int NORMAL_STATUS = 0;
    private static final int DEL_STATUS = -1;
    /**
     * The fixed header part is the marker, an 8-byte total length and two 4-byte ints for status
     * and name length. With the 21-byte ASCII marker this is 37 bytes, so a 5-byte name gives a
     * 42-byte header.
     */
    private static final int HEADER_FIX_LEN = FILE_BEGIN_BYTES.length + 8 + 4 + 4;

    /**
     * Maps slot number to state. GOOD slots can be picked for writing, and WRITE marks a slot that
     * is being appended to.
     */
    private static Map<Integer, Stat> statMap = new HashMap<>();

    private static final int MAX = 10;
    private static final int BUF_LEN = 32768;// 32k
    private static File dirFile = new File("H:\\Temp\\attach");

    static {
        // Uses the built-in directory when ATCH_DIR is not set. It then creates the directory and
        // the empty slot files 0 to MAX-1, all GOOD. Errors are only printed.
        try {
            ConfigUtil.loadParam();
            String attachDir = ConfigUtil.getParamMap().get(SysParamEnum.ATCH_DIR.name());
            if (attachDir != null) {
                dirFile = new File(attachDir);
            }

            if (!dirFile.exists()) {
                FileUtils.forceMkdir(dirFile);
            }

            for (int i = 0; i < MAX; i++) {
                statMap.put(i, Stat.GOOD);
                File f = new File(dirFile, i + "");
                if (!f.exists()) {
                    f.createNewFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Attach write(InputStream is, String attachName) throws Exception {
        // Reserves a slot so that no other write appends to the same file at the same time. -1
        // means no slot is currently GOOD.
        int fileId = getOrSetFileId(null, Stat.WRITE);

        if (fileId == -1) {
            throw new Exception("没有可写文件了");
        }

        RandomAccessFile rf = null;
        byte[] nameBytes = attachName.getBytes(StandardCharsets.UTF_8);
        Attach att = new Attach();
        att.setName(attachName);
        att.setFileId(fileId);

        try {
            rf = new RandomAccessFile(dirFile.getAbsolutePath() + "/" + fileId, "rw");
            // The record starts at the current end of the file, and this offset is what read and
            // del use later.
            att.setPos(rf.length());
            rf.seek(rf.length());

            // 头部: 总长度(long) + 标记位 + 状态(int) + 名称长度(int) + 名称
            byte[] bytes = new byte[BUF_LEN];
            // The header must fit in the 32 KB buffer, so the UTF-8 name can take at most BUF_LEN
            // - HEADER_FIX_LEN bytes. Length and status are written as 0 until the copy is done.
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            buffer.clear();
            buffer.putLong(0);
            buffer.put(FILE_BEGIN_BYTES);
            buffer.putInt(0);
            buffer.putInt(nameBytes.length);
            buffer.put(nameBytes);

            // total counts the header plus the body. For example, a 42-byte header and 100 body
            // bytes give 142.
            long total = HEADER_FIX_LEN + nameBytes.length;
            rf.write(buffer.array(), 0, HEADER_FIX_LEN + nameBytes.length);
            int len;
            while ((len = is.read(bytes)) > 0) {
                rf.write(bytes, 0, len);
                total += len;
            }

            // 回填总长度
            att.setLen(total);
            // Seeks back to the record start to overwrite the placeholder length of 0.
            rf.seek(att.getPos());
            rf.writeLong(att.getLen());

            return att;
        } finally {
            // Runs on both success and failure, so the slot returns to GOOD and can be picked
            // again. The caller's stream is closed here as well.
            getOrSetFileId(fileId, Stat.GOOD);
            is.close();
            if (rf != null)
                rf.close();
        }

    }

    public static InputStream read(Attach att) throws IOException {
        // The header length is recomputed from the name, so the Attach must carry the same name it
        // was written with. The stream then covers only the body bytes.
        int headLen = HEADER_FIX_LEN + att.getName().getBytes(StandardCharsets.UTF_8).length;
        RafInputStream ris = new RafInputStream(dirFile.getAbsolutePath() + "/" + att.getFileId(),
                att.getPos() + headLen, att.getLen() - headLen);
        ris.setHeadLen(headLen);
        return ris;
    }

    public static byte[] readAll(Attach att) throws IOException {
        int headLen = HEADER_FIX_LEN + att.getName().getBytes(StandardCharsets.UTF_8).length;
        // The body length is cast to int, so it must stay below Integer.MAX_VALUE.
        int bodyLen = (int) att.getLen() - headLen;
        byte[] bytes = new byte[bodyLen];
        InputStream inputStream = null;
        try {
            inputStream = read(att);
            inputStream.read(bytes, 0, bodyLen);
        } finally {
            if (inputStream != null)
                inputStream.close();
        }

        return bytes;
    }

    public static void del(Attach att) throws IOException {
        del(att.getFileId(), att.getPos());
    }

    private static void del(int fileId, long pos) throws IOException {
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(dirFile.getAbsolutePath() + "/" + fileId, "rw");
            // 定位到状态位
            rf.seek(pos + HEADER_FIX_LEN - 8);
            // Only the status changes; the record's bytes and length stay in the file.
            rf.writeInt(DEL_STATUS);
        } finally {
            if (rf != null)
                rf.close();
        }
    }

    private static synchronized int getOrSetFileId(Integer key, Stat value) {
        // GOOD or CHANGE only records the new state for key, and the key check is reached only for
        // those two values.
        if ((value == Stat.GOOD || value == Stat.CHANGE) && key != -1) {
            statMap.put(key, value);
        }

        // WRITE picks the shortest slot file that is not in CHANGE or WRITE state and marks it
        // WRITE before returning it. Because of <=, the slot visited later wins when lengths are
        // equal.
        if (value == Stat.WRITE) {
            Set<Integer> set = statMap.keySet();
            long len = 0;
            int small = -1;
            boolean first = true;
            for (Integer i : set) {
                if (statMap.get(i) == Stat.CHANGE || statMap.get(i) == Stat.WRITE) {
                    // 跳过
                } else {
                    File f = new File(dirFile, i + "");
                    if (first) {
                        len = f.length();
                        small = i;
                        first = false;
                        continue;
                    }

                    long cLen = f.length();
                    if (cLen <= len) {
                        len = cLen;
                        small = i;
                    }
                }
            }

            if (small != -1) {
                statMap.put(small, Stat.WRITE);
            }

            return small;
        }

        return -1;
    }

}
