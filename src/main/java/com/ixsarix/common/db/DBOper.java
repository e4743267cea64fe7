/*
 * Declares a persistence contract: single and batch insert, update and delete, each returning an
 * int, plus lookups by primary key or example object and raw SQL execution.
 */
package com.ixsarix.common.db;

import java.util.List;

public interface DBOper {
	public Object getObject(Long pk);
	public List getList(Object obj);
	
	public List getList(Long pk);
	
	public int insert(Object obj);
	public int delete(Object obj);

	public int update(Object obj);
	
	public int delete(Long pk); // 根据主键值删除记录
	
	public int executeSQL(String sql); //执行SQL语句
	
	public int batchInsert(List list);
	public int batchDelete(List list);
	public int batchUpdate(List list);
}
