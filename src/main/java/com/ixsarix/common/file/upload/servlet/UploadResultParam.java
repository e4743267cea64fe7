/*
 * Plain holder for the result of one upload: a key string, the file size as a long, and the stored
 * path, each set and read through its own accessor without checks.
 */
package com.ixsarix.common.file.upload.servlet;

/**
 * 远程上传完成后交给IHandleUploadResult的结果参数
 * 
 */
public class UploadResultParam {
	private String uploadKeyInfo;
	private long fileSize;
	private String fileUploadPath;

	public String getUploadKeyInfo() {
		return uploadKeyInfo;
	}

	public void setUploadKeyInfo(String uploadKeyInfo) {
		this.uploadKeyInfo = uploadKeyInfo;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileUploadPath() {
		return fileUploadPath;
	}

	public void setFileUploadPath(String fileUploadPath) {
		this.fileUploadPath = fileUploadPath;
	}
}
