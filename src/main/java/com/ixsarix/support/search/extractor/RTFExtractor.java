/*
 * Extracts RTF text with Swing's RTFEditorKit, which parses the stream into a styled document
 * whose whole text is then read out. Read and range errors are logged and rethrown as
 * SearchException.
 */
package com.ixsarix.support.search.extractor;

import com.ixsarix.support.search.exception.SearchException;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

public class RTFExtractor extends AbstractExtractor {
    static RTFExtractor rtfExtractor = new RTFExtractor();

    private RTFExtractor() {
    }

    public final String getContent(InputStream is) {
        String content = "";
        try {
            RTFEditorKit kit = new RTFEditorKit();
            Document doc = kit.createDefaultDocument();
            // Offset 0 inserts the parsed content at the start of the new empty document, so
            // getText(0, length) returns all of it.
            kit.read(is, doc, 0);
            content = doc.getText(0, doc.getLength());
        } catch (IOException ioException) {
            logger.warn("抽取文本内容出错！",ioException);
            throw new SearchException("抽取文本内容出错！",ioException);
        } catch (BadLocationException e) {
            logger.warn("抽取文本内容出错！",e);
            throw new SearchException("抽取文本内容出错！",e);
        }
        return content;
    }
}
