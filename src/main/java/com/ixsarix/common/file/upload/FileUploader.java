/*
 * Base for the upload implementations. It holds the config, the position reached (curPos) and a
 * result map that each subclass creates per upload. isAllowableFileType applies the config's allow
 * or restrict extension lists. When a security code manager class is configured,
 * makeAndPutSecurityCode stores a generated code in returnMap, which must already exist, so
 * getSecurityCode can return it afterwards.
 */
package com.ixsarix.common.file.upload;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.validate.StringValidate;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class FileUploader implements FileUpload {
	protected long 						curPos = 0;
	protected Map<String, Object> 		returnMap;
	protected BaseLog 					logger = LogFactory.getLogger(this.getClass());
	protected FileUploadConfig			fileUploadConfig;
	
	FileUploader(FileUploadConfig fileUploadConfig){
		this.fileUploadConfig = fileUploadConfig;
	}

	public long getCurPos() {
		return curPos;
	}

	public Map<String,Object> getReturnMap() {
		return returnMap;
	}
	
	public String getSecurityCode(){
		if (returnMap != null && returnMap.containsKey("securityCode")) {
			return returnMap.get("securityCode").toString();
		}
		return null;
	}

	protected boolean isAllowableFileType(File uploadFile) {
		return isAllowableFileType(fileUploadConfig, uploadFile);
	}

	/**
	 * The same rule for a given config, also used by the COS request after it has saved its files.
	 */
	public static boolean isAllowableFileType(FileUploadConfig fileUploadConfig, File uploadFile) {
		boolean flag = false;
		String allowFileType = fileUploadConfig.getAllowFileType();
		String restraintFileType = fileUploadConfig.getRestrictFileType();
		String fileName = uploadFile.getName();
		// The extension is the text after the last dot; a name with no dot is compared whole, e.g.
		// "README" yields "README".
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
		// A non-empty allow list wins and the restrict list is then ignored; "*.*" accepts
		// everything, and with neither list set every file is rejected.
		if (!StringValidate.isEmpty(allowFileType)) {
			if ("*.*".equals(allowFileType)) {
				flag = true;
			} else if (containsFileType(allowFileType, ext)) {
				flag = true;
			}
		} else if (!StringValidate.isEmpty(restraintFileType)) {
			if (!containsFileType(restraintFileType, ext)) {
				flag = true;
			}
		}
		return flag;
	}

	private static boolean containsFileType(String fileTypes, String ext) {
		// Splits on runs of non-alphanumerics, so "jpg, png;gif" gives jpg, png and gif; a leading
		// separator yields an empty first token, hence the length check, and matching ignores
		// case.
		for (String type : fileTypes.split("[^A-Za-z0-9]+")) {
			if (type.length() > 0 && type.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	protected void makeAndPutSecurityCode(){
		try {
			// The configured class needs a public no-argument constructor and a public no-argument
			// makeSecurityCode. Only a missing class aborts the upload; the other reflection
			// failures are printed and leave no code in returnMap.
			Class<?> clazz = Class.forName(fileUploadConfig.getSecurityCodeManagerClass());
			
			Method method = clazz.getMethod("makeSecurityCode", null);
			String securityCode = method.invoke(clazz.newInstance(), null).toString();
			returnMap.put("securityCode", securityCode);
		} catch (ClassNotFoundException e) {
			throw new UploadException("无法加载安全码检验器,上传中断!");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
