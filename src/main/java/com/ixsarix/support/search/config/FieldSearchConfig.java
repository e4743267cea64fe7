package com.ixsarix.support.search.config;

import org.apache.lucene.document.Field;

/**
 * 配置表的字段成员：字段名、字段的别名、字段的分词类型
 * 
 */
public class FieldSearchConfig {
	/**
	 * 字段名
	 */
	private String name;
	/**
	 * 字段的别名
	 */
	private String alias;
	/**
	 * 字段分词器类型，为空时采用table的定义，table的定义为空时，采用全局定义
	 */
	private String analyzerType;

	/**
	 * 字段的索引的类型
	 */
	private Field.Index indexType;
	/**
	 * 字段的索引存储类型
	 */
	private Field.Store storeType;
	/**
	 * 字段的参量
	 */
	private Field.TermVector termvectorType;

	/**
	 * @return the indexType
	 */
	public Field.Index getIndexType() {
		// When built from the XML, the index, store and term vector types are never null, because
		// unrecognised values fall back to ANALYZED, YES and YES.
		return indexType;
	}

	/**
	 * @param indexType
	 *            the indexType to set
	 */
	public void setIndexType(Field.Index indexType) {
		this.indexType = indexType;
	}

	/**
	 * @return the storeType
	 */
	public Field.Store getStoreType() {
		return storeType;
	}

	/**
	 * @param storeType
	 *            the storeType to set
	 */
	public void setStoreType(Field.Store storeType) {
		this.storeType = storeType;
	}

	/**
	 * @return the termvectorType
	 */
	public Field.TermVector getTermvectorType() {
		return termvectorType;
	}

	/**
	 * @param termvectorType
	 *            the termvectorType to set
	 */
	public void setTermvectorType(Field.TermVector termvectorType) {
		this.termvectorType = termvectorType;
	}

	/**
	 * The constructor is package-private, so only the config package creates field configs. They
	 * are filled from the child elements of a table element.
	 */
	FieldSearchConfig() {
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
	public void setAlias(String alias) {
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
	public void setAnalyzerType(String analyzerType) {
		this.analyzerType = analyzerType;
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
	public void setName(String name) {
		this.name = name;
	}
}
