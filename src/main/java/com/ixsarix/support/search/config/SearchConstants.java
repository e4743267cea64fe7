/*
 * Shared constants for the search code: database type codes, with oracle used by
 * DataBaseSearchConfig when none is configured, integer codes for index completion and change
 * type, and fixed index field names.
 */
package com.ixsarix.support.search.config;

/**
 * 搜索相关的定义常量
 * 
 */
public class SearchConstants {
	/**
	 * 數据庫编碼：oracle
	 */
	public static final String DATABAE_TYPE_ORACLE = "oracle";
	/**
	 * 數据庫编碼：ms_sql_server
	 */
	public static final String DATABAE_TYPE_MSSQLSERVER = "ms_sql_server";

	/**
	 * The completion flags and change types reuse 0 and 1, so a value's meaning depends on which
	 * set it is read against.
	 */
	public static final int INDEX_FINISH_NO = 0;// 索引未完成
	public static final int INDEX_FINISH_YET = 1;// 索引完成
	public static final int INDEX_TYPE_DELETE = 0;// 记录存储记录为删除类型索引
	public static final int INDEX_TYPE_INSERT = 1;// 记录存储记录为新增类型索引
	public static final int INDEX_TYPE_MODIFY = 2;// 记录存储记录为修改类型索引

	public static final String FIELDNAME_TABLENAME = "TABLE_NAME";// 索引字段名——表名
	public static final String FIELDNAME_FILENAME = "FILE_NAME";// 索引字段名——文件名
	public static final String FIELDNAME_FILEPATH = "FILE_PATH";// 索引字段名——文件路径
	public static final String FIELDNAME_FILECONTENT = "FILE_CONTENT";// 索引字段名——文件内容
}
