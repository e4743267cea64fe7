/*
 * Pairs a search config with an indexer; implementations cast the config, so pass one made by the
 * same factory.
 */
package com.ixsarix.support.search.factory;

import com.ixsarix.support.search.config.SearchConfig;
import com.ixsarix.support.search.indexer.BaseIndexer;

public interface OperatorFactory {

    public SearchConfig createSearchConfig();

    public SearchConfig createSearchConfig(String configSearchPath);

    public BaseIndexer createBaseIndexer(SearchConfig searchConfig);

}
