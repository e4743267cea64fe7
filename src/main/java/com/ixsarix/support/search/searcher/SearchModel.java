/*
 * Carries the query text, the field to search, the table that selects the index and the analyzer,
 * and the hit limit that the single-field search reads.
 */
package com.ixsarix.support.search.searcher;

/**
 * 查询条件模型
 */
public class SearchModel {

	private String searchContent;
	private String searchField;
	private String searchTable;
	/**
	 * Defaults to 10 unless a constructor or setTopNum changes it.
	 */
	private int topNum = 10;

	public SearchModel() {
		super();
	}

	/**
	 * The field is upper-cased here and in setSearchField so it matches the upper-case index field
	 * names. A null field throws NullPointerException.
	 */
	public SearchModel(String searchContent, String searchField) {
		super();
		this.searchContent = searchContent;
		// 根据数据看不区分大小写，索引字段名称必须是大写
		this.searchField = searchField.toUpperCase();
	}

	/**
	 * 只返回数值最大的topNum条数据
	 * 
	 * @param searchContent
	 *            查询内容
	 * @param searchField
	 *            查询字段
	 * @param topNum
	 *            返回记录数
	 */
	public SearchModel(String searchContent, String searchField, int topNum) {
		this(searchContent, searchField);
		this.topNum = topNum;
	}

	public SearchModel(String searchContent, String searchField,
			String searchTable) {
		// The table variants chain through the two-argument constructor, so upper-casing still
		// applies: ("abc", "name", "t1") stores field NAME, table t1 and topNum 10.
		this(searchContent, searchField);
		this.searchTable = searchTable;
	}

	public SearchModel(String searchContent, String searchField,
			String searchTable, int topNum) {
		this(searchContent, searchField, searchTable);
		this.topNum = topNum;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public String getSearchField() {
		return searchField;
	}

	public String getSearchTable() {
		return searchTable;
	}

	public void setSearchTable(String searchTable) {
		this.searchTable = searchTable;
	}

	public int getTopNum() {
		return topNum;
	}

	public void setTopNum(int topNum) {
		this.topNum = topNum;
	}
	
	public void setSearchField(String searchField) {
		this.searchField = searchField.toUpperCase();
	}
}
