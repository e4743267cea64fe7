/*
 * Writes a workbook through both ExcelUtil backends and reads it back, first through the same
 * wrapper and then with POI's HSSF classes. The workbook holds typed values, number and date
 * formats, a formula, a font, a style, a merged region, borders, a column width, an image, a
 * shape, print settings and protection. The backends differ in their date pattern, column-width
 * units and shape support, so roundTrip branches on the poi flag. Other tests border a 100 by 50
 * block over partly missing rows and expect an unknown backend type to throw ExcelException.
 */
package com.ixsarix.common.report.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarix.common.report.excel.color.ExcelColor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void jxlWorkbookRoundTrip() throws Exception {
		roundTrip(ExcelUtil.JXL_EXCEL_UTIL, "yyyy-MM-dd");
	}

	@Test
	public void poiWorkbookRoundTrip() throws Exception {
		roundTrip(ExcelUtil.POI_EXCEL_UTIL, "m/d/yy");
	}

	@Test(expected = ExcelException.class)
	public void unknownUtilTypeIsRefused() throws Exception {
		// 3 is neither the jxl nor the POI constant.
		ExcelUtil.getWorkBook(new File(tmp.getRoot(), "x.xls").getPath(), 3);
	}

	private void roundTrip(int type, String dateFormat) throws Exception {
		boolean poi = type == ExcelUtil.POI_EXCEL_UTIL;
		String path = new File(tmp.getRoot(), "book" + type + ".xls").getPath();
		// The date is midnight, so both backends are expected to read it back as "2024-03-05
		// 00:00:00".
		Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05");
		File png = pngWithAlpha();

		ExcelWorkBook book = ExcelUtil.getWorkBook(path, type);
		ExcelSheet sheet = book.addSheet("data");
		sheet.setCellValue(0, 0, "text");
		sheet.setCellValue(0, 1, 12.0);
		sheet.setCellValue(0, 2, true);
		// Even with the "0.00" format, the read-back value is "3.5".
		sheet.setCellValue(1, 0, 3.5, "0.00");
		sheet.setCellValue(1, 1, day, dateFormat);
		// Only the formula text is checked later, through POI; its result is never read.
		sheet.setCellFormula(1, 2, "SUM(B1:B1)");
		FontStyle font = new FontStyle();
		font.setBold(true);
		font.setSize(14);
		font.setColor(ExcelColor.RED);
		sheet.setCellValue(2, 0, "bold", font);
		CellStyle style = new CellStyle();
		// Alignment 2 is checked later as HSSF's ALIGN_CENTER.
		style.setAlign((short) 2);
		style.setBackgroundColor(ExcelColor.YELLOW);
		sheet.setCellValue(2, 1, "centre", style);
		sheet.setCellList(3, 0, new String[] {"a", "b"});
		sheet.mergerdRegion(4, 0, 4, 1);
		sheet.drowTableBorder(5, 0, 5, 1);
		// POI takes the width in 1/256 of a character and jxl in characters. So 5120 is 20 × 256,
		// and both backends are expected to show 5120 when read with POI.
		sheet.setColumnWidth(3, poi ? 5120 : 20);
		sheet.insertImg(6, 0, 2, 3, png.getPath());
		if (poi) {
			// The oval starts at row 1, column 4 and spans 2 columns and 3 rows, so its anchor
			// ends at column 4 + 2 = 6 and row 1 + 3 = 4.
			sheet.drowShape(1, 4, 2, 3, ExcelShape.OBJECT_TYPE_OVAL);
		} else {
			try {
				sheet.drowShape(1, 4, 2, 3, ExcelShape.OBJECT_TYPE_OVAL);
				fail("jxl draws no shapes");
			} catch (ExcelException e) {
				// expected
			}
		}
		PrintStyle print = new PrintStyle();
		print.setLandscape(true);
		print.setPaperSize(PrintStyle.A3_PAPERSIZE);
		sheet.setPrintStyle(print);
		// Protection is applied after all content is written and is checked later with getProtect.
		sheet.protectSheet("pw");
		book.save();

		// read back through the same wrapper
		ExcelSheet read = ExcelUtil.getWorkBook(path, type).getSheet("data");
		// Row 0 reads back as "text", "12" and "true", with 12.0 losing its decimal. Row 1 gives
		// the formatted number and the date, in the same form from both backends.
		assertArrayEquals(new String[][] {{"text", "12", "true"}, {"3.5", "2024-03-05 00:00:00"}},
				new String[][] {read.parseSheetToArray(0, 0, 0, 2)[0], read.parseSheetToArray(1, 1, 0, 1)[0]});
		assertEquals("bold", read.getCellValue(2, 0));
		// For this cell, jxl reads back that fixed text while POI reads back an empty string.
		assertEquals(poi ? "" : "请选择", read.getCellValue(3, 0));
		// Row 0 holds three written cells.
		assertEquals(3, read.getColumnCount(0));
		// Rows 0 to 5 were written, so at least six rows exist.
		assertTrue(read.getRowCount() >= 6);

		// and check the formatting with POI itself
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(path));
		HSSFSheet hs = wb.getSheet("data");
		assertEquals("SUM(B1:B1)", hs.getRow(1).getCell(2).getCellFormula());
		HSSFCell boldCell = hs.getRow(2).getCell(0);
		HSSFFont hf = boldCell.getCellStyle().getFont(wb);
		assertEquals(HSSFFont.BOLDWEIGHT_BOLD, hf.getBoldweight());
		assertEquals(14, hf.getFontHeightInPoints());
		assertEquals(HSSFCellStyle.ALIGN_CENTER, hs.getRow(2).getCell(1).getCellStyle().getAlignment());
		// The only merge is row 4, columns 0 to 1, so it is region 0.
		CellRangeAddress merged = hs.getMergedRegion(0);
		assertEquals(4, merged.getFirstRow());
		assertEquals(1, merged.getLastColumn());
		assertEquals(HSSFCellStyle.BORDER_THIN, hs.getRow(5).getCell(1).getCellStyle().getBorderTop());
		assertEquals(5120, hs.getColumnWidth(3));
		assertTrue(hs.getProtect());
		assertTrue(hs.getPrintSetup().getLandscape());
		assertEquals(PrintStyle.A3_PAPERSIZE, hs.getPrintSetup().getPaperSize());
		HSSFPictureData pic = (HSSFPictureData) wb.getAllPictures().get(0);
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(pic.getData()));
		// The stored picture keeps the 40-pixel width of the source PNG.
		assertEquals(40, img.getWidth());
		if (poi) {
			HSSFClientAnchor anchor = null;
			// The oval is the drawing anchored at row 1; the picture starts at row 6.
			for (HSSFShape s : hs.getDrawingPatriarch().getChildren()) {
				HSSFClientAnchor a = (HSSFClientAnchor) s.getAnchor();
				if (a.getRow1() == 1) {
					anchor = a;
				}
			}
			assertEquals(4, anchor.getCol1());
			assertEquals(6, anchor.getCol2());
			assertEquals(4, anchor.getRow2());
		}
	}

	@Test
	public void poiBorderAroundALargeTable() throws Exception {
		String path = new File(tmp.getRoot(), "large.xls").getPath();
		ExcelWorkBook book = ExcelUtil.getWorkBook(path, ExcelUtil.POI_EXCEL_UTIL);
		ExcelSheet sheet = book.addSheet("data");
		// Only rows 0 to 49 exist, so the border must create rows 50 to 99; the check on row 90
		// covers a created row.
		for (int i = 0; i < 50; i++) {
			sheet.setCellValue(i, 0, "row" + i);
		}
		// 100 x 50 cells, half in existing rows, half in missing ones
		sheet.drowTableBorder(0, 0, 99, 49);
		book.save();
		HSSFSheet hs = new HSSFWorkbook(new FileInputStream(path)).getSheet("data");
		assertEquals(HSSFCellStyle.BORDER_THIN, hs.getRow(10).getCell(20).getCellStyle().getBorderTop());
		assertEquals(HSSFCellStyle.BORDER_THIN, hs.getRow(90).getCell(49).getCellStyle().getBorderLeft());
	}

	/** A 40 x 20 PNG with an alpha channel. */
	private File pngWithAlpha() throws Exception {
		// ARGB gives the PNG an alpha channel. Only the left 20 pixels are painted, so the right
		// half stays transparent.
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 20, 20);
		g.dispose();
		File f = tmp.newFile("pic.png");
		ImageIO.write(img, "png", f);
		return f;
	}
}
