/*
 * Plain mutable value object with no behavior; its fields stay null or zero until set.
 */
package com.hh.wframe.service.attach;

/**
 * 附件在存储文件fileId中的位置pos和总长度len(含头部)
 */
public class Attach {

	private String name;
	private int fileId;
	private long pos;
	private long len;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public long getPos() {
		return pos;
	}

	public void setPos(long pos) {
		this.pos = pos;
	}

	public long getLen() {
		return len;
	}

	public void setLen(long len) {
		this.len = len;
	}
}
