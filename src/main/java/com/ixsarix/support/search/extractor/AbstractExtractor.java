/*
 * Base class giving each extractor subclass a logger named for its runtime class.
 */
package com.ixsarix.support.search.extractor;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

public abstract class AbstractExtractor implements BaseExtractor {
    protected BaseLog logger = LogFactory.getLogger(getClass());

}
