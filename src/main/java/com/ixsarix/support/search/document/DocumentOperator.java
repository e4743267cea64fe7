/*
 * Base for paged document sources. init(target) sets pageSize, targetName and totalPages and
 * returns the page count, and getDocuments takes a 1-based page number.
 */
package com.ixsarix.support.search.document;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

import java.util.List;

import org.apache.lucene.document.Document;

public abstract class DocumentOperator {
    protected int    totalPages;
    protected int    pageSize;
    protected int    lastPageNum;
    protected String targetName;
    protected BaseLog logger = LogFactory.getLogger(getClass());

    public abstract List<Document> getDocuments(int currentPage);

    public abstract long init(String targetName);
}
