package com.ixsarix.support.search.searcher;

import com.ixsarix.support.search.resulter.ResultDocModel;
import com.ixsarix.support.search.resulter.ReturnField;

/**
 * Plain searches that read only the named stored fields from each hit.
 */
public interface BaseSearcher {

	/**
	 * 根据条件，简单查询
	 * 
	 * @param searchModel
	 *            查询条件
	 * @param returnField
	 *            返回字段名
	 * @return
	 */
	public String[] searchDoc(SearchModel searchModel, String returnField);

	/**
	 * 根据条件，简单查询
	 * 
	 * @param searchModel
	 *            查询条件
	 * @param returnFieldList
	 *            返回字段列表
	 * @return
	 */
	public ResultDocModel[] searchDoc(SearchModel searchModel,
			ReturnField[] returnFieldList);
}
