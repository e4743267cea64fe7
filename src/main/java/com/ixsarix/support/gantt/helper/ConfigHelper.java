/*
 * Loads one gantt configuration XML file and answers lookups about its action elements, which are
 * matched by their name attribute. getInstance must be called first: it parses the file once and
 * caches the helper in a static field, so the path given on the first successful call is the one
 * every later call uses. The public lookups reuse that cached document. One reads a single
 * attribute of an action, and the other turns the action's property children into GanttXmlPropVO
 * pairs of name and bean ID. Failures inside the lookups are rethrown as FPException.
 */
package com.ixsarix.support.gantt.helper;

import com.ixsarix.common.exception.FPException;
import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class ConfigHelper {
	private static Logger logger = Logger.getLogger(ConfigHelper.class);
	
	private static XmlFileManager xmlManager = FileFactory.getXmlFileManager();
	/**
	 * ConfigHelper实例
	 */
	private static ConfigHelper helper;
	/**
	 * <action>标签的子节点名称
	 */
	private static final String ACTION_CHILD_NODE_NAME = "property";
	/**
	 * 甘特图配置文件doc对象
	 */
	private Document doc;
	
	/**
	 * 读取甘特图配置文件。
	 * @param filePath 甘特图配置文件地址
	 * @return ConfigHelper
	 */
	public static ConfigHelper getInstance(String filePath){
		// Once a helper is cached, the filePath argument is ignored, even if it names a different
		// file.
		if (ConfigHelper.helper != null)
			return ConfigHelper.helper;
		ConfigHelper helper = new ConfigHelper();
		File file = new File(filePath);
		// A missing file is logged and gives null without caching anything, so a later call can
		// try again.
		if (file.exists()){
			Document doc = xmlManager.read(filePath);
			helper.setDoc(doc);
			ConfigHelper.helper = helper;
			return helper;
		}
		logger.error("配置文件：" + filePath + "不存在！");
		return null;
	}
	
	/**
	 * 根据指定的action，查询该action标签的指定属性值。
	 * @param actionName action标签的name属性值
	 * @param attr 属性名称
	 * @return String 查询到的属性值
	 */
	public String getConfigPropertyValue(String actionName, String attr){
		try{
			StringBuffer buf = new StringBuffer("");
			buf.append(".//action[@name='").append(
					actionName)
					.append("']");
			String xPath = buf.toString();
			Node actionNode = xmlManager.findNode(doc, xPath);
			if (actionNode != null){
				String attrValue = xmlManager.getAttributeValue((Element) actionNode, attr);
				return attrValue;
			}
			logger.error("在甘特图配置文件中没有找到相应的节点（"
					+ actionName + "）！");
			// An action that is not found is logged and gives an empty string instead of null.
			return "";
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 根据指定的action，在甘特图配置文件中查找该action中有name和springBeanID属性的property标签。
	 * @param actionName action标签的name属性值
	 * @return List<GanttXmlPropVO>
	 */
	public List<GanttXmlPropVO> getActionPropList(String actionName){
		try{
			List<Element> eList = this.getActionChildElement(actionName);
			List<GanttXmlPropVO> propList = new ArrayList<GanttXmlPropVO>();
			String beanID = "";
			String curName = "";
			if (eList != null){
				for (Element propE : eList){
					// Only children named property, in any letter case, are read, and a child is
					// skipped unless both name and springBeanID are non-blank.
					if (propE.getName().toLowerCase().equals(
							ACTION_CHILD_NODE_NAME)){
						curName = xmlManager.getAttributeValue(propE, "name");
						beanID = xmlManager.getAttributeValue(propE, "springBeanID");
						if (beanID != null && !"".equals(beanID.trim())
							&& curName != null
							&& !"".equals(curName.trim())){
							// Upper-cases only the first letter: taskService becomes TaskService,
							// and a one-letter name x becomes X.
							curName = curName.substring(0, 1).toUpperCase()
								+ curName.substring(1);
							GanttXmlPropVO vo = new GanttXmlPropVO();
							vo.setName(curName);
							vo.setSpringBeanID(beanID);
							propList.add(vo);
						}
					}
				}
				// An action with no qualifying property children gives an empty list, while an
				// action that cannot be found gives null.
				return propList;
			}
			logger.error("在甘特图配置文件中此action没有子节点！");
			return null;
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 查询actionName指定的action标签节点中包含的子节点，并将这些子节点以List方式返回。
	 * @param actionName action标签的name属性值
	 * @return List<Element>
	 */
	private List<Element> getActionChildElement(String actionName){
		try{
			Element actionElement = getActionElement(actionName);
			if (actionElement == null)
				return null;
			return xmlManager.getElementChildList(actionElement);
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 查询actionName指定的action标签节点，并将该element返回。
	 * @param actionName action标签的name属性值
	 * @return Element
	 */
	private Element getActionElement(String actionName){
		try{
			StringBuffer buf = new StringBuffer("");
			buf.append(".//action[@name='").append(
					actionName)
					.append("']");
			String xPath = buf.toString();
			Node actionNode = xmlManager.findNode(doc, xPath);
			if (actionNode == null)
				return null;
			return (Element) actionNode;
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	private void setDoc(Document doc){
		this.doc = doc;
	}
}
