/*
 * Receives a multipart upload through the jspsmart SmartUpload component, using the page context
 * from the parameters, and saves the files to the configured upload path. A fresh returnMap is
 * created on each call and, when a security code manager class is set, gets a code before the
 * upload starts. Every failure puts an errorMessage in returnMap and throws UploadException, so a
 * normal return is always true.
 */
package com.ixsarix.common.file.upload;

import com.ixsarix.common.validate.StringValidate;
import com.jspsmart.upload.SmartUpload;

import java.util.HashMap;

public class SmartUploadImpl extends FileUploader{
	SmartUploadImpl(FileUploadConfig fileUploadConfig){
		super(fileUploadConfig);
	}

	public boolean uploadFile(FileUploadParameters fileUploadParameters) {
		boolean flag = true;
		
		returnMap = new HashMap<String, Object>();
		if(!StringValidate.isEmpty(this.fileUploadConfig.getSecurityCodeManagerClass())){
			//如果配置了检验器
			makeAndPutSecurityCode();
		}
		
		SmartUpload smartUpload = new SmartUpload();
		try {
			smartUpload.initialize(fileUploadParameters.getPageContext());
			
			smartUpload.setMaxFileSize(this.fileUploadConfig.getMaxSize());
	
			// The UploadException thrown here is caught below and replaced by the generic failure,
			// whose errorMessage overwrites this one.
			if (this.fileUploadConfig.getAllowFileType() == null) {
				flag = false;
				returnMap.put("errorMessage", "使用SmartUpload上传组件时,配置文件中允许文件类型请使用allow设置!");
				throw new UploadException("使用SmartUpload上传组件时,配置文件中允许文件类型请使用allow设置!");
			}
			smartUpload.setAllowedFilesList(fileUploadConfig.getAllowFileType());
			smartUpload.upload();
			smartUpload.save(this.fileUploadConfig.getUploadPath());
			
		} catch (Exception e) {
			flag = false;
			// SmartUpload failures are told apart only by their message text: type and size errors
			// get their own errorMessage, and anything else gets the generic one.
			if (e.getMessage() != null && (-1) < e.getMessage().indexOf("the file is not allowed")) {
				returnMap.put("errorMessage", "上传文件的类型超出允许范围!");
				logger.debug("上传文件的类型超出允许范围!", e);
				throw new UploadException("上传文件的类型超出允许范围!",e);
			}
			if (e.getMessage() != null && (-1) < e.getMessage().indexOf("Size exceeded for this file")) {
				returnMap.put("errorMessage", "上传文件的大小超出指定上传最大值!");
				logger.debug("上传文件的大小超出指定上传最大值!", e);
				throw new UploadException("上传文件的大小超出指定上传最大值!",e);
			}
			returnMap.put("errorMessage", "文件上传失败!");
			logger.error("文件上传失败!", e);
			throw new UploadException("文件上传失败!",e);
		}
		return flag;
	}
}
