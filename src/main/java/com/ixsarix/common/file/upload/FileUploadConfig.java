/*
 * Holds the upload settings for one configuration ID, loaded from a fileUpload element of an XML
 * file and cached per ID in a static map. The synchronized getInstance methods either return the
 * cached object or build a new one, from conf/fileupload.cfg.xml under the classpath root or from
 * a given file path. Fields start at defaults, and initFileUploadConfigByXML overwrites only those
 * whose elements are present. Some getters fill in defaults lazily: getMaxSize turns 0 into
 * 20000000, and getAllowFileType turns two empty type lists into "*.*".
 */
package com.ixsarix.common.file.upload;

import com.ixsarix.common.file.FileConstants;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.common.file.xml.XmlFileManagerImpl;
import com.ixsarix.common.validate.StringValidate;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 文件上传配置类
 * 
 * 
 */
public class FileUploadConfig {
	/**
	 * The map is keyed by configId and the first build for an ID wins, so a later call with a
	 * different file path still returns the cached object.
	 */
	private static HashMap<String, FileUploadConfig> fileUploadConfigs = new HashMap<String, FileUploadConfig>();//系统缓存FileUploadConfig
	/**
	 * This stays 0 when there is no maxSize element; getMaxSize then substitutes 20000000 bytes.
	 */
	private long maxSize;
	/**
	 * The default is built from the process working directory when the object is created; a
	 * relative uploadPath element is resolved against the same directory.
	 */
	private String uploadPath = new StringBuilder(System
			.getProperty("user.dir")).append(FileConstants.fileSeparator)
			.append("upload").toString();
	private String characterEncoding = "UTF-8";//文件字节编码
	private boolean needListener = false;//是否使用监听器，默认为否
	private String allowFileType;
	private String restrictFileType;
	private FileUploaderType uploaderType = FileUploaderType.COMMON;
	private String securityCodeManagerClass; //安全码管理接口的实现类
	private String configPath; //配置内容绝对路径
	private String fileKeyInfo;
	private String implementsClass;
	private String remoteFileUploadPath;
	/**
	 * This field is neither read from the XML nor settable here, so it stays 0 and
	 * CommonFileUploadImpl falls back to 4096.
	 */
	private int sizeThreshold;
	/**
	 * This field is not read from the XML either; while it is null, CommonFileUploadImpl uses
	 * FileConstants.FILE_UPLOAD_TEMP_PATH.
	 */
	private String repositoryPath;
	private boolean useFactFileName = true;//配置是否使用上传文件原有名称，默认为true

	/**
	 * 1.构造FileUploadConfig( Singleton )
	 * 
	 * @param configId
	 *            String 配置内容ID
	 * @return FileUploadConfig 配置内容对象
	 */
	public synchronized static FileUploadConfig getInstance(String configId) {
		// A null configId returns null. The two-argument form also returns null when the ID is not
		// cached and no file path is given.
		FileUploadConfig fileUploadConfig = null;
		if (configId != null) {
			if (FileUploadConfig.fileUploadConfigs.get(configId) != null) {
				fileUploadConfig = FileUploadConfig.fileUploadConfigs
						.get(configId);
			} else {
				fileUploadConfig = new FileUploadConfig(configId);
				FileUploadConfig.fileUploadConfigs
						.put(configId, fileUploadConfig);
				// configPath is set to the upload path resolved from the XML.
				fileUploadConfig.setConfigPath(fileUploadConfig.getUploadPath());
			}
		}
		return fileUploadConfig;
	}

	/**
	 * 1.构造FileUploadConfig( Singleton )
	 * 
	 * @param configFilePath
	 *            String 配置文件所在绝对路径
	 * @param configId
	 *            String 配置内容ID
	 * @return FileUploadConfig 配置内容对象
	 */
	public synchronized static FileUploadConfig getInstance(
			String configFilePath, String configId) {
		FileUploadConfig fileUploadConfig = null;
		if (configId != null) {
			if (FileUploadConfig.fileUploadConfigs.get(configId) != null) {
				fileUploadConfig = FileUploadConfig.fileUploadConfigs
						.get(configId);
			} else if (configFilePath != null) {
				fileUploadConfig = new FileUploadConfig(configFilePath,
						configId);
				FileUploadConfig.fileUploadConfigs
						.put(configId, fileUploadConfig);
				fileUploadConfig.setConfigPath(fileUploadConfig.getUploadPath());
			}
		}
		return fileUploadConfig;
	}

	/**
	 * 2.Constructor: (Local)
	 * 
	 * @param configId
	 *            String 配置内容ID
	 */
	private FileUploadConfig(String configId) {
		// The config file is read from conf/fileupload.cfg.xml under the classpath root's file path.
		String configPath = this.getClass().getClassLoader().getResource("/")
				.toString();
		// File(URI) needs an absolute file: URI, and it decodes percent escapes such as %20 into
		// the path.
		configPath = new File(URI.create(configPath)).getPath() + FileConstants.fileSeparator;
		final String thispath = new StringBuilder(configPath)
				.append("conf").append(FileConstants.fileSeparator).append(
						"fileupload.cfg.xml").toString();
		initFileUploadConfigByXML(thispath, configId);
	}
	
	private void initFileUploadConfigByXML(String configFilePath, String configId){
		XmlFileManager xmlFileManager = new XmlFileManagerImpl();
		Document document = xmlFileManager.read(configFilePath);
		Element rootElement = xmlFileManager.getRootElement(document);
		List<Element> fileUploadElements = xmlFileManager.findElements(rootElement,"fileUpload");	
		
		Element targetElement = null;
		if(null != fileUploadElements){
			for(Element element:fileUploadElements){
				// Each fileUpload element checked before the match needs an id attribute, because
				// attribute("id") is dereferenced without a null check. The first matching element
				// wins, and when nothing matches all defaults stay.
				if(configId.equals(element.attribute("id").getValue())){
					targetElement = element;
					break;
				}
			}
		}
		//上传类别,默认为普通上传视为COMMON
		if(null != targetElement){
			// valueOf needs the exact, case-sensitive name of a FileUploaderType constant and
			// throws IllegalArgumentException for any other text.
			if(null != targetElement.element("uploaderType"))
				this.uploaderType = FileUploaderType.valueOf(targetElement.element("uploaderType").getTextTrim());
			
			//文件字节编码,默认为UTF-8
			if(null != targetElement.element("characterEncoding"))
				this.characterEncoding = targetElement.element("characterEncoding").getTextTrim();
			
			// The unit is read from an attribute named util and applied in calculateMaxSize.
			Element maxSizeElement =  targetElement.element("maxSize");
			//允许文件的最大尺寸,可配置,默认为20M
			if(null != maxSizeElement)
				this.maxSize = calculateMaxSize(maxSizeElement.getTextTrim(),maxSizeElement.attributeValue("util"));
			
			Element fileType = targetElement.element("fileType");
			//允许或限制的文件类型
			if(null != fileType){
				// One element fills only one list: type allow fills allowFileType, restraint fills
				// restrictFileType, and any other value fills neither. A missing type attribute
				// throws NullPointerException.
				if("allow".equalsIgnoreCase(fileType.attribute("type").getValue()))
					this.allowFileType = fileType.getTextTrim();
				else if("restraint".equalsIgnoreCase(fileType.attribute("type").getValue()))
					this.restrictFileType = fileType.getTextTrim();
			}
			
			Element elementUploadPath = targetElement.element("uploadPath");
			//上传路径,可配置,默认为当前项目下的upload目录
			if(null != elementUploadPath){
				// An absolute path is used only if it also passes StringValidate.isFilePath. If it
				// fails, or the type is anything other than absolute or relative, the default
				// directory under the working directory stays.
				if("absolute".equalsIgnoreCase(elementUploadPath.attributeValue("type"))
						&& StringValidate.isFilePath(elementUploadPath.getTextTrim()))
					this.uploadPath = elementUploadPath.getTextTrim();
				else if("relative".equalsIgnoreCase(elementUploadPath.attributeValue("type")))
					this.uploadPath = new StringBuffer(System.getProperty("user.dir")).append(FileConstants.fileSeparator).append(elementUploadPath.getTextTrim()).toString();
			}
			
			// A non-empty value makes both uploaders call makeAndPutSecurityCode before parsing.
			Element elementSMC = targetElement.element("securityCodeManagerClass");
			//安全码管理实现
			if(null != elementSMC)
				this.securityCodeManagerClass = targetElement.element("securityCodeManagerClass").getTextTrim();
			
			// parseBoolean returns true only for "true" in any letter case; any other text leaves
			// the listener off.
			Element elementNeedListener = targetElement.element("needListener");
			//是否使用监听器
			if(null != elementNeedListener)
				this.needListener = Boolean.parseBoolean(elementNeedListener.getTextTrim());
			
			//远程(HttpURL)上传：关键信息、结果处理类、远程存储路径
			if(null != targetElement.element("fileKeyInfo"))
				this.fileKeyInfo = targetElement.element("fileKeyInfo").getTextTrim();
			if(null != targetElement.element("implementsClass"))
				this.implementsClass = targetElement.element("implementsClass").getTextTrim();
			if(null != targetElement.element("remoteFileUploadPath"))
				this.remoteFileUploadPath = targetElement.element("remoteFileUploadPath").getTextTrim();
		}
	}
	
	//按单位(KB/MB/GB)将配置的最大尺寸换算为字节数
	private long calculateMaxSize(String maxSizeNum,String sizeUtil){
		// Long.parseLong throws NumberFormatException on non-numeric text, and a missing or
		// unknown unit leaves the number as bytes. Example: 20 with unit MB gives 20*1024*1024 =
		// 20971520. 2 with GB gives 2147483648, which is above Integer.MAX_VALUE, so
		// CosFileUploadImpl passes -1 instead.
		long maxSize = Long.parseLong(maxSizeNum);
		if("KB".equalsIgnoreCase(sizeUtil))
			maxSize = maxSize*1024;
		else if("MB".equalsIgnoreCase(sizeUtil))
			maxSize = maxSize*1024*1024;
		else if("GB".equalsIgnoreCase(sizeUtil))
			maxSize = maxSize*1024*1024*1024;
		return maxSize;
	}

	/**
	 * 3.Constructor: (Local)
	 * 
	 * @param configFilePath
	 *            String 配置文件所在绝对路径
	 * @param configId
	 *            String 配置内容ID
	 */
	private FileUploadConfig(String configFilePath, String configId) {
		initFileUploadConfigByXML(configFilePath, configId);
	}

	public void setCharacterEncoding(String characterEncoding) {
		this.characterEncoding = characterEncoding;
	}

	/**
	 * 未配置允许及限制的文件类型时，默认允许所有类型。
	 * 
	 * @return
	 */
	public String getAllowFileType() {
		// The "*.*" default is written into the field on the first call. When a restrict list
		// exists, the allow list stays as configured and may be null.
		if (StringValidate.isEmpty(allowFileType)
				&& StringValidate.isEmpty(restrictFileType))
			allowFileType = "*.*";

		return allowFileType;
	}

	public String getCharacterEncoding() {
		return characterEncoding;
	}

	public String getFileKeyInfo() {
		return fileKeyInfo;
	}

	public String getImplementsClass() {
		return implementsClass;
	}

	public void setFileKeyInfo(String fileKeyInfo) {
		this.fileKeyInfo = fileKeyInfo;
	}

	public void setImplementsClass(String implementsClass) {
		this.implementsClass = implementsClass;
	}

	public void setRemoteFileUploadPath(String remoteFileUploadPath) {
		this.remoteFileUploadPath = remoteFileUploadPath;
	}

	public long getMaxSize() {
		// 20000000 is a decimal value, slightly below 20 MB in 1024-based units (20971520).
		if (this.maxSize == 0)
			maxSize = 20000000;
		return maxSize;
	}

	public String getRemoteFileUploadPath() {
		return remoteFileUploadPath;
	}

	public String getRepositoryPath() {
		return repositoryPath;
	}

	public String getRestrictFileType() {
		return restrictFileType;
	}

	public String getSecurityCodeManagerClass() {
		return securityCodeManagerClass;
	}

	public void setSecurityCodeManagerClass(String securityCodeManagerClass) {
		this.securityCodeManagerClass = securityCodeManagerClass;
	}

	public int getSizeThreshold() {
		return sizeThreshold;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	public FileUploaderType getUploaderType() {
		return uploaderType;
	}

	public boolean isNeedListener() {
		return needListener;
	}

	public boolean isUseFactFileName() {
		return useFactFileName;
	}

	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}

	public String getConfigPath() {
		return configPath;
	}

	public void setConfigPath(String configPath) {
		this.configPath = configPath;
	}

}
