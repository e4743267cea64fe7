/*
 * Stand-in for IKAnalyzer 3.2's org.wltea.analyzer.lucene.IKAnalyzer (not served for Lucene 3.0).
 * It hands the analysis on to lucene-smartcn's SmartChineseAnalyzer.
 */
package org.wltea.analyzer.lucene;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.cn.smart.SmartChineseAnalyzer;
import org.apache.lucene.util.Version;

public final class IKAnalyzer extends Analyzer {

	private final Analyzer delegate = new SmartChineseAnalyzer(Version.LUCENE_30);

	@Override
	public TokenStream tokenStream(String fieldName, Reader reader) {
		return delegate.tokenStream(fieldName, reader);
	}
}
