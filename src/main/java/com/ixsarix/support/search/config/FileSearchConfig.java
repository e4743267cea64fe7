/*
 * Holds the file-content index settings read from the fileContentIndex element of the search XML,
 * as one lazily created singleton shared by both getInstance overloads. Unlike the database
 * variant it has no per-target settings: every getter ignores its target argument and returns the
 * global analyzer code, index path or page size, and getDocumentOperator hands out a new
 * file-content operator bound to this instance.
 */
package com.ixsarix.support.search.config;

import com.ixsarix.common.file.FileConstants;
import com.ixsarix.support.search.document.DocumentOperator;
import com.ixsarix.support.search.document.FileContextDocumentOperator;
import com.ixsarix.support.search.exception.SearchException;

import org.dom4j.Element;

/**
 * 搜索配置文件管理，读取配置文件，其他部分通过实例获取配置参量
 * 
 */
public class FileSearchConfig extends SearchConfig {

	/**
	 * 唯一实例，所有配置信息存储在此实例中
	 */
	public static FileSearchConfig fileSearchConfig;

	/**
	 * 根据配置文件，获取索引的配置信息，生成搜索配置实例
	 * 单实例
	 * @return
	 */
	public synchronized static FileSearchConfig getInstance() {
		if (fileSearchConfig == null) {
			// The classpath root plus /conf/search.cfg.xml is read only on the first call; later
			// calls, including getInstance(String), return the same instance.
			fileSearchConfig = initFileSearchConfigByXML(FileSearchConfig.class.getClassLoader().getResource("").getPath() + "/conf/search.cfg.xml");
		}
		return fileSearchConfig;
	}

	/**
	 * 根据配置文件初始化搜索配置项目
	 * @param configSearchPath
	 * @return
	 */
	private static FileSearchConfig initFileSearchConfigByXML(String configSearchPath) {
		FileSearchConfig fileSearchConfig = new FileSearchConfig();
		fileSearchConfig.configSearchPath = configSearchPath;
		Element fileContentIndexElement = getStartConfigElement(configSearchPath, "fileContentIndex");
		// No default is applied, so a missing analyzerType stays null; pageSize is required, since
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric value.
		fileSearchConfig.analyzerType = fileContentIndexElement.attributeValue("analyzerType");
		fileSearchConfig.pageSize = Integer.parseInt(fileContentIndexElement.attributeValue("pageSize"));
		Element indexDirPathElement = fileContentIndexElement.element("indexDirPath");
		if (indexDirPathElement != null) {
			String indexDirPathType = indexDirPathElement.attributeValue("type");
			// As for the database index, only type="absolute" uses the text unchanged; anything
			// else is resolved against user.dir.
			String indexDirPath = "absolute".equals(indexDirPathType) ? indexDirPathElement.getTextTrim() : new StringBuffer(System.getProperty("user.dir"))
					.append(FileConstants.fileSeparator).append(indexDirPathElement.getTextTrim()).toString();
			fileSearchConfig.indexDirPath = indexDirPath;
		} else {
			throw new SearchException("初始化配置失败，配置文件中没有数据库索引存放路径indexDirPath！");
		}
		return fileSearchConfig;
	}

	/**
	 * @param configSearchPath
	 * @return
	 */
	public static synchronized FileSearchConfig getInstance(String configSearchPath) {
		if (fileSearchConfig == null) {
			fileSearchConfig = initFileSearchConfigByXML(configSearchPath);
		}
		return fileSearchConfig;
	}

	private FileSearchConfig() {
		super();
	}

	@Override
	public DocumentOperator getDocumentOperator() {
		return new FileContextDocumentOperator(this);
	}

	@Override
	public String getAnalyzerType(String target) {
		return analyzerType;
	}

	@Override
	public String getIndexDirPath(String target) {
		return indexDirPath;
	}

	@Override
	public int getPageSize(String target) {
		return pageSize;
	}
}
