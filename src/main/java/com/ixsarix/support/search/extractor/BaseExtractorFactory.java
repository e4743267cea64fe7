/*
 * Picks the shared extractor instance for a file by matching its name's extension
 * case-insensitively.
 */
package com.ixsarix.support.search.extractor;

public class BaseExtractorFactory {

    public static BaseExtractor getInstance(String fileName) {
        BaseExtractor baseExtractor = null;
        // A null fileName throws NullPointerException here, and any unlisted extension returns
        // null; for example "notes.docx" ends with "docx", not ".doc", so it matches nothing.
        String lowerFileName = fileName.toLowerCase();
        if (lowerFileName.endsWith(".txt")) {
            // Each branch returns a static singleton, so every caller shares the same extractor
            // object.
            baseExtractor = TextExtractor.textExtractor;
        } else if (lowerFileName.endsWith(".doc")) {
            baseExtractor = WordExtractor.wordExtractor;
        } else if (lowerFileName.endsWith(".xls")) {
            baseExtractor = ExcelExtractor.excelExtractor;
        } else if (lowerFileName.endsWith(".rtf")) {
            baseExtractor = RTFExtractor.rtfExtractor;
        } else if (lowerFileName.endsWith(".pdf")) {
            baseExtractor = PDFExtractor.pdfExtractor;
        } else if (lowerFileName.endsWith(".ppt")) {
            baseExtractor = PowerPointExtractor.powerPointExtractor;
        }
        return baseExtractor;
    }

}
