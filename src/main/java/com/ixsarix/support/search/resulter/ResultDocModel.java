/*
 * Holds one search hit as an ordered list of field/value pairs, which the searcher fills one field
 * at a time through addResultFieldModel.
 */
package com.ixsarix.support.search.resulter;

import java.util.ArrayList;
import java.util.List;

public class ResultDocModel {
	private List<ResultFieldModel> resultFieldModels = new ArrayList<ResultFieldModel>();

	public List<ResultFieldModel> getResultFieidModels() {
		return resultFieldModels;
	}

	public void addResultFieldModel(ResultFieldModel resultFieldModel) {
		this.resultFieldModels.add(resultFieldModel);
	}

}
