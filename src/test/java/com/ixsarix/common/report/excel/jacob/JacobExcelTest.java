/*
 * Exercises JacobExcel through paths on a d: drive, which the jacob.drives system property maps to
 * a temporary folder seeded with drives/d/text.html. For example, d:\book.xls is read later as
 * <root>/d/book.xls. The tests cover HTML-to-xls conversion through main and directly, sheet
 * access and renaming, cell reads and writes, row and column counts, adding a sheet, converting
 * xls back to HTML, and opening a missing file. Results are checked with POI or as page text.
 */
package com.ixsarix.common.report.excel.jacob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarix.common.exception.FPException;
import com.jacob.com.Dispatch;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JacobExcelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void mapDrives() throws Exception {
		new File(tmp.getRoot(), "d").mkdirs();
		// The fixture is copied from drives/d in the working directory, so the tests expect to run
		// from the project root.
		Files.copy(new File("drives/d/text.html").toPath(), new File(tmp.getRoot(), "d/text.html").toPath());
		System.setProperty("jacob.drives", tmp.getRoot().getPath());
	}

	@After
	public void unmapDrives() {
		// The mapping is cleared so that later tests in the same JVM don't see it.
		System.clearProperty("jacob.drives");
	}

	@Test
	public void mainConvertsTheHtmlTableToXls() throws Exception {
		// main uses fixed paths and writes text_1.xls next to text.html.
		JacobExcel.main(new String[0]);
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(new File(tmp.getRoot(), "d/text_1.xls"))).getSheetAt(0);
		assertEquals("姓名", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("李四", sheet.getRow(2).getCell(0).getStringCellValue());
		// The score is stored as a string cell, so it is read with getStringCellValue.
		assertEquals("92", sheet.getRow(1).getCell(2).getStringCellValue());
	}

	@Test
	public void sheetsCellsAndConversions() throws Exception {
		JacobExcel html = new JacobExcel();
		html.htmlToExcel("d:\\text.html", "d:\\book.xls");
		// False closes without saving; the converted file is already written.
		html.closeExcel(false);

		JacobExcel excel = new JacobExcel();
		excel.openExcel("d:\\book.xls", false);
		assertEquals("book.xls", excel.getWorkbookName());
		assertEquals(1, excel.getSheetCount());
		// Sheet indexes start at 1.
		Dispatch sheet = excel.getSheetByIndex(1);
		excel.modifySheetName(sheet, "成绩");
		assertEquals("成绩", excel.getSheetName(excel.getSheetByName("成绩")));
		excel.setValue("E4", "Value", "合计");
		// The lower-case address "e4" names the same cell as "E4".
		assertEquals("合计", excel.getValue("e4", sheet));
		assertEquals("工程部", excel.getValue("B2", sheet));
		// An empty cell reads back as the string "null".
		assertEquals("null", excel.getValue("A9", sheet));
		// Counts come back as strings; after E4 is written the used range is 4 rows by 5 columns.
		assertEquals("4", excel.getTotalRowCount(sheet));
		assertEquals("5", excel.getTotalColCount(sheet));
		excel.addSheet();
		// The new sheet becomes current and takes index 1, pushing the renamed sheet to index 2.
		// The HTML order checked later shows the same.
		assertEquals("Sheet2", excel.getSheetName(excel.getCurrentSheet()));
		assertEquals("Sheet2", excel.getSheetName(excel.getSheetByIndex(1)));
		assertEquals(2, excel.getSheetCount());
		// True saves the renamed and added sheets before the next conversion reads the file.
		excel.closeExcel(true);

		JacobExcel again = new JacobExcel();
		again.excelToHtml("d:\\book.xls", "d:\\book.html");
		again.closeExcel(false);
		String page = new String(Files.readAllBytes(new File(tmp.getRoot(), "d/book.html").toPath()), "UTF-8");
		assertTrue(page, page.contains("<td>张三</td><td>工程部</td><td>92</td><td></td>"));
		assertTrue(page, page.indexOf("summary=\"Sheet2\"") < page.indexOf("summary=\"成绩\""));
		assertTrue(page, page.contains("<td>合计</td>"));
	}

	@Test
	public void openingAMissingFileFails() {
		JacobExcel excel = new JacobExcel();
		try {
			excel.openExcel("d:\\none.xls", false);
			fail();
		} catch (FPException e) {
			// The exception message names the missing file.
			assertTrue(e.getMessage(), e.getMessage().contains("none.xls"));
		}
	}
}
