/*
 * Builds a Lucene query from a search model, choosing the parser by analyzer type; subclasses call
 * makeQuery before running a search against an index.
 */
package com.ixsarix.support.search.searcher;

import com.ixsarix.support.search.analyzer.AnalyzerFactory;

import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.Version;
import org.wltea.analyzer.lucene.IKQueryParser;

public abstract class AbstractSearcher implements BaseSearcher {

	protected Query makeQuery(SearchModel searchModel, String analyzerType)
			throws ParseException, IOException {
		Query query = null;
		Analyzer analyzer = AnalyzerFactory.getAnalyzer(analyzerType);
		// SC and SM parse the content the same way, with the standard query parser over the search
		// field and the analyzer from the factory; IK uses its own parser and ignores that
		// analyzer. Any other type returns a null query.
		if ("SC".equalsIgnoreCase(analyzerType)) {
			QueryParser parser = new QueryParser(Version.LUCENE_CURRENT,
					searchModel.getSearchField(), analyzer);
			query = parser.parse(searchModel.getSearchContent());
		} else if ("SM".equalsIgnoreCase(analyzerType)) {
			QueryParser parser = new QueryParser(Version.LUCENE_CURRENT,
					searchModel.getSearchField(), analyzer);
			query = parser.parse(searchModel.getSearchContent());
		} else if ("IK".equalsIgnoreCase(analyzerType)) {
			query = IKQueryParser.parse(searchModel.getSearchField(),
					searchModel.getSearchContent());
		}
		return query;
	}

}
