/*
 * Holds the settings for one upload widget, read from a uploadify element of an XML file and
 * cached by id in a static map. getInstance returns the cached object for an id, or builds one
 * either from conf/fileupload.cfg.xml under the class-path root or from a given file path. Fields
 * start at their declared defaults, and only the tags present in the element overwrite them. The
 * shown code never removes entries from the map, so later edits to the file are not picked up for
 * ids already loaded.
 */
package com.ixsarix.common.file.upload;

import com.ixsarix.common.file.FileConstants;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.common.file.xml.XmlFileManagerImpl;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * uploadify页面上传的配置读取装入类
 * 
 */
public class UploadifyConfig {

	/**
	 * Keyed by config id and touched only inside the synchronized getInstance methods, so lookup
	 * and insertion happen under the class lock.
	 */
	private static Map<String, UploadifyConfig> uploadifyConfigMap = new HashMap<String, UploadifyConfig>();
	
	/**
	 * Used only to log a missing serviceURL before the exception is thrown.
	 */
	private BaseLog logger = LogFactory.getLogger(UploadifyConfig.class);

	/**
	 * 页面务器端处理程序
	 */
	private String serviceURL;

	/**
	 * 单个文件上传完了之后，触发的事件
	 */
	private String completeJSFun;

	/**
	 * 所有文件上传完了之后，触发的事件
	 */
	private String allCompleteJSFun;

	/**
	 * 启动上传前触发的事件
	 */
	private String startUploadJSFun;

	/**
	 * 选择文件按钮的图片；如不指定为缺省图片
	 */
	private String buttonImg = "/framework/lib/jquery/uploadify/browse.jpg";

	// 选择文件按钮图片宽度
	private int buttonImgWidth = 65;

	// 选择文件按钮图片高度
	private int buttonImgHeight = 15;

	// 文件是否选中后马上上传
	private boolean autoUpload = false;

	// 是否支持同时上传多个文件，false只能一次上传一个文件
	private boolean multiUpload = false;

	/**
	 * Set only when a multiUpload tag is present; otherwise it stays 0.
	 */
	private int queueSizeLimit;

	/**
	 * Like queueSizeLimit, read only under a multiUpload tag and 0 otherwise.
	 */
	private int simUploadLimit;

	private String panelDIVStyleClass;

	/**
	 * This default text and the next one are kept when the element has no matching tag.
	 */
	private String startUploadButtonImg = "开始上传";

	private String canceUploadButtonImg = "取消上传";

	private String startUploadButtonStyleClass;

	private String canceUploadButtonStyleClass;

	private String fileButtonStyleClass;

	private String cancelJSFun;

	private String clearQueueJSFun;
	
	/**
	 * Returns null for a null id. A new instance reads the default file; if building fails, the
	 * exception propagates and nothing is cached for that id.
	 */
	public synchronized static UploadifyConfig getInstance(String configId){
		UploadifyConfig uploadifyConfig=null;
		if(configId!=null){
			if(uploadifyConfigMap.get(configId)!=null){
				uploadifyConfig=uploadifyConfigMap.get(configId);
			}else{
				uploadifyConfig=new UploadifyConfig(configId);
				uploadifyConfigMap.put(configId, uploadifyConfig);
			}
		}
		return uploadifyConfig;
	}

	/**
	 * An id that is already cached returns the cached object even if configFilePath differs; an
	 * uncached id with a null path returns null and caches nothing.
	 */
	public synchronized static UploadifyConfig getInstance(String configFilePath,String configId){
		UploadifyConfig uploadifyConfig=null;
		if(configId!=null){
			if(uploadifyConfigMap.get(configId)!=null){
				uploadifyConfig=uploadifyConfigMap.get(configId);
			}else{
				if(configFilePath!=null){
					uploadifyConfig=new UploadifyConfig(configFilePath,configId);
					uploadifyConfigMap.put(configId, uploadifyConfig);
				}
			}
		}
		return uploadifyConfig;
	}
	
	/**
	 * 根据xml配置文件配置文件，进行配置读取
	 * @param configId
	 */
	private UploadifyConfig(String configId) {
		// Turns the class-path root URL into a URI and then into a file-system path with a
		// trailing separator, so the file read is that root plus conf, then fileupload.cfg.xml.
		String configPath=this.getClass().getClassLoader().getResource("/").toString();
		configPath=new File(URI.create(configPath)).getPath()+FileConstants.fileSeparator;
		String thispath = configPath+"conf"+FileConstants.fileSeparator+"fileupload.cfg.xml";
		initUploadifyConfigByXML(thispath,configId); 
	}
	/**
	 * 根据xml配置文件配置文件，进行配置读取
	 * @param configFilePath
	 * @param configId
	 */
	@SuppressWarnings("unchecked")
	private void initUploadifyConfigByXML(String configFilePath, String configId) {
		XmlFileManager xmlFileManager = new XmlFileManagerImpl();
		Document document = xmlFileManager.read(configFilePath);
		Element rootElement = xmlFileManager.getRootElement(document);
		// Only child elements named uploadify are checked; the first whose id attribute equals
		// configId is used.
		List<Element> uploadifyElements = xmlFileManager.findElements(rootElement, "uploadify");
		Element uploadifyConfigElement = null;
		if(uploadifyElements!=null){
			for(Element e : uploadifyElements){
				if(configId.equals(e.attribute("id").getValue())){
					uploadifyConfigElement = e;
					break;
				}
			}
		}
		// If no element matches, nothing is set: every field keeps its default, serviceURL stays
		// null, and no error is raised.
		if (null != uploadifyConfigElement) {	
			// serviceURL is the one required tag; without it the error is logged and
			// UploadException aborts construction, so getInstance does not cache the id.
			if (null != uploadifyConfigElement.element("serviceURL")) {
				serviceURL = uploadifyConfigElement.element("serviceURL").getTextTrim();				
			}else{
				logger.error("uploadify配置中没有指定后台服务类!");
				throw new UploadException("uploadify配置中没有指定后台服务类!");
			}
			if (null != uploadifyConfigElement.element("completeJSFun")) {
				completeJSFun = uploadifyConfigElement.element("completeJSFun").getTextTrim();				
			}
			if (null != uploadifyConfigElement.element("allCompleteJSFun")) {
				allCompleteJSFun = uploadifyConfigElement.element("allCompleteJSFun").getTextTrim();
			}
			if (null != uploadifyConfigElement.element("startUploadJSFun")) {
				startUploadJSFun = uploadifyConfigElement.element("startUploadJSFun").getTextTrim();
			}
			if (null != uploadifyConfigElement.element("buttonImg")) {
				buttonImg = uploadifyConfigElement.element("buttonImg").getTextTrim();
				// Width and height are read only inside the buttonImg branch, so they are ignored
				// without a custom image; non-numeric text throws NumberFormatException out of
				// construction.
				if (null != uploadifyConfigElement.element("buttonImgWidth")) {
					buttonImgWidth = Integer.parseInt(uploadifyConfigElement.element("buttonImgWidth").getTextTrim());
				}
				if (null != uploadifyConfigElement.element("buttonImgHeight")) {
					buttonImgHeight = Integer.parseInt(uploadifyConfigElement.element("buttonImgHeight").getTextTrim());
				}
			}

			if (null != uploadifyConfigElement.element("autoUpload")) {
				// Boolean.parseBoolean treats anything other than "true", in any letter case, as
				// false.
				autoUpload = Boolean.parseBoolean(uploadifyConfigElement.element("autoUpload").getTextTrim());
			}

			if (null != uploadifyConfigElement.element("multiUpload")) {
				multiUpload = Boolean.parseBoolean(uploadifyConfigElement.element("multiUpload").getTextTrim());
				// The queue and simultaneous-upload limits are read whenever a multiUpload tag
				// exists, even one that says false.
				if (null != uploadifyConfigElement.element("queueSizeLimit")) {
					queueSizeLimit = Integer.parseInt(uploadifyConfigElement.element("queueSizeLimit").getTextTrim());
				}
				if (null != uploadifyConfigElement.element("simUploadLimit")) {
					simUploadLimit = Integer.parseInt(uploadifyConfigElement.element("simUploadLimit").getTextTrim());
				}
			}
			
			// The remaining tags are optional; a tag that is present but empty sets an empty
			// trimmed string instead of keeping the default.
			if (null != uploadifyConfigElement.element("startUploadButtonImg")) {
				startUploadButtonImg = uploadifyConfigElement.element("startUploadButtonImg").getTextTrim();
			}	
			if (null != uploadifyConfigElement.element("canceUploadButtonImg")) {
				canceUploadButtonImg = uploadifyConfigElement.element("canceUploadButtonImg").getTextTrim();
			}
			if(null!=uploadifyConfigElement.element("panelDIVStyleClass")){
				panelDIVStyleClass = uploadifyConfigElement.element("panelDIVStyleClass").getTextTrim();
			}
			
			if(null!=uploadifyConfigElement.element("startUploadButtonStyleClass")){
				startUploadButtonStyleClass = uploadifyConfigElement.element("startUploadButtonStyleClass").getTextTrim();
			}
			if(null!=uploadifyConfigElement.element("canceUploadButtonStyleClass")){
				canceUploadButtonStyleClass = uploadifyConfigElement.element("canceUploadButtonStyleClass").getTextTrim();
			}
			if(null!=uploadifyConfigElement.element("fileButtonStyleClass")){
				fileButtonStyleClass = uploadifyConfigElement.element("fileButtonStyleClass").getTextTrim();
			}
			
			if(null!=uploadifyConfigElement.element("cancelJSFun")){
				cancelJSFun = uploadifyConfigElement.element("cancelJSFun").getTextTrim();
			}
			
			if(null!=uploadifyConfigElement.element("clearQueueJSFun")){
				clearQueueJSFun = uploadifyConfigElement.element("clearQueueJSFun").getTextTrim();
			}
		}
	}
	/**
	 * 读取标准uploadify js配置文件
	 * @param configFilePath
	 * @param configId
	 */
	private UploadifyConfig(String configFilePath, String configId) {
		// Reads the given path instead of the default class-path location.
		initUploadifyConfigByXML(configFilePath,configId);
	}

	/**
	 * @return the allCompleteJSFun
	 */
	public String getAllCompleteJSFun() {
		return allCompleteJSFun;
	}

	/**
	 * @return the buttonImg
	 */
	public String getButtonImg() {
		return buttonImg;
	}

	/**
	 * @return the buttonImgHeight
	 */
	public int getButtonImgHeight() {
		return buttonImgHeight;
	}

	/**
	 * @return the buttonImgWidth
	 */
	public int getButtonImgWidth() {
		return buttonImgWidth;
	}

	/**
	 * @return the canceUploadButtonImg
	 */
	public String getCanceUploadButtonImg() {
		return canceUploadButtonImg;
	}

	/**
	 * @return the canceUploadButtonStyleClass
	 */
	public String getCanceUploadButtonStyleClass() {
		return canceUploadButtonStyleClass;
	}

	/**
	 * @return the completeJSFun
	 */
	public String getCompleteJSFun() {
		return completeJSFun;
	}

	/**
	 * @return the fileButtonStyleClass
	 */
	public String getFileButtonStyleClass() {
		return fileButtonStyleClass;
	}

	/**
	 * @return the panelDIVStyleClass
	 */
	public String getPanelDIVStyleClass() {
		return panelDIVStyleClass;
	}

	/**
	 * @return the queueSizeLimit
	 */
	public int getQueueSizeLimit() {
		return queueSizeLimit;
	}

	/**
	 * @return the serviceURL
	 */
	public String getServiceURL() {
		return serviceURL;
	}

	/**
	 * @return the simUploadLimit
	 */
	public int getSimUploadLimit() {
		return simUploadLimit;
	}

	/**
	 * @return the startUploadButtonImg
	 */
	public String getStartUploadButtonImg() {
		return startUploadButtonImg;
	}

	/**
	 * @return the startUploadButtonStyleClass
	 */
	public String getStartUploadButtonStyleClass() {
		return startUploadButtonStyleClass;
	}

	/**
	 * @return the autoUpload
	 */
	public boolean isAutoUpload() {
		return autoUpload;
	}

	/**
	 * @return the multiUpload
	 */
	public boolean isMultiUpload() {
		return multiUpload;
	}

	/**
	 * @return the startUploadJSFun
	 */
	public String getStartUploadJSFun() {
		return startUploadJSFun;
	}

	public String getCancelJSFun() {
		return cancelJSFun;
	}

	/**
	 * These two setters are the only way to change a setting after loading; since instances are
	 * shared through the cache, a change is seen by every caller using this id.
	 */
	public void setCancelJSFun(String cancelJSFun) {
		this.cancelJSFun = cancelJSFun;
	}

	public String getClearQueueJSFun() {
		return clearQueueJSFun;
	}

	public void setClearQueueJSFun(String clearQueueJSFun) {
		this.clearQueueJSFun = clearQueueJSFun;
	}
	
}
