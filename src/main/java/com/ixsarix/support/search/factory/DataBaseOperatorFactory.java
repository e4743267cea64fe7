/*
 * Factory for database-backed search: configs come from DataBaseSearchConfig.getInstance, with or
 * without a config path, and indexers are new DataBaseIndexer objects.
 */
package com.ixsarix.support.search.factory;

import com.ixsarix.support.search.config.DataBaseSearchConfig;
import com.ixsarix.support.search.config.SearchConfig;
import com.ixsarix.support.search.indexer.BaseIndexer;
import com.ixsarix.support.search.indexer.DataBaseIndexer;

public class DataBaseOperatorFactory implements OperatorFactory {

    public SearchConfig createSearchConfig() {
        return DataBaseSearchConfig.getInstance();
    }

    public SearchConfig createSearchConfig(String configSearchPath) {
        return DataBaseSearchConfig.getInstance(configSearchPath);
    }

    /**
     * The cast throws ClassCastException unless the config is a DataBaseSearchConfig, such as one
     * from createSearchConfig here.
     */
    public BaseIndexer createBaseIndexer(SearchConfig searchConfig) {
        return new DataBaseIndexer((DataBaseSearchConfig) searchConfig);
    }

}
