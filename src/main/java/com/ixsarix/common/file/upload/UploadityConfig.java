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
 * uploadity页面上传的配置读取装入类
 * 
 */
public class UploadityConfig {

	private static Map<String, UploadityConfig> uploadityConfigMap = new HashMap<String, UploadityConfig>();
	
	private BaseLog logger = LogFactory.getLogger(UploadityConfig.class);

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

	private int queueSizeLimit;

	private int simUploadLimit;

	private String panelDIVStyleClass;

	private String startUploadButtonImg = "开始上传";

	private String canceUploadButtonImg = "取消上传";

	private String startUploadButtonStyleClass;

	private String canceUploadButtonStyleClass;

	private String fileButtonStyleClass;

	private String cancelJSFun;

	private String clearQueueJSFun;
	
	public synchronized static UploadityConfig getInstance(String configId){
		UploadityConfig uploadityConfig=null;
		if(configId!=null){
			if(uploadityConfigMap.get(configId)!=null){
				uploadityConfig=uploadityConfigMap.get(configId);
			}else{
				uploadityConfig=new UploadityConfig(configId);
				uploadityConfigMap.put(configId, uploadityConfig);
			}
		}
		return uploadityConfig;
	}

	public synchronized static UploadityConfig getInstance(String configFilePath,String configId){
		UploadityConfig uploadityConfig=null;
		if(configId!=null){
			if(uploadityConfigMap.get(configId)!=null){
				uploadityConfig=uploadityConfigMap.get(configId);
			}else{
				if(configFilePath!=null){
					uploadityConfig=new UploadityConfig(configFilePath,configId);
					uploadityConfigMap.put(configId, uploadityConfig);
				}
			}
		}
		return uploadityConfig;
	}
	
	/**
	 * 根据xml配置文件配置文件，进行配置读取
	 * @param configId
	 */
	private UploadityConfig(String configId) {
		String configPath=this.getClass().getClassLoader().getResource("/").toString();
		configPath=new File(URI.create(configPath)).getPath()+FileConstants.fileSeparator;
		String thispath = configPath+"conf"+FileConstants.fileSeparator+"fileupload.cfg.xml";
		initUploadityConfigByXML(thispath,configId); 
	}
	/**
	 * 根据xml配置文件配置文件，进行配置读取
	 * @param configFilePath
	 * @param configId
	 */
	@SuppressWarnings("unchecked")
	private void initUploadityConfigByXML(String configFilePath, String configId) {
		XmlFileManager xmlFileManager = new XmlFileManagerImpl();
		Document document = xmlFileManager.read(configFilePath);
		Element rootElement = xmlFileManager.getRootElement(document);
		List<Element> uploadityElements = xmlFileManager.findElements(rootElement, "uploadity");
		Element uploadityConfigElement = null;
		if(uploadityElements!=null){
			for(Element e : uploadityElements){
				if(configId.equals(e.attribute("id").getValue())){
					uploadityConfigElement = e;
					break;
				}
			}
		}
		if (null != uploadityConfigElement) {	
			if (null != uploadityConfigElement.element("serviceURL")) {
				serviceURL = uploadityConfigElement.element("serviceURL").getTextTrim();				
			}else{
				logger.error("uploadity配置中没有指定后台服务类!");
				throw new UploadException("uploadity配置中没有指定后台服务类!");
			}
			if (null != uploadityConfigElement.element("completeJSFun")) {
				completeJSFun = uploadityConfigElement.element("completeJSFun").getTextTrim();				
			}
			if (null != uploadityConfigElement.element("allCompleteJSFun")) {
				allCompleteJSFun = uploadityConfigElement.element("allCompleteJSFun").getTextTrim();
			}
			if (null != uploadityConfigElement.element("startUploadJSFun")) {
				startUploadJSFun = uploadityConfigElement.element("startUploadJSFun").getTextTrim();
			}
			if (null != uploadityConfigElement.element("buttonImg")) {
				buttonImg = uploadityConfigElement.element("buttonImg").getTextTrim();
				if (null != uploadityConfigElement.element("buttonImgWidth")) {
					buttonImgWidth = Integer.parseInt(uploadityConfigElement.element("buttonImgWidth").getTextTrim());
				}
				if (null != uploadityConfigElement.element("buttonImgHeight")) {
					buttonImgHeight = Integer.parseInt(uploadityConfigElement.element("buttonImgHeight").getTextTrim());
				}
			}

			if (null != uploadityConfigElement.element("autoUpload")) {
				autoUpload = Boolean.parseBoolean(uploadityConfigElement.element("autoUpload").getTextTrim());
			}

			if (null != uploadityConfigElement.element("multiUpload")) {
				multiUpload = Boolean.parseBoolean(uploadityConfigElement.element("multiUpload").getTextTrim());
				if (null != uploadityConfigElement.element("queueSizeLimit")) {
					queueSizeLimit = Integer.parseInt(uploadityConfigElement.element("queueSizeLimit").getTextTrim());
				}
				if (null != uploadityConfigElement.element("simUploadLimit")) {
					simUploadLimit = Integer.parseInt(uploadityConfigElement.element("simUploadLimit").getTextTrim());
				}
			}
			
			if (null != uploadityConfigElement.element("startUploadButtonImg")) {
				startUploadButtonImg = uploadityConfigElement.element("startUploadButtonImg").getTextTrim();
			}	
			if (null != uploadityConfigElement.element("canceUploadButtonImg")) {
				canceUploadButtonImg = uploadityConfigElement.element("canceUploadButtonImg").getTextTrim();
			}
			if(null!=uploadityConfigElement.element("panelDIVStyleClass")){
				panelDIVStyleClass = uploadityConfigElement.element("panelDIVStyleClass").getTextTrim();
			}
			
			if(null!=uploadityConfigElement.element("startUploadButtonStyleClass")){
				startUploadButtonStyleClass = uploadityConfigElement.element("startUploadButtonStyleClass").getTextTrim();
			}
			if(null!=uploadityConfigElement.element("canceUploadButtonStyleClass")){
				canceUploadButtonStyleClass = uploadityConfigElement.element("canceUploadButtonStyleClass").getTextTrim();
			}
			if(null!=uploadityConfigElement.element("fileButtonStyleClass")){
				fileButtonStyleClass = uploadityConfigElement.element("fileButtonStyleClass").getTextTrim();
			}
			
			if(null!=uploadityConfigElement.element("cancelJSFun")){
				cancelJSFun = uploadityConfigElement.element("cancelJSFun").getTextTrim();
			}
			
			if(null!=uploadityConfigElement.element("clearQueueJSFun")){
				clearQueueJSFun = uploadityConfigElement.element("clearQueueJSFun").getTextTrim();
			}
		}
	}
	/**
	 * 读取标准uploadity js配置文件
	 * @param configFilePath
	 * @param configId
	 */
	private UploadityConfig(String configFilePath, String configId) {
		initUploadityConfigByXML(configFilePath,configId);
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
