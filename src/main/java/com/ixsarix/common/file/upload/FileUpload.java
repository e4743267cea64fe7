/*
 * Uploader contract: uploadFile runs one upload, after which a results map, a long position and a
 * security code can be read.
 */
package com.ixsarix.common.file.upload;

import java.util.Map;

public interface FileUpload {
	// 获取返回的参数封装
	Map getReturnMap();

	// 上传文件
	boolean uploadFile(FileUploadParameters fileUploadParameters)
			throws UploadException;

	// 获取当前位置
	long getCurPos();

	/**
	 * 获取与上传客户端对应的安全码
	 * 
	 * @return
	 */
	String getSecurityCode();
}
