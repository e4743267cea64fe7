/*
 * Stand-in for IKAnalyzer 3.2's org.wltea.analyzer.lucene.IKQueryParser: the text is split by the
 * IKAnalyzer stand-in; one token gives a TermQuery, several a BooleanQuery of MUST terms.
 */
package org.wltea.analyzer.lucene;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

public final class IKQueryParser {

	private IKQueryParser() {
	}

	public static Query parse(String field, String text) throws IOException {
		List<String> words = new ArrayList<String>();
		TokenStream ts = new IKAnalyzer().tokenStream(field, new StringReader(text == null ? "" : text));
		TermAttribute term = ts.addAttribute(TermAttribute.class);
		while (ts.incrementToken()) {
			words.add(term.term());
		}
		ts.close();
		if (words.size() == 1) {
			return new TermQuery(new Term(field, words.get(0)));
		}
		BooleanQuery query = new BooleanQuery();
		for (String word : words) {
			query.add(new TermQuery(new Term(field, word)), BooleanClause.Occur.MUST);
		}
		return query;
	}
}
