/*
 * Contract for index maintenance: full build, update, delete, and delete by one field term.
 */
package com.ixsarix.support.search.indexer;

public interface BaseIndexer {
	public void buildFullIndex(String target);
	public void updateIndex(String target);
	public void deleteIndex(String target);
	public void deleteIndexByTerm(String target, String field, String content);

}
