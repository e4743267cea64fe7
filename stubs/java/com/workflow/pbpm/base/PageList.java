package com.workflow.pbpm.base;

import java.util.List;

/**
 * Stand-in for the page holder of the maker's workflow framework (not available): the members
 * ModuleDao and DemoAction call. Record numbers are 1-based and inclusive.
 */
public class PageList {

	private final int pageSize = 20;

	private final int currentPage = 1;

	private long allRecord;

	private List list;

	public void setAllRecord(long allRecord) {
		this.allRecord = allRecord;
	}

	public long getStartRecordNumber() {
		return (long) (currentPage - 1) * pageSize + 1;
	}

	public long getEndRecordNumber() {
		return (long) currentPage * pageSize;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
