/*
 * Keeps a Lucene index of file contents. deleteIndex removes the documents for one file, or for
 * every file under a folder. updateIndex reindexes a target by deleting it first and then adding
 * the documents that FileContextDocumentOperator yields page by page. As with the database
 * indexer, deletions go through an IndexReader that is closed before any IndexWriter is opened on
 * the same directory.
 */
package com.ixsarix.support.search.indexer;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.support.search.config.FileSearchConfig;
import com.ixsarix.support.search.document.FileContextDocumentOperator;
import com.ixsarix.support.search.exception.SearchException;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.store.FSDirectory;

public class FileIndexer extends LuceneIndexer {
	
	public FileIndexer(FileSearchConfig fileSearchConfig){
		this.searchConfig = fileSearchConfig;
	}

	@Override
	public void deleteIndex(String target) {
		try {
			File targerFile = new File(target);
			IndexReader reader = IndexReader.open(FSDirectory.open(new File(searchConfig.getIndexDirPath(target))), false);
			try {
				// Of the documents with the file's name, only the one whose stored path is the file's
				// is removed. getAllFiles lists a folder only, so a single file stands alone.
				List<File> fileList = targerFile.isFile() ? Collections.singletonList(targerFile)
						: FileFactory.getFileManager().getAllFiles(targerFile);
				for (File f : fileList) {
					TermDocs docs = reader.termDocs(new Term("FILE_NAME", f.getName()));
					while (docs.next()) {
						if (f.getAbsolutePath().equals(reader.document(docs.doc()).get("FILE_PATH"))) {
							reader.deleteDocument(docs.doc());
						}
					}
					// Each file's TermDocs is closed before the next file is looked up, so
					// enumerators do not pile up on a large folder.
					docs.close();
				}
			} finally {
				reader.close();
			}
			// Append mode keeps the index; optimize purges the documents deleted above.
			IndexWriter indexWriter = IndexWriterPool.getInstance().getIndexWriter(searchConfig.getIndexDirPath(target), searchConfig.getAnalyzerType(target), false);

			indexWriter.optimize();
			indexWriter.close();
		} catch (IOException e) {
			logger.error("删除文件索引出错，请稍候再试！", e);
			throw new SearchException("删除文件索引出错，请稍候再试！", e);
		}
	}
	@Override
	public void updateIndex(String target) {
		// Old entries go first so re-added files are not duplicated; deleteIndex closes its own
		// reader and writer, freeing the lock for the writer opened next.
		deleteIndex(target);
		IndexWriter fsWriter = IndexWriterPool.getInstance().getIndexWriter(searchConfig.getIndexDirPath(target), searchConfig.getAnalyzerType(target), false);
		FileContextDocumentOperator fileContextDocumentOperator = new FileContextDocumentOperator((FileSearchConfig) searchConfig);
		// init returns a page count and pages are numbered from 1: count 3 fetches pages 1, 2 and
		// 3, while count 0 adds nothing and the writer is still closed.
		long count = fileContextDocumentOperator.init(target);
		try {
			try {
				for (int j = 1; j <= count; j++) {
					List<Document> documents = fileContextDocumentOperator.getDocuments(j);
					for (Document d : documents) {
						fsWriter.addDocument(d);
						// Committing after each document means documents added before an
						// IOException stay in the index.
						fsWriter.optimize();
						fsWriter.commit();
					}
				}
			} finally {
				fsWriter.close();
			}
		} catch (IOException e) {
			logger.error("更新文件索引出错!", e);
			throw new SearchException("更新文件索引出错!", e);
		}
	}
}
