/*
 * Reads a plain-text stream fully into memory in 10 KB chunks and decodes it with the platform
 * default charset. Errors are logged through the class's own static logger and rethrown as
 * SearchException.
 */
package com.ixsarix.support.search.extractor;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.support.search.exception.SearchException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TextExtractor extends AbstractExtractor {
    private static BaseLog log = LogFactory.getLogger(TextExtractor.class);

    static TextExtractor textExtractor = new TextExtractor();

    private TextExtractor() {

    }

    public final String getContent(InputStream is) {
        String content = "";
        int aBuffSize = 10240;
        byte[] buff = new byte[aBuffSize];
        int k;
        OutputStream out = new ByteArrayOutputStream(aBuffSize);
        try {
            // read returns -1 at end of stream; only the k bytes actually read are written, so a
            // short final chunk adds no stale bytes from the buffer.
            while ((k = is.read(buff)) != (-1)) {
                out.write(buff, 0, k);
            }
            content = out.toString();
        } catch (Exception e) {
            log.error("抽取Text文本内容出错！", e);
            throw new SearchException("抽取Text文本内容出错！",e);
        } finally {
            // Closing a ByteArrayOutputStream has no effect; the input stream passed in is left
            // open for the caller to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ioe) {
                    log.error("Text文本内容输出流关闭出错！",ioe);
                    throw new SearchException("Text文本内容输出流关闭出错！",ioe);
                }
            }
        }
        return content;
    }
}
