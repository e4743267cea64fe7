/*
 * Runs queries against the index configured for each table. Each call builds the query through
 * makeQuery, opens a fresh searcher on the table's index directory, collects the top hits and
 * reads the requested stored fields by their upper-cased names. The searcher is opened and closed
 * within each call, so calls share no reader state. Lucene failures are logged and rethrown as
 * SearchException.
 */
package com.ixsarix.support.search.searcher;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.support.search.config.SearchConfig;
import com.ixsarix.support.search.exception.SearchException;
import com.ixsarix.support.search.resulter.ResultDocModel;
import com.ixsarix.support.search.resulter.ResultFieldModel;
import com.ixsarix.support.search.resulter.ReturnField;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopScoreDocCollector;
import org.apache.lucene.store.FSDirectory;

public class FpSearcher extends AbstractSearcher {
	private static BaseLog log = LogFactory.getLogger(FpSearcher.class);

	/**
	 * Supplies the analyzer type and the index directory path for the table named in each
	 * SearchModel.
	 */
	private SearchConfig searchConfig;

	/**
	 * 构造函数
	 * 
	 * @param searchConfig
	 */
	public FpSearcher(SearchConfig searchConfig) {
		this.searchConfig = searchConfig;
	}

	/**
	 * 根据条件，简单查询
	 * 
	 * @param searchModel
	 *            查询条件
	 * @param returnField
	 *            返回字段名
	 * @return
	 */
	@SuppressWarnings("static-access")
	@Override
	public String[] searchDoc(SearchModel searchModel, String returnField) {
		String[] values = (String[]) null;
		IndexSearcher seacrcher = null;
		try {
			Query query = this.makeQuery(searchModel, this.searchConfig
					.getAnalyzerType(searchModel.getSearchTable()));
			seacrcher = new IndexSearcher(IndexReader.open(
					FSDirectory.open(new File(this.searchConfig
							.getIndexDirPath(searchModel.getSearchTable())))));
			IndexReader indexReader = seacrcher.getIndexReader();
			// If the index changed after this reader was opened, reopen gives a newer reader. The
			// old reader is closed only when reopen returned a different instance.
			if (!indexReader.isCurrent()) {
				seacrcher.close();
				seacrcher = new IndexSearcher(indexReader.reopen());
				if (seacrcher.getIndexReader() != indexReader) {
					indexReader.close();
				}
			}
			// The model's topNum caps how many hits are kept, ten by default; true asks the
			// collector to keep hits in docID order.
			TopScoreDocCollector collector = TopScoreDocCollector.create(
					searchModel.getTopNum(), true);
			seacrcher.search(query, collector);

			ScoreDoc[] scoreDocs = collector.topDocs().scoreDocs;
			values = new String[scoreDocs.length];
			for (int i = 0; i < scoreDocs.length; i++) {
				Document hitDoc = seacrcher.doc(scoreDocs[i].doc);
				// Index field names are upper case, matching the convention in SearchModel, so the
				// requested name is upper-cased before the lookup.
				values[i] = hitDoc.getField(returnField.toUpperCase())
						.stringValue();
			}
			return values;
		} catch (FileNotFoundException e) {
			// Lucene reports an empty index directory as a FileNotFoundException with this
			// message; the path is logged only in that case, but the same SearchException is
			// thrown either way.
			if (-1 < e.getMessage().indexOf("no segments* file found")) {
				log.error(new StringBuffer(this.searchConfig.getIndexDirPath(searchModel.getSearchTable())).append("目录没有索引文件！"));
			}
			throw new SearchException("查询的索引目录中没有索引文件，无法查询！");
		} catch (ParseException e) {
			log.error("查询失败!", e);
			throw new SearchException("查询失败!", e);
		} catch (CorruptIndexException e) {
			log.error("查询失败!", e);
			throw new SearchException("查询失败!", e);
		} catch (IOException e) {
			log.error("查询失败!", e);
			throw new SearchException("查询失败!", e);
		} finally {
			// Runs whether the method returns or throws, so the reader opened for this call is
			// released.
			closeSearcher(seacrcher);
		}
	}

	/**
	 * 根据条件，简单查询
	 * 
	 * @param searchModel
	 *            查询条件
	 * @param returnFields
	 *            返回字段列表
	 * @return
	 */
	@SuppressWarnings("static-access")
	public ResultDocModel[] searchDoc(SearchModel searchModel,
			ReturnField[] returnFields) {
		ResultDocModel[] resultDocModels = (ResultDocModel[]) null;
		IndexSearcher seacrcher = null;
		try {
			Query query = this.makeQuery(searchModel, this.searchConfig
					.getAnalyzerType(searchModel.getSearchTable()));
			seacrcher = new IndexSearcher(IndexReader.open(
					FSDirectory.open(new File(this.searchConfig
							.getIndexDirPath(searchModel.getSearchTable())))));
			IndexReader indexReader = seacrcher.getIndexReader();
			if (!indexReader.isCurrent()) {
				seacrcher.close();
				seacrcher = new IndexSearcher(indexReader.reopen());
				if (seacrcher.getIndexReader() != indexReader) {
					indexReader.close();
				}
			}
			// This overload keeps a fixed 100 hits and ignores the model's topNum.
			TopScoreDocCollector collector = TopScoreDocCollector.create(100,
					true);
			seacrcher.search(query, collector);

			ScoreDoc[] scoreDocs = collector.topDocs().scoreDocs;
			// No hits returns null rather than an empty array, so callers must check for null.
			if (scoreDocs.length == 0) {
				return resultDocModels;
			}
			resultDocModels = new ResultDocModel[scoreDocs.length];
			for (int i = 0; i < scoreDocs.length; i++) {

				// 封装返回结果对象
				resultDocModels[i] = new ResultDocModel();
				Document hitDoc = seacrcher.doc(scoreDocs[i].doc);
				ResultFieldModel tmpRFM;
				// Each hit gets one ResultFieldModel per requested field, in the order of
				// returnFields.
				for (int j = 0; j < returnFields.length; j++) {
					tmpRFM = new ResultFieldModel();
					tmpRFM.setFieldModel(returnFields[j]);
					tmpRFM.setValue(hitDoc.getField(
							returnFields[j].getFieldName().toUpperCase())
							.stringValue());
					resultDocModels[i].addResultFieldModel(tmpRFM);
				}
			}
			return resultDocModels;
		} catch (ParseException e) {
			log.error("条件查询器实例化失败，无法查询！");
			throw new SearchException("条件查询器实例化失败，无法查询！", e);
		} catch (CorruptIndexException e) {
			log.error("索引文件损坏，无法查询！");
			throw new SearchException("索引文件损坏，无法查询！", e);
		} catch (IOException e) {
			log.error("查询结果转换失败！");
			throw new SearchException("查询结果转换失败！", e);
		} finally {
			closeSearcher(seacrcher);
		}
	}

	/**
	 * Closes the reader first and then the searcher. A null searcher, left when the failure came
	 * before the index opened, is a no-op. An IOException is only logged, so a failure here does
	 * not replace the exception already leaving the try block.
	 */
	private void closeSearcher(IndexSearcher searcher) {
		if (searcher == null) {
			return;
		}
		try {
			searcher.getIndexReader().close();
			searcher.close();
		} catch (IOException e) {
			log.error("关闭索引失败！", e);
		}
	}

}
