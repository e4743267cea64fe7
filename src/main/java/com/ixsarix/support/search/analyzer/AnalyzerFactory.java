/*
 * Builds a new Lucene analyzer from a short type code, compared case-insensitively against SM, SC
 * and IK; a null or unmatched code returns null, so callers must check the result before using it.
 */
package com.ixsarix.support.search.analyzer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.analysis.cn.smart.SmartChineseAnalyzer;
import org.apache.lucene.util.Version;
import org.wltea.analyzer.lucene.IKAnalyzer;

/**
 * 分词器工廠
 * 
 */
public class AnalyzerFactory {

	/**
	 * 根据分词器类型（SM、SC、IK）创建分词器，未知类型返回null
	 * 
	 * @param analyzerType
	 * @return
	 */
	public static Analyzer getAnalyzer(String analyzerType) {
		Analyzer analyzer = null;
		// Calling equalsIgnoreCase on the literal keeps a null argument from throwing.
		if ("SM".equalsIgnoreCase(analyzerType)) {
			analyzer = new SimpleAnalyzer();
		} else if ("SC".equalsIgnoreCase(analyzerType)) {
			analyzer = new SmartChineseAnalyzer(Version.LUCENE_CURRENT);
		} else if ("IK".equalsIgnoreCase(analyzerType)) {
			analyzer = new IKAnalyzer();
		}
		return analyzer;
	}

	private AnalyzerFactory() {

	}

}
