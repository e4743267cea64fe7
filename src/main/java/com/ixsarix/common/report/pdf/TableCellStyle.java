package com.ixsarix.common.report.pdf;

public class TableCellStyle {

	/**
	 * These values are passed unchanged to the cell alignment setters in PDFTable, so they must
	 * match the library's alignment codes.
	 */
	public static final short ALIGN_LEFT = 0;

	public static final short ALIGN_CENTER = 1;

	public static final short ALIGN_RIGHT = 2;

	public static final short ALIGN_JUSTIFY = 3;

	public static final short VERTICAL_TOP = 4;

	public static final short VERTICAL_CENTER = 5;

	public static final short VERTICAL_BOTTOM = 6;

	private int rowspan = 1;
	private int colspan = 1;
	private int VerticalAlignment;
	private int HorizontalAlignment;
	private PDFFont font;

	public TableCellStyle() {
		font = new PDFFont();
		VerticalAlignment = VERTICAL_BOTTOM;
		HorizontalAlignment = ALIGN_LEFT;
	}

	public TableCellStyle(PDFFont font) {
		this.font = font;
		VerticalAlignment = VERTICAL_BOTTOM;
		HorizontalAlignment = ALIGN_LEFT;
	}

	/**
	 * @return the rowspan
	 */
	public int getRowspan() {
		return rowspan;
	}

	/**
	 * @param rowspan
	 *            the rowspan to set
	 */
	public void setRowspan(int rowspan) {
		// Spans below 1 are raised to 1; for example 0 or -2 becomes 1.
		if (rowspan < 1)
			rowspan = 1;
		this.rowspan = rowspan;
	}

	/**
	 * @return the colspan
	 */
	public int getColspan() {
		return colspan;
	}

	/**
	 * @param colspan
	 *            the colspan to set
	 */
	public void setColspan(int colspan) {
		// Raised to at least 1, like rowspan; PDFTable also caps it at the table's column count.
		if (colspan < 1)
			colspan = 1;
		this.colspan = colspan;
	}

	/**
	 * @return the verticalAlignment
	 */
	public int getVerticalAlignment() {
		return VerticalAlignment;
	}

	/**
	 * @param verticalAlignment
	 *            the verticalAlignment to set
	 */
	public void setVerticalAlignment(int verticalAlignment) {
		VerticalAlignment = verticalAlignment;
	}

	/**
	 * @return the horizontalAlignment
	 */
	public int getHorizontalAlignment() {
		return HorizontalAlignment;
	}

	/**
	 * @param horizontalAlignment
	 *            the horizontalAlignment to set
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		HorizontalAlignment = horizontalAlignment;
	}

	/**
	 * @return the font
	 */
	public PDFFont getFont() {
		return font;
	}

	/**
	 * @param font
	 *            the font to set
	 */
	public void setFont(PDFFont font) {
		this.font = font;
	}
}
