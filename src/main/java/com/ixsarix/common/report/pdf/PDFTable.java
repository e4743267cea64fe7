/*
 * Wraps an iText Table, built either empty with a fixed column count or filled from a 2D string
 * array whose first row can use a separate head font. colWidths holds the relative column widths,
 * which all start at 30 so columns are equal. setColWidth changes one entry and reapplies the
 * whole array. Cells can be appended afterwards with a plain text, font or TableCellStyle
 * overload.
 */
package com.ixsarix.common.report.pdf;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;

import java.awt.Color;

public class PDFTable {
	private Table table;
	private int[] colWidths;

	public PDFTable(int colCount) throws PDFException {
		try {
			table = new Table(colCount);
		} catch (BadElementException e) {
			throw new PDFException(e);
		}
		// Missing cells in a row left short are filled automatically.
		table.setAutoFillEmptyCells(true);
		colWidths = new int[colCount];
		for (int j = 0; j < colCount; j++) {
			colWidths[j] = 30;
		}
	}

	public PDFTable(String[][] content) throws PDFException {
		this(content, new PDFFont(), null);
	}

	public PDFTable(String[][] content, PDFFont font) throws PDFException {
		this(content, font, null);
	}

	public PDFTable(String[][] content, PDFFont font, PDFFont headFont)
			throws PDFException {
		// Null or empty content returns early with no table and no widths, so getTable then
		// returns null.
		if (content == null || content.length <= 0) {
			return;
		}
		int rownum = content.length;
		// The column count comes from the first row, so every row needs at least that many
		// entries.
		int colnum = content[0].length;
		try {
			table = new Table(colnum, rownum);
			table.setAutoFillEmptyCells(true);
			int i = 0;
			// With a head font, row 0 is written in it and the loop below starts at row 1. Without
			// one, every row uses font.
			if (headFont != null) {
				for (int j = 0; j < colnum; j++) {
					Cell cell = new Cell(new Phrase(content[i][j], headFont
							.getFont()));
					table.addCell(cell);
				}
				i++;
			}
			for (; i < rownum; i++) {
				for (int j = 0; j < colnum; j++) {
					Cell cell = new Cell(new Phrase(content[i][j], font
							.getFont()));
					table.addCell(cell);
				}
			}
			colWidths = new int[colnum];
			for (int j = 0; j < colnum; j++) {
				colWidths[j] = 30;
			}
			table.setWidths(colWidths);
			table.setPadding(1);
			table.setSpacing(0f);
			table.setBorderWidth(0f);
		} catch (DocumentException e) {
			throw new PDFException(e);
		}
	}

	public void addCell(String text) {
		table.addCell(new Cell(text));
	}

	public void addCell(String text, PDFFont font) throws PDFException {
		Cell cell = null;
		try {
			cell = new Cell(new Phrase(text, font.getFont()));
		} catch (BadElementException e) {
			throw new PDFException(e);
		}
		table.addCell(cell);
	}

	public void addCell(String text, TableCellStyle cellStyle) {
		Cell cell = null;
		try {
			cell = new Cell(new Phrase(text, cellStyle.getFont().getFont()));
			cell.setVerticalAlignment(cellStyle.getVerticalAlignment());
			cell.setHorizontalAlignment(cellStyle.getHorizontalAlignment());
			cell.setRowspan(cellStyle.getRowspan());
			// A colspan is clamped to the column count, so 5 in a 3-column table becomes 3.
			// Rowspan is passed on unclamped.
			if (cellStyle.getColspan() > colWidths.length) {
				cell.setColspan(colWidths.length);
			} else {
				cell.setColspan(cellStyle.getColspan());
			}
		} catch (BadElementException e) {
			throw new PDFException(e);
		}
		table.addCell(cell);
	}

	/**
	 * @param col 列号，从1开始
	 */
	public void setColWidth(int col, int width) throws PDFException {
		// Columns are 1-based. In a 3-column table, setting column 2 to 60 gives widths 30, 60 and
		// 30, making it twice as wide as the others. Values outside 1 to the count throw.
		if (col <= colWidths.length && col >= 1) {
			colWidths[col - 1] = width;
			try {
				table.setWidths(colWidths);
			} catch (DocumentException e) {
				throw new PDFException(e);
			}
		} else
			throw new PDFException("outOfIndex error");
	}

	public void setPadding(float f) {
		table.setPadding(f);
	}

	public void setSpacing(float f) {
		table.setSpacing(f);
	}

	public void setBorderWidth(float f) {
		table.setBorderWidth(f);
	}

	public void setBorderColor(Color color) {
		table.setBorderColor(color);
	}

	public void setBackgroundColor(Color color) {
		table.setBackgroundColor(color);
	}

	public void setWidth(float f) {
		table.setWidth(f);
	}

	public Table getTable() {
		return table;
	}
}
