/*
 * Indexes readable files of supported types under a path. init walks the directory tree once per
 * target, keeps the matching files in allowFiles and computes the page count. getDocuments then
 * turns one page slice of that list into Lucene documents holding the file's name, absolute path
 * and extracted content. init must run before getDocuments, because allowFiles stays null until
 * then.
 */
package com.ixsarix.support.search.document;

import com.ixsarix.common.validate.StringValidate;
import com.ixsarix.support.search.config.FileSearchConfig;
import com.ixsarix.support.search.exception.SearchException;
import com.ixsarix.support.search.extractor.BaseExtractor;
import com.ixsarix.support.search.extractor.BaseExtractorFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

public class FileContextDocumentOperator extends DocumentOperator {
    private FileSearchConfig fileSearchConfig;
    /**
     * Files found by the last counting init, in walk order; getDocuments pages through it by
     * index.
     */
    private List<File>       allowFiles;
    /**
     * Directories are always accepted, hidden ones included, so the walk can descend. A file must
     * have an extension, be readable and not hidden, and end in .txt, .doc, .xls, .rtf, .pdf or .ppt
     * (the types BaseExtractorFactory serves) in any case.
     */
    private FileFilter       fileFilter = new FileFilter() {

        public boolean accept(File accepFile) {
            if (accepFile.isDirectory()) {
                return true;
            }
            String fileName = accepFile.getName();
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex < 0) {
                return false;
            }
            String extensionName = fileName.substring(dotIndex);
            extensionName = StringValidate.isEmpty(extensionName) ? extensionName : extensionName.toLowerCase();
            if (!accepFile.isHidden() && accepFile.canRead() && (extensionName.endsWith(".txt")
                    || extensionName.endsWith(".doc") || extensionName.endsWith(".xls")
                    || extensionName.endsWith(".rtf") || extensionName.endsWith(".pdf")
                    || extensionName.endsWith(".ppt"))) {// 只接受可解析的文件类型
                return true;
            }
            return false;
        }

    };

    public FileContextDocumentOperator(FileSearchConfig fileSearchConfig) {
        this.fileSearchConfig = fileSearchConfig;
    }

    /**
     * With pageSize 10, 25 files and page 3, starNum is 20 and endNum is min(30, 25) = 25, so the
     * last page holds 5 documents. A page past the end gives an empty list.
     */
    @Override
    public List<Document> getDocuments(int currentPage) {
        List<Document> documentList = new ArrayList<Document>();
        int starNum = (currentPage - 1) * pageSize;
        int endNum = (pageSize * currentPage) > (allowFiles.size()) ? allowFiles.size()
                : (pageSize * currentPage);
        for (int i = starNum; i < endNum; i++) {
            File tmp = allowFiles.get(i);
            BaseExtractor baseExtractor = BaseExtractorFactory.getInstance(tmp.getName());

            Document document = new Document();
            // FILE_NAME is stored and indexed as one untokenized term, so only exact names match.
            // FILE_PATH is stored but not searchable. FILE_CONTENT is analyzed for full-text
            // search but not stored.
            document.add(new Field("FILE_NAME", tmp.getName(), Field.Store.YES,
                    Field.Index.NOT_ANALYZED));
            document.add(new Field("FILE_PATH", tmp.getAbsolutePath(), Field.Store.YES,
                    Field.Index.NO));
            try {
                document.add(new Field("FILE_CONTENT", baseExtractor.getContent(new FileInputStream(
                        tmp)), Field.Store.NO, Field.Index.ANALYZED));
            } catch (FileNotFoundException e) {
                logger.debug(new StringBuffer("文件名为：").append(tmp.getName()).append(
                        "的文件没有找到，无法对该文件内容建立索引！").toString(), e);
                // A file that has vanished since init aborts the whole page with SearchException;
                // the message is logged only at debug level.
                throw new SearchException(new StringBuffer("文件名为：").append(tmp.getName()).append(
                        "的文件没有找到，无法对该文件内容建立索引！").toString(), e);
            }
            documentList.add(document);
        }
        return documentList;
    }

    /**
     * pageSize must be non-zero, or the remainder throws ArithmeticException. With 25 files and
     * pageSize 10, lastPageNum is 5 and totalPages is 3. A target that is a single file is added
     * by getAllowFiles without passing through fileFilter.
     */
    @Override
    public long init(String targetFilePath) {
        pageSize = fileSearchConfig.getPageSize(targetFilePath);
        boolean sameTarget = targetFilePath.equals(targetName);
        targetName = targetFilePath;
        // Files are collected while totalPages is 0 or the target path changes; allowFiles stays
        // null until then, and getDocuments depends on it.
        if (totalPages == 0 || !sameTarget) {
            File targetFile = new File(targetFilePath);
            // A fresh list ensures that files from a previous target path are not kept.
            allowFiles = new LinkedList<File>();
            allowFiles = getAllowFiles(targetFile, allowFiles);
            int totalFileNum = allowFiles.size();
            lastPageNum = totalFileNum % pageSize;
            totalPages = lastPageNum == 0 ? (totalFileNum / pageSize)
                    : (totalFileNum / pageSize + 1);
        }
        return totalPages;
    }

    /**
     * Walks the tree depth-first, adding files to the given list and returning that same list.
     * listFiles returns null for a directory it cannot read, and such a directory is skipped. The
     * order follows listFiles, which guarantees no order.
     */
    private List<File> getAllowFiles(File targetFile, List<File> list) {
        if (targetFile.isDirectory()) {
            File[] children = targetFile.listFiles(fileFilter);
            if (children != null) {
                for (File tmp : children) {
                    // Child directories recurse into this method, and files are added by the
                    // isFile branch.
                    getAllowFiles(tmp, list);
                }
            }
            return list;
        } else if (targetFile.isFile()) {
            list.add(targetFile);
        }
        return list;
    }

}
