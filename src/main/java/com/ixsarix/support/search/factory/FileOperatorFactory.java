/*
 * Factory for file-backed search: configs come from FileSearchConfig.getInstance, with or without
 * a config path, and indexers are new FileIndexer objects.
 */
package com.ixsarix.support.search.factory;

import com.ixsarix.support.search.config.FileSearchConfig;
import com.ixsarix.support.search.config.SearchConfig;
import com.ixsarix.support.search.indexer.BaseIndexer;
import com.ixsarix.support.search.indexer.FileIndexer;

public class FileOperatorFactory implements OperatorFactory {

    public SearchConfig createSearchConfig() {
        return FileSearchConfig.getInstance();
    }

    public SearchConfig createSearchConfig(String configSearchPath) {
        return FileSearchConfig.getInstance(configSearchPath);
    }

    /**
     * The cast throws ClassCastException unless the config is a FileSearchConfig, such as one from
     * createSearchConfig.
     */
    public BaseIndexer createBaseIndexer(SearchConfig searchConfig) {
        return new FileIndexer((FileSearchConfig) searchConfig);
    }

}
