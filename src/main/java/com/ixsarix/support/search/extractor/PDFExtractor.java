/*
 * Extracts a PDF's text with PDFBox: the stream is parsed into a document, a text stripper reads
 * all pages, and the document is closed afterwards. Any failure is logged and rethrown as
 * SearchException, so callers deal with one exception type.
 */
package com.ixsarix.support.search.extractor;

import com.ixsarix.support.search.exception.SearchException;

import java.io.IOException;
import java.io.InputStream;

import org.pdfbox.pdfparser.PDFParser;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.PDFTextStripper;

public class PDFExtractor extends AbstractExtractor {
    /**
     * Single shared instance handed out by BaseExtractorFactory; getContent keeps all its state in
     * locals.
     */
    static PDFExtractor pdfExtractor = new PDFExtractor();

    public final String getContent(InputStream is) {
        String content = "";
        PDDocument pdfDocument = null;
        try {
            PDFParser parser = new PDFParser(is);
            parser.parse();
            pdfDocument = parser.getPDDocument();
            PDFTextStripper stripper = new PDFTextStripper();
            content = stripper.getText(pdfDocument);
        } catch (IOException ioException) {
            logger.error("文件流出错！", ioException);
            throw new SearchException("文件流出错！", ioException);
        } catch (Throwable throwable) {
            logger.error("抽取文本内容出错！", throwable);
            throw new SearchException("抽取文本内容出错！", throwable);
        } finally {
            // Closing in finally releases the parsed document whether or not extraction succeeded;
            // an exception thrown here takes the place of any exception already on its way out.
            if (pdfDocument != null) {
                try {
                    pdfDocument.close();
                } catch (IOException ioException) {
                    logger.error("关闭文件流出错！", ioException);
                    throw new SearchException("关闭文件流出错！",ioException);
                }
            }
        }
        return content;
    }
}
