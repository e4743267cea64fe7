/*
 * A singleton that hands out Lucene IndexWriters for index directories. Indexers call the
 * three-argument getIndexWriter for each operation and close the writer themselves. The
 * one-argument lookup only returns writers stored in indexWriterMaps, and nothing in this class
 * puts one there.
 */
package com.ixsarix.support.search.indexer;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.support.search.analyzer.AnalyzerFactory;
import com.ixsarix.support.search.exception.SearchException;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;

public class IndexWriterPool {
	private BaseLog log = LogFactory.getLogger(getClass());
	private static final IndexWriterPool INDEX_WRITER_POOL=new IndexWriterPool();
	
	/**
	 * Keyed by index directory path; a ConcurrentHashMap, so lookups from several threads need no
	 * extra locking.
	 */
	private final Map<String,IndexWriter> indexWriterMaps = new ConcurrentHashMap<String,IndexWriter>();
	/**
	 * Opens a new writer on every call and stores nothing in indexWriterMaps. isOverride true
	 * starts an empty index, false appends. Callers get a SearchException when opening fails.
	 */
	IndexWriter getIndexWriter(String writerPath,String analyzerType,boolean isOverride){
		try {
			return new IndexWriter(FSDirectory.open(new File(writerPath)),
					AnalyzerFactory.getAnalyzer(analyzerType),
					isOverride, IndexWriter.MaxFieldLength.UNLIMITED);
		} catch (IOException e) {
			e.printStackTrace();
			throw new SearchException("该索引目录处的IndexWriter打开失败！", e);
		}
	}
	/**
	 * Throws SearchException instead of returning null when no writer is stored for the path.
	 */
	IndexWriter getIndexWriter(String writerPath){
		if(!indexWriterMaps.containsKey(writerPath)){
			throw new SearchException("该索引目录处的IndexWriter尚未实例化！");
		}else{
			return indexWriterMaps.get(writerPath);
		}
	}
	/**
	 * Private, so INDEX_WRITER_POOL stays the only instance.
	 */
	private IndexWriterPool(){}
	
	public static IndexWriterPool getInstance(){
		return INDEX_WRITER_POOL;
	}
	
	/**
	 * Manual check: opens writers on a fixed directory with analyzer type SM and override on, then
	 * prints the lock ID of the second writer's directory.
	 */
	public static void main(String[] args) throws IOException {
		getInstance().getIndexWriter("E:/Lucene/test/target", "SM", true);
		System.out.println(getInstance().getIndexWriter("E:/Lucene/test/target", "SM", true).getDirectory().getLockID());
	}
}
