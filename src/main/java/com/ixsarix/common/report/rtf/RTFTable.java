/*
 * An RTF-named PDFTable whose constructors pass column count, cell content, and optional body and
 * header fonts straight to PDFTable; RTFDocument.addTable adds its getTable result.
 */
package com.ixsarix.common.report.rtf;

import com.ixsarix.common.report.pdf.PDFTable;

public class RTFTable extends PDFTable {

	public RTFTable(int colCount) throws RTFException {
		super(colCount);
	}

	public RTFTable(String[][] content) throws RTFException {
		super(content);
	}

	public RTFTable(String[][] content, RTFFont font) throws RTFException {
		super(content, font);
	}

	public RTFTable(String[][] content, RTFFont font, RTFFont headFont)
			throws RTFException {
		super(content, font, headFont);
	}

}
