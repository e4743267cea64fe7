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
		String realFileName = Calendar.getInstance().getTimeInMillis() + f.getName().substring(f.getName().lastIndexOf("."));
		return new File(f.getParent(), realFileName);
	}

}
