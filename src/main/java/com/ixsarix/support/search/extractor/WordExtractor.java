/*
 * Extracts text from Word documents by delegating to the textmining library's extractor, which
 * shares this class's simple name and so is written fully qualified.
 */
package com.ixsarix.support.search.extractor;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.support.search.exception.SearchException;

import java.io.InputStream;

public class WordExtractor extends AbstractExtractor {
    static WordExtractor wordExtractor = new WordExtractor();

    private static BaseLog log = LogFactory.getLogger(WordExtractor.class);

    private WordExtractor() {
    }

    public final String getContent(InputStream is) {
        String content = "";
        // A new library extractor is created on each call, so the shared singleton holds no
        // per-document state.
        org.textmining.text.extraction.WordExtractor wex = new org.textmining.text.extraction.WordExtractor();
        try {
            content = wex.extractText(is);
        } catch (Exception e) {
            log.error("抽取Word文本内容出错！",e);
            throw new SearchException("抽取Word文本内容出错！",e);
        }
        return content;
    }
}
