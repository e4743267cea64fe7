/*
 * Loads the menu function list from conf/framework/SysFunction.cfg.xml on the classpath into a
 * lazily created singleton. Construction parses each child element of the root into a SysFunction
 * and sorts the list. getInstance builds the instance once, while reload replaces it with a
 * freshly parsed one. When the XML reader returns no document, the list is empty and an error is
 * logged instead of an exception being thrown.
 */
package com.ixsarix.framework.config;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.framework.domain.SysFunction;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class SysFunctionConfig {
	private static BaseLog log = LogFactory.getLogger(SysFunctionConfig.class);

	private List<SysFunction> functionList;
	private static SysFunctionConfig sysFunctionConfig;
	
	private SysFunctionConfig() {
		readConfigFile();
	}
	
	/**
	 * 获取当前SysFunctionConfig实例(单例模式)
	 */
	public synchronized static SysFunctionConfig getInstance() {
		if (sysFunctionConfig == null) {
			sysFunctionConfig = new SysFunctionConfig();
		}
		return sysFunctionConfig;
	}
	
	/**
	 * 重新加载配置文件
	 */
	public synchronized static SysFunctionConfig reload() {
		// Callers still holding the previous instance keep its old list; only later getInstance
		// calls see the new one.
		sysFunctionConfig = new SysFunctionConfig();
		return sysFunctionConfig;
	}
	
	/**
	 * 加载配置文件
	 */
	private void readConfigFile() {
		InputStream inputStream = FileFactory.getFileManager().getFileStreamByClassPath("conf/framework/SysFunction.cfg.xml");
		XmlFileManager xmlFileManager = FileFactory.getXmlFileManager();
		Document document = xmlFileManager.read(inputStream);
		if (document != null) {
			Element root = xmlFileManager.getRootElement(document);
			functionList = new ArrayList<SysFunction>();
			Iterator iter = root.elementIterator();
			while(iter.hasNext()){
				Element element = (Element) iter.next();
				functionList.add(parseFunctionElement(element));
			}
		}
		else{
			log.error("conf/framework/SysFunction.cfg.xml is not find.");
			functionList = new ArrayList<SysFunction>();
		}
		
		// Uses SysFunction's natural ordering, so the final list order is whatever its compareTo
		// defines rather than the order of elements in the file.
		Collections.sort(functionList);
	}
	
	/**
	 * 解析配置文件信息
	 * @param element
	 * @return
	 */
	private SysFunction parseFunctionElement(Element element){
		SysFunction function = new SysFunction();
		// Every attribute except code, name and href is parsed as a number. A missing or
		// non-numeric id, parentId, order, state or isLink throws NumberFormatException and aborts
		// the whole load.
		function.setId(Long.valueOf(element.attributeValue("id")));
		function.setCode(element.attributeValue("code"));
		function.setName(element.attributeValue("name"));
		function.setHref(element.attributeValue("href"));
		function.setParentId(Long.valueOf(element.attributeValue("parentId")));
		function.setOrder(Integer.valueOf(element.attributeValue("order")));
		function.setState(Integer.valueOf(element.attributeValue("state")));
		function.setIsLink(Integer.valueOf(element.attributeValue("isLink")));
		return function;
	}
	
	public List<SysFunction> getFunctionList() {
		return functionList;
	}

}
