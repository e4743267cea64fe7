/*
 * Adapts a jxl WritableSheet to the ExcelSheet interface: methods that take a position receive the
 * row first and hand jxl the column first when they build a Label, Number, Boolean, DateTime or
 * Formula cell and add it to the wrapped sheet. Styling runs from the project's FontStyle and
 * CellStyle objects through getWritableFont, createCellStyle, setAlign and setVertical into a new
 * WritableCellFormat on each call. Methods that restyle a filled cell copy its current format
 * first. Reading goes through getCellValue, which turns each cell type into a string, and
 * parseSheetToArray, which repeats that over a rectangle. Where jxl errors are caught, they are
 * rethrown wrapped in ExcelException.
 */
package com.ixsarix.common.report.excel.jxl;

import com.ixsarix.common.report.excel.CellStyle;
import com.ixsarix.common.report.excel.ExcelException;
import com.ixsarix.common.report.excel.ExcelSheet;
import com.ixsarix.common.report.excel.FontStyle;
import com.ixsarix.common.report.excel.PrintStyle;
import com.ixsarix.common.validate.StringValidate;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import jxl.BooleanCell;
import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.SheetSettings;
import jxl.biff.EmptyCell;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.format.PageOrientation;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFeatures;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/** 
 * @ClassName: JXLSheet 
 * JXL Wrapper
 */
public class JXLSheet implements ExcelSheet{
	
	/** 底层的jxl.write.WritableSheet对象*/
	public WritableSheet sheet;
	
	/**
	 * Stores the sheet reference; every cell, image and settings change below is made directly on
	 * that object.
	 */
	public JXLSheet(WritableSheet sheet) {
		this.sheet = sheet;
	}
	
	public void setCellValue(int row, int col, String value) throws ExcelException {
		// jxl cell constructors take the column first, so row and column are swapped here; the
		// text gets jxl's default format.
		Label label = new Label(col, row, value);
		try {	
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, String value, FontStyle fontStyle) throws ExcelException {
		try {
			// A fresh format is built around the font on each call, so only font settings apply
			// and alignment, borders and background stay at jxl defaults.
			WritableCellFormat wcs = new WritableCellFormat(getWritableFont(fontStyle)); 
			Label label = new Label(col, row, value, wcs);
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, String value, CellStyle cellStyle) throws ExcelException {
		try {
			// createCellStyle turns the whole CellStyle (font, wrap, alignment, background, lock)
			// into a new format for this one cell.
			Label label = new Label(col, row, value, createCellStyle(cellStyle));
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, double value) throws ExcelException {
		jxl.write.Number number = new jxl.write.Number(col, row, value);
		try {
			sheet.addCell(number);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, double value, FontStyle fontStyle) throws ExcelException {
		try {
			WritableCellFormat wcs = new WritableCellFormat(getWritableFont(fontStyle)); 
			jxl.write.Number number = new jxl.write.Number(col, row, value, wcs);
			sheet.addCell(number);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, double value, CellStyle cellStyle) throws ExcelException {
		try {
			jxl.write.Number number = new jxl.write.Number(col, row, value, createCellStyle(cellStyle));
			sheet.addCell(number);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, double value, String format) throws ExcelException {
		// format is an Excel number pattern such as "#,##0.00", under which 1234.5 displays as
		// 1,234.50; a new format object is made on each call.
		NumberFormat nf = new NumberFormat(format);
		WritableCellFormat wcf = new WritableCellFormat (nf); 
		jxl.write.Number number = new jxl.write.Number(col, row, value, wcf);
		try {
			sheet.addCell(number);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}	
	}
	
	public void setCellValue(int row, int col, double value, String format, FontStyle fontStyle) throws ExcelException {
		NumberFormat nf = new NumberFormat(format);
		WritableCellFormat wcf = new WritableCellFormat (nf); 
		try {
			// The font is laid onto the number format, so both the pattern and the font apply to
			// the cell.
			wcf.setFont(getWritableFont(fontStyle));
			jxl.write.Number number = new jxl.write.Number(col, row, value, wcf);
			sheet.addCell(number);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}	
	}
	
	public void setCellValue(int row, int col, double value, String format, CellStyle cellStyle) throws ExcelException {
		NumberFormat nf = new NumberFormat(format);
		WritableCellFormat wcf = new WritableCellFormat (nf);
		try {
			// Follows the same steps as createCellStyle but starts from the number format so the
			// pattern survives; a null font keeps the default font, while the background color
			// must be non-null or getColor throws a NullPointerException.
			if(cellStyle.getFontStyle() != null) wcf.setFont(getWritableFont(cellStyle.getFontStyle()));
			wcf.setWrap(cellStyle.isWarpText());
			setAlign(wcf, cellStyle);
			setVertical(wcf, cellStyle);
			wcf.setBackground(cellStyle.getBackgroundColor().getColor());
			wcf.setLocked(cellStyle.isLocked());
			jxl.write.Number number = new jxl.write.Number(col, row, value, wcf);
			sheet.addCell(number);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, boolean value) throws ExcelException {
		jxl.write.Boolean label = new jxl.write.Boolean(col, row, value);
		try {	
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}

	public void setCellValue(int row, int col, boolean value, FontStyle fontStyle) throws ExcelException {
		try {
			WritableCellFormat wcs = new WritableCellFormat(getWritableFont(fontStyle)); 
			jxl.write.Boolean label = new jxl.write.Boolean(col, row, value, wcs);
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}

	public void setCellValue(int row, int col, boolean value, CellStyle cellStyle) throws ExcelException {
		try {
			jxl.write.Boolean label = new jxl.write.Boolean(col, row, value, createCellStyle(cellStyle));
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, Date value) throws ExcelException {
		DateTime label = new DateTime(col, row, value);
		try {	
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, Date value, FontStyle fontStyle) throws ExcelException {
		try {
			WritableCellFormat wcs = new WritableCellFormat(getWritableFont(fontStyle)); 
			DateTime label = new DateTime(col, row, value, wcs);
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, Date value, CellStyle cellStyle) throws ExcelException {
		try {
			DateTime label = new DateTime(col, row, value, createCellStyle(cellStyle));
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}	
	}

	public void setCellValue(int row, int col, Date value, String format) throws ExcelException {
		// format is a date pattern handed to jxl's DateFormat, for example "yyyy-MM-dd".
		DateFormat df = new DateFormat(format);
		WritableCellFormat wcf = new WritableCellFormat(df); 
		DateTime label = new DateTime(col, row, value, wcf);
		try {	
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setCellValue(int row, int col, Date value, String format, FontStyle fontStyle) throws ExcelException {
		DateFormat df = new DateFormat(format);
		WritableCellFormat wcf = new WritableCellFormat(df); 
		try {
			wcf.setFont(getWritableFont(fontStyle));
			DateTime label = new DateTime(col, row, value, wcf);
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}	
	}
	
	public void setCellValue(int row, int col, Date value, String format, CellStyle cellStyle) throws ExcelException {
		// Same step order as the numeric variant: date pattern first, then font, wrap, both
		// alignments, background and lock.
		DateFormat df = new DateFormat(format);
		WritableCellFormat wcf = new WritableCellFormat(df);
		try {
			if(cellStyle.getFontStyle() != null) wcf.setFont(getWritableFont(cellStyle.getFontStyle()));
			wcf.setWrap(cellStyle.isWarpText());
			setAlign(wcf, cellStyle);
			setVertical(wcf, cellStyle);
			wcf.setBackground(cellStyle.getBackgroundColor().getColor());
			wcf.setLocked(cellStyle.isLocked());
			DateTime label = new DateTime(col, row, value, wcf);
			sheet.addCell(label);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	/**
	 * Bounds are inclusive, so rows 2..4 and columns 0..1 touch six cells. A blank cell gets an
	 * empty label that carries only a thin border on all sides. A filled cell keeps its value and
	 * gets a copy of its own format with the border added, so font, alignment and number pattern
	 * carry over.
	 */
	public void drowTableBorder(int rowStart, int colStart, int rowEnd, int colEnd) throws ExcelException {
		for(int i=rowStart; i<=rowEnd; i++) {
			for(int j=colStart; j<=colEnd; j++) {
				// getCell takes column j and row i; a position with no content comes back as an
				// EmptyCell, which the branch below tests for.
				WritableCell cell = (WritableCell) sheet.getCell(j, i);
				if(cell instanceof EmptyCell) {
					WritableCellFormat wcs = new WritableCellFormat(); 
					try {
						wcs.setBorder(Border.ALL, BorderLineStyle.THIN);
						Label label = new Label(j, i, "", wcs);
						sheet.addCell(label);
					} catch (WriteException e) {
						throw new ExcelException(e);
					}
				} else {
					CellFormat format = cell.getCellFormat(); 
					WritableCellFormat wcs = new WritableCellFormat(format); 
					try {
						wcs.setBorder(Border.ALL, BorderLineStyle.THIN);
					} catch (WriteException e) {
						throw new ExcelException(e);
					}
					cell.setCellFormat(wcs);
				} 
			}
		}
	}
	
	public void mergerdRegion(int rowStart, int colStart, int rowEnd, int colEnd) throws ExcelException {
		try {
			// jxl takes the corners as column-then-row pairs, so the arguments are reordered; both
			// corners are inclusive.
			sheet.mergeCells(colStart, rowStart, colEnd, rowEnd);
		} catch (WriteException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setColumnWidth(int col, int width) throws ExcelException {
		sheet.setColumnView(col, width);
	}
	
	public void setRowHeight(int row, int height) throws ExcelException {
		try {
			// setRowView can reject a row index beyond what the sheet format allows; that error is
			// wrapped like the others.
			sheet.setRowView(row, height);
		} catch (RowsExceededException e) {
			throw new ExcelException(e);
		}
	}
	
	public void setFontStyle(int row, int col, FontStyle fontStyle) throws ExcelException {
		// Same blank-versus-filled split as drowTableBorder: a blank cell becomes an empty label
		// with the font, while a filled one keeps its value and all other formatting and only
		// changes its font.
		WritableCell cell = (WritableCell) sheet.getCell(col, row);
		if(cell instanceof EmptyCell) {
			try {
				WritableCellFormat wcs = new WritableCellFormat(getWritableFont(fontStyle));
				Label label = new Label(col, row, "", wcs);
				sheet.addCell(label);
			} catch (WriteException e) {
				throw new ExcelException(e);
			}
		} else {
			CellFormat format = cell.getCellFormat(); 
			WritableCellFormat wcs = new WritableCellFormat(format);
			try {
				wcs.setFont(getWritableFont(fontStyle));
			} catch (WriteException e) {
				throw new ExcelException(e);
			}
			cell.setCellFormat(wcs);
		}	
	}
	
	/**
	 * Builds a font from FontStyle. An empty name falls back to Arial. Strikeout, italic, color
	 * and point size are always copied, while bold and single underline are only switched on,
	 * because a new font starts plain. fontStyle and its color must be non-null.
	 */
	private WritableFont getWritableFont(FontStyle fontStyle) throws WriteException {
		WritableFont wfc = null;
		if(!StringValidate.isEmpty(fontStyle.getName()))
			wfc = new WritableFont(WritableFont.createFont(fontStyle.getName()));
		else
			wfc = new WritableFont(WritableFont.ARIAL);		
		wfc.setStruckout(fontStyle.getStrikeout());
		wfc.setItalic(fontStyle.getItalic());
		wfc.setColour(fontStyle.getColor().getColor());
		wfc.setPointSize(fontStyle.getSize());		
		if(fontStyle.getBold())
			wfc.setBoldStyle(WritableFont.BOLD);
		if(fontStyle.getUnderlined())
			wfc.setUnderlineStyle(UnderlineStyle.SINGLE);
		return wfc;	
	}
	
	public void setCellStyle(int row, int col, CellStyle cellStyle) throws ExcelException {
		WritableCell cell = (WritableCell) sheet.getCell(col, row);
		// A blank cell becomes an empty label whose format comes from createCellStyle, including
		// the lock flag.
		if(cell instanceof EmptyCell) {
			try {
				WritableCellFormat wcs = createCellStyle(cellStyle);
				Label label = new Label(col, row, "", wcs);
				sheet.addCell(label);
			} catch (WriteException e) {
				throw new ExcelException(e);
			}
		} else {
			// A filled cell's old format is copied and setLocked is never called here, so the cell
			// keeps its current lock state.
			CellFormat format = cell.getCellFormat(); 
			WritableCellFormat wcs = new WritableCellFormat(format);
			try {
				if(cellStyle.getFontStyle() != null) wcs.setFont(getWritableFont(cellStyle.getFontStyle()));
				wcs.setWrap(cellStyle.isWarpText());
				setAlign(wcs, cellStyle);
				setVertical(wcs, cellStyle);
				wcs.setBackground(cellStyle.getBackgroundColor().getColor());	
			} catch (WriteException e) {
				throw new ExcelException(e);
			}
			cell.setCellFormat(wcs);
		}		
	}
	
	/**
	 * Applies the single-cell version to each cell of the inclusive rectangle, row by row; each
	 * cell gets its own format object.
	 */
	public void setCellStyle(int rowStart, int colStart, int rowEnd, int colEnd, CellStyle cellStyle) throws ExcelException {
		for(int i=rowStart; i<=rowEnd; i++) {
			for(int j=colStart; j<=colEnd; j++) {
				setCellStyle(i, j, cellStyle);
			}
		}
	}

	/**
	 * Shared builder for the CellStyle overloads. It uses the font if one is present and jxl's
	 * default font otherwise, then sets wrap, horizontal and vertical alignment, background and
	 * lock, in that order. The background color must be non-null.
	 */
	private WritableCellFormat createCellStyle(CellStyle cellStyle) throws WriteException {
		WritableCellFormat wcs = null;
		if(cellStyle.getFontStyle() != null) 
			wcs = new WritableCellFormat(getWritableFont(cellStyle.getFontStyle()));
		else 
			wcs = new WritableCellFormat();
		wcs.setWrap(cellStyle.isWarpText());
		setAlign(wcs, cellStyle);
		setVertical(wcs, cellStyle);
		wcs.setBackground(cellStyle.getBackgroundColor().getColor());
		wcs.setLocked(cellStyle.isLocked());
		return wcs;
	}
	
	private void setAlign(WritableCellFormat wcs, CellStyle cellStyle) throws WriteException {
		// Maps the numeric code: 1 is left, 2 centre, 3 right and 5 justify; 0, 4 and any other
		// value give general alignment.
		switch(cellStyle.getAlign()) {
			case 1 : {wcs.setAlignment(Alignment.LEFT);break;}
			case 2 : {wcs.setAlignment(Alignment.CENTRE);break;}
			case 3 : {wcs.setAlignment(Alignment.RIGHT);break;}
			case 5 : {wcs.setAlignment(Alignment.JUSTIFY);break;}
			case 0 : {wcs.setAlignment(Alignment.GENERAL);break;}
			default : wcs.setAlignment(Alignment.GENERAL);
		}
	}
	
	private void setVertical(WritableCellFormat wcs, CellStyle cellStyle) throws WriteException {
		// Vertical codes: 0 is top, 1 centre, 2 bottom and 3 justify; anything else falls back to
		// bottom, so -1 and 7 both align to the bottom.
		switch(cellStyle.getVertical()) {
			case 0 :{wcs.setVerticalAlignment(VerticalAlignment.TOP);break;}
			case 1 :{wcs.setVerticalAlignment(VerticalAlignment.CENTRE);break;}
			case 2 :{wcs.setVerticalAlignment(VerticalAlignment.BOTTOM);break;}
			case 3 :{wcs.setVerticalAlignment(VerticalAlignment.JUSTIFY);break;}
			default : wcs.setVerticalAlignment(VerticalAlignment.BOTTOM);
		}	
	}

	public void insertImg(int rowStart, int colStart, int width, int height,
			String imgPath) throws ExcelException {
		// The file is decoded and re-encoded as PNG in memory whatever its source format, because
		// jxl embeds image data as PNG. The image is anchored at the top-left cell colStart,
		// rowStart, and width and height are its span in columns and rows. Any failure, including
		// a missing file or an unreadable format, surfaces as ExcelException.
		File file = new File(imgPath);
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		try {
			BufferedImage bufferImg = ImageIO.read(file);
			ImageIO.write(bufferImg, "png", byteArrayOut); 
			WritableImage image = new WritableImage(colStart, rowStart, width, height, byteArrayOut.toByteArray());
			sheet.addImage(image);
		} catch (Exception e) {
			throw new ExcelException(e);
		} 
	}
	
	public void drowShape(int row, int col, int width, int height, int shapeType) throws ExcelException {
		// jxl has no shape support, so this method always throws, whatever its arguments.
		throw new ExcelException("jxl not support to drow shape");
	}

	public void protectSheet(String password) {
		// Turns on sheet protection and stores the password in the sheet settings; nothing is
		// thrown here.
		sheet.getSettings().setProtected(true);
		sheet.getSettings().setPassword(password);
	}

	/**
	 * 将sheet中的某个单元格转成String
	 */
	public String getCellValue(int row, int col) throws ExcelException {
		// Returns "" when the cell is null or empty. Types without their own branch, such as
		// labels and formula results, fall through to jxl's display contents.
		String result = "";
		Cell cell = sheet.getCell(col, row);
		if (cell != null) {
			if (cell.getType() == CellType.BOOLEAN) {
				result = String.valueOf(((BooleanCell) cell).getValue());
			} else if (cell.getType() == CellType.NUMBER) {
				result = String.valueOf(((NumberCell) cell).getValue());
				// Strips a trailing decimal point and zeros from the double's text, so 3.0 becomes
				// "3", while 2.5 and 1.0E10 are left unchanged.
				result = result.replaceAll("\\.0*$", "");
			} else if (cell.getType() == CellType.EMPTY) {
				result = "";
			}else if (cell.getType() == CellType.DATE) {
				Date date = ((DateCell) cell).getDate();
				// jxl gives dates in UTC, so they are formatted in UTC and print the same on every
				// machine.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				result = sdf.format(date);
			} else {
				result = cell.getContents();
			}
		}
		return result;
	}

	/**
	 * 将excel文件内容转换为String[][]的形式
	 */
	public String[][] parseSheetToArray(int firstRowIndex, int lastRowIndex, int firstColIndex, int lastColIndex)throws ExcelException {
		// Bounds are inclusive and the result is zero-based: rows 2..4 and columns 1..3 give a 3
		// by 3 array whose [0][0] holds cell (2, 1). When last equals first minus one, the
		// dimension is zero and no cell is read.
		String[][] result = new String[lastRowIndex - firstRowIndex + 1][lastColIndex - firstColIndex + 1];
		for (int r = firstRowIndex, row = 0; r <= lastRowIndex; r++, row++) {
			for (int c = firstColIndex, col = 0; c <= lastColIndex; c++, col++) {
				try {
					result[row][col] = this.getCellValue(r, c);
				}catch (Exception ex) {
					// The slot is blanked but the exception is rethrown at once, so the caller
					// never receives a partly filled array.
					result[row][col] = "";
					throw new ExcelException(ex);
				}
			}
		}
		return result;
	}

	public void setPrintStyle(PrintStyle printStyle) {
		// Copies each print setting from PrintStyle onto the sheet's settings: margins, centring,
		// scale factor, paper size, then orientation.
		SheetSettings settings = sheet.getSettings();
		// 设置页边距
		settings.setTopMargin(printStyle.getTopMargin());
		settings.setLeftMargin(printStyle.getLeftMargin());
		settings.setRightMargin(printStyle.getRightMargin());
		settings.setBottomMargin(printStyle.getBottomMargin());
		
		// 居中
		settings.setHorizontalCentre(printStyle.isHorizontalCentre());
		settings.setVerticalCentre(printStyle.isVerticalCentre());	
		
		// 打印缩放比例
		settings.setScaleFactor(printStyle.getScale());
		
		// PrintStyle converts its own paper size into jxl's paper size type.
		settings.setPaperSize(printStyle.getJXLPaperSize());
		
		// Orientation is a two-way choice: landscape when the flag is set, otherwise portrait.
		if(printStyle.isLandscape())
			settings.setOrientation(PageOrientation.LANDSCAPE);
		else
			settings.setOrientation(PageOrientation.PORTRAIT);
	}

	public void setCellList(int row, int col, String[] arr) throws ExcelException {
		// Writes a fixed placeholder label and attaches a drop-down validation list built from
		// arr, so the cell offers those entries in array order.
		WritableCellFeatures wcf = new WritableCellFeatures();
		Label label = new Label(col, row, "请选择");
		wcf.setDataValidationList(Arrays.asList(arr));
		label.setCellFeatures(wcf);
		try {	
			sheet.addCell(label);
		} catch (Exception e) {
			throw new ExcelException(e);
		}
	}

	public void setCellList(int row, int col, String[] arr,String clue) throws ExcelException {
		// The clue text is ignored; only the list and its placeholder are applied.
		setCellList(row, col, arr);
	}

	public int getRowCount() {
		return sheet.getRows();
	}

	public int getColumnCount() {
		return sheet.getColumns();
	}

	public int getColumnCount(int row) {
		// jxl reports one column count for the whole sheet, so row is ignored and the result
		// matches getColumnCount().
		return sheet.getColumns();
	}

	@Override
	public void setCellFormula(int row, int col, String formula)
			throws ExcelException {
		// The formula text goes to jxl with the column first, like the value setters.
		Formula f = new Formula(col,row, formula);
		try {
			sheet.addCell(f);
		} catch (Exception e) {
			throw new ExcelException(e);
		} 
	}

}
