/*
 * Handler that prints the key, size and path it receives to standard output and always returns
 * true, making the flag-2 reply true.
 */
package com.ixsarix.common.file.upload.servlet;

public class TestHandleUpload implements IHandleUploadResult {

	public boolean handle(UploadResultParam param) {
		System.out.println("vo+++++++++" +param.getUploadKeyInfo());
		System.out.println("getFileSize+++++++++" +param.getFileSize());
		System.out.println("getFileUploadPath+++++++++" +param.getFileUploadPath());
		return true;
		
	}
	public static void main(String[] args) {
		
	}

}
