/*
 * Keeps a Lucene index of database tables in step with those tables. deleteIndex drops a table's
 * documents. updateIndex removes the documents that DataBaseDocumentOperator marks for deletion,
 * appends the ones it marks as new, then calls finishIndexTaskByTableName. Each operation first
 * deletes through an IndexReader opened for writing and closes it, and only then opens an
 * IndexWriter on the same directory from IndexWriterPool, since Lucene lets only one of them hold
 * the directory's write lock. Full builds and term deletes are inherited from LuceneIndexer.
 */
package com.ixsarix.support.search.indexer;

import com.ixsarix.support.search.config.DataBaseSearchConfig;
import com.ixsarix.support.search.document.DataBaseDocumentOperator;
import com.ixsarix.support.search.exception.SearchException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.FSDirectory;

public class DataBaseIndexer extends LuceneIndexer{

	public DataBaseIndexer(DataBaseSearchConfig dataBaseSearchConfig){
		this.searchConfig = dataBaseSearchConfig;
	}
	@Override
	public void deleteIndex(String target) {
		IndexReader reader;
		try {
			reader = IndexReader.open(FSDirectory.open(new File(searchConfig.getIndexDirPath(target))), false);
			try {
			// A table stored in its own sub-directory owns the whole index, so every document id
			// from 0 to maxDoc-1 is deleted (maxDoc 5 deletes ids 0 to 4). A shared index only
			// loses documents whose TABLE_NAME term equals target.
			boolean subDirStore = ((DataBaseSearchConfig)searchConfig).getTableSearhConfigByName(target).isSubDirStore();
			if(subDirStore){
				for(int i=0;i<reader.maxDoc();i++){
					reader.deleteDocument(i);
				}
			}else{
				reader.deleteDocuments(new Term("TABLE_NAME", target));
			}
			} finally {
				reader.close();
			}
			
			// Opened with isOverride false so the existing index is kept; optimize merges segments
			// and purges the documents just marked deleted.
			IndexWriter indexWriter = IndexWriterPool.getInstance().getIndexWriter(searchConfig.getIndexDirPath(target), searchConfig.getAnalyzerType(target), false);
			indexWriter.optimize();
			indexWriter.close();
		} catch (IOException e) {
			logger.error("按表名删除数据库索引出错，请稍候再试！",e);
			throw new SearchException("按表名删除数据库索引出错，请稍候再试！",e);
		}
	}

	@Override
	public void updateIndex(String targetTableName) {
		try {
			IndexReader reader = IndexReader.open(FSDirectory.open(new File(searchConfig.getIndexDirPath(targetTableName))), false);
			DataBaseDocumentOperator dataBaseDocument;
			try {
			dataBaseDocument = new DataBaseDocumentOperator((DataBaseSearchConfig) searchConfig);
			List<Term> termList = dataBaseDocument.getNeedDeleteTerms(targetTableName);
			for(Term termItem:termList){
				reader.deleteDocuments(termItem);
			}
			} finally {
				reader.close();
			}

			// Opened only after the reader above is closed, so the write lock is free.
			IndexWriter fsWriter = IndexWriterPool.getInstance().getIndexWriter(searchConfig.getIndexDirPath(targetTableName), searchConfig.getAnalyzerType(targetTableName), false);
			try {
				dataBaseDocument = new DataBaseDocumentOperator((DataBaseSearchConfig) searchConfig);
				List<Document> documents = dataBaseDocument.getNeedAppendDocuments(targetTableName);
				for (Document d : documents) {
					fsWriter.addDocument(d);
				}
				fsWriter.optimize();
				fsWriter.commit();
			} finally {
				fsWriter.close();
			}
			// Reached only when the deletes and appends completed without an IOException, so if
			// adding fails this call is skipped.
			dataBaseDocument.finishIndexTaskByTableName(targetTableName);
		} catch (IOException e) {
			logger.error("更新数据库索引出错!", e);
			throw new SearchException("更新数据库索引出错!", e);
		}
	}
}
