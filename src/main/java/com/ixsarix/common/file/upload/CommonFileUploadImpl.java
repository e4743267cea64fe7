/*
 * Runs one multipart upload through the Apache Commons FileUpload parser. It builds a disk-backed
 * item factory and parser from the shared FileUploadConfig, parses the request, stores form fields
 * in the inherited returnMap, and writes each allowed file under the upload directory with a
 * time-based name. returnMap is rebuilt on every call, so it holds only the latest upload's
 * fields. On success it also gets fileNameMap and filePath; on failure it gets errorMessage, and
 * every failure is rethrown as UploadException.
 */
package com.ixsarix.common.file.upload;

import com.ixsarix.common.file.FileConstants;
import com.ixsarix.common.file.upload.extension.TimeFileRenamePolicy;
import com.ixsarix.common.validate.StringValidate;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.ProgressListener;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 文件上传实现类
 *
 */
public class CommonFileUploadImpl extends FileUploader
{
	CommonFileUploadImpl(FileUploadConfig fileUploadConfig){
		super(fileUploadConfig);
	}

	/**
	 * 上传文件
	 * 
	 * @throws UploadException
	 */
	public boolean uploadFile(FileUploadParameters fileUploadParameters) throws UploadException
	{
		// Every path through the catch below throws, so the method returns false only when the
		// parser yields a null item list; otherwise it returns true or throws.
		boolean result = true;
		returnMap = new HashMap();
		// A security code is made only when a manager class name is configured; a null or empty
		// name skips this step.
		if (!StringValidate.isEmpty(fileUploadConfig.getSecurityCodeManagerClass()))
		{
			makeAndPutSecurityCode();
		}
		// 使用Apache文件上传组件处理文件上传步骤：
		// 1、创建一个DiskFileItemFactory工厂
		DiskFileItemFactory factory = new DiskFileItemFactory();
		// 设置工厂的缓冲区的大小，当上传的文件大小超过缓冲区的大小时，就会生成一个临时文件存放到指定的临时目录当中。
		int sizeThreshold = fileUploadConfig.getSizeThreshold();
		// FileUploadConfig does not read this value from its XML, so it is normally 0 and the
		// 4096-byte fallback applies.
		if (sizeThreshold == 0)
		{
			sizeThreshold = 4096;
		}
		factory.setSizeThreshold(sizeThreshold);
		// 设置上传时生成的临时文件的保存目录
		String repositoryPath = fileUploadConfig.getRepositoryPath();
		if (repositoryPath == null || "".equals(repositoryPath))
		{
			repositoryPath = FileConstants.FILE_UPLOAD_TEMP_PATH;
		}
		File fileRepository = new File(repositoryPath);
		if (!fileRepository.exists())
		{
			fileRepository.mkdirs();
		}
		factory.setRepository(new File(repositoryPath));
		// 2、创建一个文件上传解析器
		ServletFileUpload upload = new ServletFileUpload(factory);
		// 设置上传最大值及头部编码
		upload.setSizeMax(fileUploadConfig.getMaxSize());
		// The header encoding is used to decode the field names and file names sent in part
		// headers, such as non-ASCII file names.
		upload.setHeaderEncoding(fileUploadConfig.getCharacterEncoding());
		String saveFilePath = fileUploadConfig.getUploadPath();
		// 是否实现监听器
		if (fileUploadConfig.isNeedListener())
		{
			ProgressListener progressListener = new FileUploadProgressListener(fileUploadParameters.getRequest());
			upload.setProgressListener(progressListener);
		}
		// The directory is created before parsing so that item.write has a target directory.
		File savefileRepository = new File(saveFilePath);
		if (!savefileRepository.exists())
		{
			savefileRepository.mkdirs();
		}
		// 3、解析请求，获取各表单项
		try
		{
			List items = upload.parseRequest(fileUploadParameters.getRequest());
			if (items == null)
			{
				return false;
			}
			Iterator iter = items.iterator();
			Map<String, String> fileNameMap = new HashMap<String, String>();
			while (iter.hasNext())
			{
				// 4、使用 FileItem 来处理每一个表单域
				FileItem item = (FileItem) iter.next();
				// 普通表单域
				if (item.isFormField())
				{
					// getString() decodes the bytes as ISO-8859-1 when the part has no charset.
					// Turning the result back into ISO-8859-1 bytes restores the raw bytes, which
					// are then decoded with the configured encoding. Example: the UTF-8 bytes E4
					// B8 AD first become three Latin-1 characters and end as one Chinese
					// character.
					returnMap.put(item.getFieldName(), new String(item.getString()
							.getBytes("iso8859-1"), fileUploadConfig.getCharacterEncoding()));
				}
				else
				{
					// 文件表单域
					if (item.getName() != null)
					{
						// 以当前时间戳加原扩展名生成文件名，目录中已有同名文件时顺延一毫秒
						String realFileName = new TimeFileRenamePolicy().rename(new File(saveFilePath, item.getName())).getName();
						// 去除路径部分，只保留文件名
						File fullFile = new File(realFileName);
						// 构造目标文件对象
						File savedFile = new File(saveFilePath + FileConstants.fileSeparator + fullFile.getName());
						// 判断文件类型是否是允许上传的文件类型
						if (isAllowableFileType(savedFile))
						{
							// 将上传的文件保存到指定目录
							item.write(savedFile);
							// The key is the client's file name, so two files with the same
							// original name keep only the later saved name.
							fileNameMap.put(item.getName(), realFileName);
							logger.debug(item.getFieldName() + "   " + item.getName());
						}
						else
						{
							// Files written earlier in this loop stay on disk. The exception
							// thrown here is caught by the catch below, which replaces
							// errorMessage and rethrows its generic UploadException with this one
							// as the cause.
							result = false;
							returnMap.put("errorMessage", "\u4e0a\u4f20\u6587\u4ef6\u7684\u7c7b\u578b\u8d85\u51fa\u5141\u8bb8\u8303\u56f4!");
							logger.debug("\u4e0a\u4f20\u6587\u4ef6\u7684\u7c7b\u578b\u8d85\u51fa\u5141\u8bb8\u8303\u56f4!");
							throw new UploadException("\u4e0a\u4f20\u6587\u4ef6\u7684\u7c7b\u578b\u8d85\u51fa\u5141\u8bb8\u8303\u56f4!");
						}
					}
				}

			}
			// Both keys are written only when every item was processed without an exception.
			returnMap.put("fileNameMap", fileNameMap);
			returnMap.put("filePath", saveFilePath);

		}
		catch (Exception e)
		{
			// The size branch matches English text in the parser's size-limit message. A request
			// larger than getMaxSize() therefore gets the size-specific message, and every other
			// failure gets the generic one.
			result = false;
			// 判断是什么性质的错误
			if (e.getMessage() != null && -1 < e.getMessage().indexOf("exceeds the configured maximum"))
			{
				returnMap.put("errorMessage", "\u4e0a\u4f20\u6587\u4ef6\u7684\u5927\u5c0f\u8d85\u51fa\u6307\u5b9a\u4e0a\u4f20\u6700\u5927\u503c!");
				logger.debug("\u4e0a\u4f20\u6587\u4ef6\u7684\u5927\u5c0f\u8d85\u51fa\u6307\u5b9a\u4e0a\u4f20\u6700\u5927\u503c!", e);
				throw new UploadException("\u4e0a\u4f20\u6587\u4ef6\u7684\u5927\u5c0f\u8d85\u51fa\u6307\u5b9a\u4e0a\u4f20\u6700\u5927\u503c!", e);
			}
			else
			{
				returnMap.put("errorMessage", "\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25!");
				logger.debug("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25!", e);
				throw new UploadException("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25!", e);
			}
		}
		return result;
	}
}
