/*
 * Extends the COS MultipartRequest so that each file saved by the superclass is checked against
 * the upload configuration. If any one file is rejected, every file saved from the request is
 * deleted and an IOException is thrown, so the caller never keeps a partial upload.
 */
package com.ixsarix.common.file.upload.extension;

import com.ixsarix.common.file.FileConstants;
import com.ixsarix.common.file.upload.FileUploadConfig;
import com.ixsarix.common.file.upload.FileUploader;
import com.oreilly.servlet.MultipartRequest;
import com.oreilly.servlet.multipart.FileRenamePolicy;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * COS上传请求：文件保存后按配置的允许/限制类型检查，不允许的文件被删除并抛出异常
 * 
 */
public class ExtMultipartRequest extends MultipartRequest {

	public ExtMultipartRequest(HttpServletRequest request, String saveDirectory, int maxPostSize,
			String encoding, FileRenamePolicy policy, FileUploadConfig fileUploadConfig) throws IOException {
		super(request, saveDirectory, maxPostSize, encoding, policy);
		// By this point the superclass constructor has already parsed the request and written the
		// files to saveDirectory.
		Enumeration files = getFileNames();
		boolean allowed = true;
		while (files.hasMoreElements()) {
			File file = getFile((String) files.nextElement());
			// Names with no saved file are skipped; the loop still runs to the end after a
			// failure.
			if (file != null && !FileUploader.isAllowableFileType(fileUploadConfig, file)) {
				allowed = false;
			}
		}
		if (!allowed) {
			// A fresh enumeration is taken because the first one is already exhausted.
			files = getFileNames();
			while (files.hasMoreElements()) {
				File file = getFile((String) files.nextElement());
				if (file != null) {
					file.delete();
				}
			}
			throw new IOException(FileConstants.ERROR_MESSAGE_NOALLOWED);
		}
	}
}
