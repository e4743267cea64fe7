package com.ixsarix.support.search.config;

import java.util.List;

/**
 * This holds per-table index settings built from a named element under databaseIndex. Its setters
 * are package-private, so only the config package fills them.
 */
public class TableSearhConfig {
	/**
	 * 表的名称
	 */
	private String name;
	private String analyzerType;
	/**
	 * This holds the upper-cased uniqueKey attribute.
	 */
	private String uniquekey;
	private String alias;
	/**
	 * 是否子目录创建索引
	 */
	private boolean subDirStore;
	/**
	 * 每页条数
	 */
	private int pageSize;
	/**
	 * 字段的搜索配置
	 */
	private List<FieldSearchConfig> fieldSearchConfigs;

	TableSearhConfig() {
		super();
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias
	 *            the alias to set
	 */
	void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * @return the analyzerType
	 */
	public String getAnalyzerType() {
		return analyzerType;
	}

	/**
	 * @param analyzerType
	 *            the analyzerType to set
	 */
	void setAnalyzerType(String analyzerType) {
		this.analyzerType = analyzerType;
	}

	/**
	 * @return the fieldSearchConfigs
	 */
	public List<FieldSearchConfig> getFieldSearchConfigs() {
		return fieldSearchConfigs;
	}

	/**
	 * @param fieldSearchConfigs
	 *            the fieldSearchConfigs to set
	 */
	void setFieldSearchConfigs(List<FieldSearchConfig> fieldSearchConfigs) {
		this.fieldSearchConfigs = fieldSearchConfigs;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		// A stored 0 becomes 100 on first read. Built configs get 50 or the configured value, so
		// this applies only to an explicit 0 or an unset instance.
		if (pageSize == 0) {// 默认每页100
			pageSize = 100;
		}
		return pageSize;
	}

	/**
	 * @param pageSize
	 *            the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the uniquekey
	 */
	public String getUniquekey() {
		return uniquekey;
	}

	/**
	 * @param uniquekey
	 *            the uniquekey to set
	 */
	void setUniquekey(String uniquekey) {
		this.uniquekey = uniquekey;
	}

	/**
	 * @return the subDirStore
	 */
	public boolean isSubDirStore() {
		return subDirStore;
	}

	/**
	 * @param subDirStore
	 *            the subDirStore to set
	 */
	void setSubDirStore(boolean subDirStore) {
		this.subDirStore = subDirStore;
	}
}
