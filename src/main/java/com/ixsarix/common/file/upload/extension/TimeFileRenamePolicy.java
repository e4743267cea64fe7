/*
 * Renames an uploaded file, in its own directory, to the current millisecond count plus its
 * original extension, counting up until the name is free.
 */
package com.ixsarix.common.file.upload.extension;

import com.oreilly.servlet.multipart.FileRenamePolicy;

import java.io.File;
import java.util.Calendar;

/**
 * 上传的文件根据当前时间重新命名
 * 
 * 
 */
public class TimeFileRenamePolicy implements FileRenamePolicy {

	public TimeFileRenamePolicy() {
		super();
	}

	public File rename(File f) {
		long time = Calendar.getInstance().getTimeInMillis();
		// Only the last dot counts: "a.tar.gz" keeps ".gz", and "README" gets no extension.
		String extName = f.getName().lastIndexOf(".") < 0 ? "" : f.getName().substring(f.getName().lastIndexOf("."));
		// 目录中已有同名文件时顺延一毫秒
		while (new File(f.getParent(), time + extName).exists()) {
			time++;
		}
		return new File(f.getParent(), time + extName);
	}

}
