/*
 * Implements DBOper without touching any data: every count method returns 0 and every lookup
 * returns null, whatever the argument. A 0 or null returned here therefore says nothing about
 * stored records.
 */
package com.ixsarix.common.db.hibernate;

import com.ixsarix.common.db.DBOper;

import java.util.List;

public class HibernateTemplet implements DBOper {

	@Override
	public int batchDelete(List list) {
		
		return 0;
	}

	@Override
	public int batchInsert(List list) {
		
		return 0;
	}

	@Override
	public int batchUpdate(List list) {
	
		return 0;
	}

	@Override
	public int delete(Object obj) {
		
		return 0;
	}

	@Override
	public int delete(Long pk) {
		
		return 0;
	}

	@Override
	public int executeSQL(String sql) {
		return 0;
	}

	@Override
	public List getList(Object obj) {
		return null;
	}

	@Override
	public List getList(Long pk) {
		return null;
	}

	@Override
	public Object getObject(Long pk) {
		return null;
	}

	@Override
	public int insert(Object obj) {
		return 0;
	}

	@Override
	public int update(Object obj) {
		return 0;
	}

}
