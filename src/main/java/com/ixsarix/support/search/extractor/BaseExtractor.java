/*
 * Contract for turning a document's input stream into its plain text.
 */
package com.ixsarix.support.search.extractor;

import java.io.InputStream;

public interface BaseExtractor {

    public String getContent(InputStream is);

}
