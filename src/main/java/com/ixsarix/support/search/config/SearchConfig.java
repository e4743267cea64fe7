/*
 * Abstract base for the search configurations, holding the index path, analyzer code, page size
 * and config file path that subclasses fill from XML and expose through per-target getters.
 * getStartConfigElement is the shared way into the file.
 */
package com.ixsarix.support.search.config;

import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.common.file.xml.XmlFileManagerImpl;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.support.search.document.DocumentOperator;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 配置文件管理，读取
 * 
 */
public abstract class SearchConfig {

	/**
	 * 日志logger
	 */
	protected BaseLog logger = LogFactory.getLogger(this.getClass());

	/**
	 * 配置文件中的路径，一个系统只有一个数据库，因此在单实例中只配置一个路径
	 */
	protected String indexDirPath;
	/**
	 * 配置文件中的分词器类型，默认为smartchinese；为扩充配置功能，在属性的获取中，设置为可以根据表、字段名获取该设置的分词器信息，后期多个表扩充的时候，可以增加各自的分词器设置，
	 * 字段为时间、数字时，可以分别设置不通的分词器，文件分词，如果不同类型设置为不同的类型，可以在此添加
	 */
	protected String analyzerType;

	/**
	 * 搜索结果时，一页返回的长度，默认字系统默认的
	 */
	protected int pageSize;

	/**
	 * 配置文件路径
	 */
	protected String configSearchPath;

	/**
	 * 读取配置文件，返回indexerConfig下指定名称的节点，此方法提供配置文件更新后的刷新使用
	 * 
	 * @return
	 */
	protected static Element getStartConfigElement(String configSearchPath, String elementName) {
		// Each call re-reads and parses the file, so edits are seen by the next lookup; the result
		// is the named child of indexerConfig under the root, or null when that child is absent,
		// and a file without indexerConfig throws NullPointerException here.
		XmlFileManager xmlFileManager = new XmlFileManagerImpl();
		Document document = xmlFileManager.read(configSearchPath);
		Element rootElement = xmlFileManager.getRootElement(document);
		Element databaseIndexElement = rootElement.element("indexerConfig").element(elementName);
		return databaseIndexElement;
	}

	protected SearchConfig() {
		super();
	}

	protected SearchConfig(String indexDirPath, String analyzerType) {
		super();
		this.indexDirPath = indexDirPath;
		this.analyzerType = analyzerType;
	}

	/**
	 * @return the documentOperator
	 */
	public abstract DocumentOperator getDocumentOperator();

	/**
	 * @return the analyzerType
	 */
	public abstract String getAnalyzerType(String target);

	/**
	 * @return the indexDirPath
	 */
	public abstract String getIndexDirPath(String target);

	/**
	 * 根据表的名称获取分页大小
	 */
	public abstract int getPageSize(String target);

}
