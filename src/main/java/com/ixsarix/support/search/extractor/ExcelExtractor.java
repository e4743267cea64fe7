/*
 * Search-index extractor that turns an Excel 97-2003 stream into plain text with POI. It wraps any
 * failure in SearchException after logging it.
 */
package com.ixsarix.support.search.extractor;

import com.ixsarix.support.search.exception.SearchException;

import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelExtractor extends AbstractExtractor {
    /**
     * A single shared instance, made possible by the private constructor.
     */
    static ExcelExtractor excelExtractor = new ExcelExtractor();

    private ExcelExtractor() {
    }

    /**
     * Returns the text of every sheet of an Excel 97-2003 workbook, read by POI's extractor.
     */
    public final String getContent(InputStream is) {
        // The empty string is never returned on failure, because the catch block always rethrows.
        String content = "";
        try {
            // HSSFWorkbook reads only the binary .xls format, so an .xlsx stream ends in
            // SearchException. The stream is not closed here.
            content = new org.apache.poi.hssf.extractor.ExcelExtractor(new HSSFWorkbook(is)).getText();
        } catch (Exception e) {
            logger.error("抽取Excel文本内容出错！", e);
            throw new SearchException("抽取Excel文本内容出错！", e);
        }
        return content;
    }
}
