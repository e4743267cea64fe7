/*
 * Runs one multipart upload through ExtMultipartRequest. It passes that class the request, the
 * upload directory, an int size limit, the encoding, a TimeFileRenamePolicy and the shared config.
 * Afterwards each form parameter and each file field is copied into the inherited returnMap, which
 * is rebuilt on every call; a file field maps to its name on disk. Failures become
 * UploadException, and the branch is chosen by the text of the caught exception's message.
 */
package com.ixsarix.common.file.upload;

import com.ixsarix.common.file.upload.extension.ExtMultipartRequest;
import com.ixsarix.common.file.upload.extension.TimeFileRenamePolicy;
import com.ixsarix.common.validate.StringValidate;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * 文件上传实现类
 *
 */
public class CosFileUploadImpl extends FileUploader
{
	CosFileUploadImpl(FileUploadConfig fileUploadConfig){
		super(fileUploadConfig);
	}

	/**
	 * 上传文件
	 * 
	 * @throws UploadException
	 */
	public boolean uploadFile(FileUploadParameters fileUploadParameters) throws UploadException
	{
		// Each catch branch and the else branch throw, so a call either returns true or throws.
		boolean result = true;
		returnMap = new HashMap();
		// Only a non-empty manager class name triggers making a security code.
		if (!StringValidate.isEmpty(fileUploadConfig.getSecurityCodeManagerClass()))
		{
			makeAndPutSecurityCode();
		}
		String saveFilePath = fileUploadConfig.getUploadPath();
		File savePathFile = new File(saveFilePath);
		// A missing upload directory is created first; the request is then parsed.
		if (savePathFile.exists() || savePathFile.mkdirs())
		{
			// 解析请求并保存上传的文件
			try
			{
				// maxSize is narrowed to int. A value above Integer.MAX_VALUE is passed as -1.
				// The second branch of the catch below expects
				// that case as "maxPostSize must be positive".
				ExtMultipartRequest multi = new ExtMultipartRequest(fileUploadParameters.getRequest(), saveFilePath,
						fileUploadConfig.getMaxSize() > Integer.MAX_VALUE ? -1 : (int) fileUploadConfig.getMaxSize(), fileUploadConfig.getCharacterEncoding(),
						new TimeFileRenamePolicy(), fileUploadConfig);
				String name = "";
				String value = "";
				// 处理普通表单域
				java.util.Enumeration params = multi.getParameterNames();
				while (params.hasMoreElements())
				{
					name = (String) params.nextElement();
					value = multi.getParameter(name);
					// One value is stored per parameter name, whatever getParameter returns for
					// that name.
					returnMap.put(name, value);
					logger.debug(name + "=" + value);
				}
				Enumeration files = multi.getFileNames();
				while (files.hasMoreElements())
				{
					name = (String) files.nextElement();
					String type = multi.getContentType(name);
					String originalFilename = multi.getOriginalFileName(name);
					// The value stored in returnMap is the name on disk after the rename policy;
					// originalFilename is only logged.
					String filename = multi.getFilesystemName(name);
					// 处理文件域
					File f = multi.getFile(name);
					// Form parameters and file fields share returnMap keys, so a file field with
					// the same name as a parameter overwrites that parameter's value.
					returnMap.put(name, filename);
					logger.debug("name: " + name + " filename: " + filename);
					logger.debug("originalFilename: " + originalFilename + " type: " + type);
					// The File is used only for debug logging, and the null check keeps these log
					// calls from dereferencing null.
					if (f != null)
					{
						logger.debug("f.toString(): " + f.toString() + " f.getName(): " + f.getName());
						logger.debug("f.exists(): " + f.exists() + " f.length(): " + f.length());
					}
				}
			}
			catch (Exception e)
			{
				// Unlike the directory branch below, this catch puts no errorMessage into
				// returnMap, so callers read the reason from the exception.
				result = false;
				// 判断是什么性质的错误
				if (e.getMessage() != null && -1 < e.getMessage().indexOf("exceeds limit of"))
				{
					// A size-limit failure is told apart from other failures by the text "exceeds
					// limit of" in the message.
					logger.debug("\u4e0a\u4f20\u6587\u4ef6\u7684\u5927\u5c0f\u8d85\u51fa\u6307\u5b9a\u4e0a\u4f20\u6700\u5927\u503c!", e);
					throw new UploadException("\u4e0a\u4f20\u6587\u4ef6\u7684\u5927\u5c0f\u8d85\u51fa\u6307\u5b9a\u4e0a\u4f20\u6700\u5927\u503c!", e);
				}
				else if (e.getMessage() != null && -1 < e.getMessage().indexOf("maxPostSize must be positive"))
				{
					logger.debug("\u8be5\u7ec4\u4ef6\u4e0d\u652f\u6301\u8fc7\u5927\u7684\u5141\u8bb8\u4e0a\u4f20\u503c\u8bbe\u7f6e!,\u8bf7\u66f4\u6362\u4e0a\u4f20\u7ec4\u4ef6\u6216\u8c03\u5c0f\u5141\u8bb8\u4e0a\u4f20\u503c!");
					throw new UploadException("\u8be5\u7ec4\u4ef6\u4e0d\u652f\u6301\u8fc7\u5927\u7684\u5141\u8bb8\u4e0a\u4f20\u503c\u8bbe\u7f6e!,\u8bf7\u66f4\u6362\u4e0a\u4f20\u7ec4\u4ef6\u6216\u8c03\u5c0f\u5141\u8bb8\u4e0a\u4f20\u503c!", e);
				}
				else
				{
					logger.debug("\u6587\u4ef6\u4e0a\u4f20\u53d1\u751f\u9519\u8bef!" + e);
					throw new UploadException("\u6587\u4ef6\u4e0a\u4f20\u53d1\u751f\u9519\u8bef!", e);
				}
			}
		}
		else
		{
			// Reached only when the directory could not be created.
			result = false;
			// This is the only failure path in this class that leaves an errorMessage in returnMap
			// before throwing.
			returnMap.put("errorMessage", "\u76ee\u6807\u5b58\u50a8\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25!");
			logger.error("\u76ee\u6807\u5b58\u50a8\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25!" + saveFilePath);
			throw new UploadException("\u76ee\u6807\u5b58\u50a8\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25!");
		}
		return result;
	}
}
