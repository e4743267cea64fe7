/*
 * Builds upload implementations. Each builder returns a new instance bound to the given config.
 * The three servlet-side builders also log which component they use. getFileUploader picks one
 * from the config's uploader type, and any type not matched, HTTPURL included, falls back to the
 * Apache-based implementation. The HTTP variant is therefore built only through getHttpURLUpload,
 * which also needs the target URL and request parameters.
 */
package com.ixsarix.common.file.upload;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.net.http.core.RequestParam;

public class FileUploadFactory {
	private static BaseLog log = LogFactory.getLogger(FileUploadFactory.class);
	
	public static FileUpload getCommonFileUpload(FileUploadConfig fileUploadConfig){
		log.debug("Begin upload file by Apache fileUpload组件");
		return new CommonFileUploadImpl(fileUploadConfig);
	}
	
	public static FileUpload getCosFileUpload(FileUploadConfig fileUploadConfig){
		log.debug("Begin upload file by MultipartRequest组件");
		return new CosFileUploadImpl(fileUploadConfig);
	}
	
	public static FileUpload getSmartUpload(FileUploadConfig fileUploadConfig){
		log.debug("Begin upload file by SmartUpload组件");
		return new SmartUploadImpl(fileUploadConfig);
	}
	
	public static FileUpload getHttpURLUpload(FileUploadConfig fileUploadConfig,String url,RequestParam param){
		return new HttpURLUploadImpl(fileUploadConfig,url,param);
	}
	
	public static FileUpload getFileUploader(FileUploadConfig fileUploadConfig){
		FileUpload fileUpload = null;
		FileUploaderType fileUploaderType = fileUploadConfig.getUploaderType();
		// A null uploader type makes this enum switch throw NullPointerException before any case
		// is tried.
		switch(fileUploaderType){
			case COS:			fileUpload = getCosFileUpload(fileUploadConfig);break;
			case COMMON:		fileUpload = getCommonFileUpload(fileUploadConfig);break;
			case SU:			fileUpload = getSmartUpload(fileUploadConfig);break;
			default:			fileUpload = getCommonFileUpload(fileUploadConfig);
		}
		
		return fileUpload;
	}
}
