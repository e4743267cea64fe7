/*
 * The base for the indexers. It holds the logger and the SearchConfig that each subclass
 * constructor sets, supplies buildFullIndex and deleteIndexByTerm, and leaves deleteIndex and
 * updateIndex to subclasses. buildFullIndex passes each document through an in-memory RAMDirectory
 * index into a freshly created on-disk index. deleteIndexByTerm deletes through a reader, then
 * optimizes through a writer. IO failures surface as SearchException.
 */
package com.ixsarix.support.search.indexer;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.support.search.analyzer.AnalyzerFactory;
import com.ixsarix.support.search.config.SearchConfig;
import com.ixsarix.support.search.document.DocumentOperator;
import com.ixsarix.support.search.exception.SearchException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.RAMDirectory;

public abstract class LuceneIndexer implements BaseIndexer{
	protected BaseLog logger = LogFactory.getLogger(getClass());
	/**
	 * Set by each subclass constructor; every method here dereferences it.
	 */
	protected SearchConfig searchConfig;
	
	public void buildFullIndex(String target) {
		IndexWriter ramWriter = null;
		IndexWriter fsWriter = null;
		try {
			RAMDirectory ramDirectory = new RAMDirectory();
			ramWriter = new IndexWriter(ramDirectory,
					AnalyzerFactory.getAnalyzer(searchConfig.getAnalyzerType(target)), true,
					IndexWriter.MaxFieldLength.UNLIMITED);
			// isOverride true discards any index already at the path, so a full build starts
			// empty.
			fsWriter = IndexWriterPool.getInstance().getIndexWriter(searchConfig.getIndexDirPath(target), searchConfig.getAnalyzerType(target), true);
			DocumentOperator documentOperator = searchConfig.getDocumentOperator();
			// The count of pages, fetched as pages 1 through count.
			long count = documentOperator.init(target);
			for (int j = 1; j <= count; j++) {
				List<Document> documents = documentOperator.getDocuments(j);
				for (Document d : documents) {
					ramWriter.addDocument(d);
					// Closed first, so the merge sees the document just added.
					ramWriter.close();
					// Copies the RAM index into the disk index without merging segments.
					fsWriter.addIndexesNoOptimize(new Directory[] { ramDirectory });
					// Creating with true empties the RAM directory, so the next
					// addIndexesNoOptimize copies only the next document; otherwise each earlier
					// document would be copied again.
					ramWriter = new IndexWriter(ramDirectory,
							AnalyzerFactory.getAnalyzer(searchConfig.getAnalyzerType(target)), true,
							IndexWriter.MaxFieldLength.UNLIMITED);
					fsWriter.optimize();
					fsWriter.commit();
				}
			}
			fsWriter.close();
		} catch (Exception e) {
			logger.error("首次批量建立索引出错!",e);
			throw new SearchException("首次批量建立索引出错!" ,e);
		} finally {
			// 无论成败都关闭本次打开的IndexWriter，以免write.lock留在索引目录使以后的建索引失败
			try {
				if (ramWriter != null) {
					ramWriter.close();
				}
				if (fsWriter != null) {
					fsWriter.close();
				}
			} catch (IOException e) {
				logger.error("关闭IndexWriter出错!", e);
			}
		}
	}
	

	public void deleteIndexByTerm(String target,String field,String content){
		IndexReader reader = null;
		try {
			reader = IndexReader.open(FSDirectory.open(new File(searchConfig.getIndexDirPath(target))), false);
			// The term is matched exactly against indexed terms, so an analyzed field matches only
			// a single token; a term matching nothing leaves the documents as they were, and
			// optimize still runs.
			reader.deleteDocuments(new Term(field,content));
			reader.close();
			// Opened after the reader is closed, since the reader held the directory's write lock
			// for its deletes.
			IndexWriter indexWriter = IndexWriterPool.getInstance().getIndexWriter(searchConfig.getIndexDirPath(target), searchConfig.getAnalyzerType(target), false);
			indexWriter.optimize();
			indexWriter.close();
		} catch (IOException e) {
			logger.error("删除索引出错，请稍候再试！",e);
			throw new SearchException("删除索引出错，请稍候再试！",e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				logger.error("关闭IndexReader出错!", e);
			}
		}
	}
}
