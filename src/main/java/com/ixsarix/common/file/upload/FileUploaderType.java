package com.ixsarix.common.file.upload;

public enum FileUploaderType {
		COS,		//使用cos的文件上传
		/**
		 * getFileUploader has no case for this value, so it yields the Apache implementation.
		 */
		HTTPURL,//使用HttpURL协议的文件上传
		COMMON,	//Apache的文件上传组件
		SU;		//使用SU组件的文件上传(com.jspsmart.upload.SmartUpload)
}
