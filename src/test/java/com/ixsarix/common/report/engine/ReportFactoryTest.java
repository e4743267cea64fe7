/*
 * Exports the demo.jrxml template through ReportFactory for each type code from 1 to 8, once from
 * a list of beans and once over the configured connection. export() writes each report to a file
 * and then, with a new exporter, to a stream. It checks the kind of output by its first bytes or
 * by reading it back, and returns text for the tests to compare. Beans are read through their
 * getters, and a field without one makes the export fail.
 */
package com.ixsarix.common.report.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import jxl.Workbook;
import net.sf.jasperreports.engine.JRException;

import com.ixsarix.common.report.pdf.PDFDocumentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A row of the demo template, read by CustomDataSource through its getters. */
	public static class Row {
		private final String name;
		private final Integer amount;

		Row(String name, int amount) {
			this.name = name;
			this.amount = amount;
		}

		public String getName() {
			return name;
		}

		public Integer getAmount() {
			return amount;
		}
	}

	/** A row without the template's amount field. */
	public static class NameOnly {
		public String getName() {
			return "fig";
		}
	}

	/**
	 * Indexed by type minus 3 for the types that reach the default branch. The empty entry is
	 * contained in any head, so for that type only the file and stream comparison counts.
	 */
	private static final String[] HEADS = {"%PDF", "<html", "", "name,amount", "<?xml"};

	@Test
	public void everyTypeExportsBeanListToFileAndStream() throws Exception {
		List<Row> rows = Arrays.asList(new Row("fig", 5), new Row("kiwi", 8));
		for (int type = 1; type <= 8; type++) {
			final int t = type;
			// a bean data source is read once, so the stream gets an exporter of its own
			String text = export(() -> ReportFactory.getReportExport("demo.jrxml", params("beans"), rows, t), type);
			if (type == ReportFactory.REPORT_CSV_TYPE) {
				// The title becomes the first line, "beans,", ahead of the header and the two bean
				// rows.
				assertEquals("beans,\nname,amount\nfig,5\nkiwi,8\n", text);
			}
		}
	}

	@Test
	public void aFieldWithoutAGetterFailsTheExport() throws Exception {
		List<NameOnly> rows = Arrays.asList(new NameOnly());
		try {
			// NameOnly has no getAmount, so filling the template's amount field throws
			// JRException.
			ReportFactory.getReportExport("demo.jrxml", params("beans"), rows, ReportFactory.REPORT_CSV_TYPE)
					.exportFile(new File(tmp.getRoot(), "r.csv").getPath());
			fail("the amount field has no getter");
		} catch (JRException e) {
			// expected
		}
	}

	@Test
	public void everyTypeExportsTheDemoTableOverTheConfiguredConnection() throws Exception {
		for (int type = 1; type <= 8; type++) {
			final int t = type;
			// With no data list, this overload reads the demo table over the configured
			// connection.
			String text = export(() -> ReportFactory.getReportExport("demo.jrxml", params("table 报表"), t), type);
			if (type == ReportFactory.REPORT_PDF_TYPE) {
				assertTrue("the Chinese title reaches the PDF: " + text, text.contains("table 报表"));
			}
			if (type == ReportFactory.REPORT_TXT_TYPE) {
				String[] lines = text.split("\r?\n");
				assertEquals("table 报表", lines[0].trim());
				assertTrue(lines[2].matches("apple\\s+12\\s*"));
				assertTrue(lines[4].matches("plum\\s+7\\s*"));
			}
		}
	}

	/** Exports to a file and to a stream, checks the kind of file, returns the stream's text (a PDF's page strings). */
	private String export(Callable<ReportExport> exports, int type) throws Exception {
		// This exporter writes the file; the stream export at 475 calls the Callable again for a
		// new exporter.
		ReportExport report = exports.call();
		File file = new File(tmp.getRoot(), "r" + type + report.getReportPostfix());
		report.exportFile(file.getPath());
		byte[] bytes = Files.readAllBytes(file.toPath());
		assertTrue(report.getReportPostfix(), bytes.length > 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			exports.call().exportStream(out);
			// Every type except HTML must export to a stream. HTML is expected to throw
			// JRException, and then the file's bytes are copied to out so the checks below still
			// run.
			assertTrue(type != ReportFactory.REPORT_HTML_TYPE);
		} catch (JRException e) {
			assertEquals(ReportFactory.REPORT_HTML_TYPE, type);
			out.write(bytes);
		}
		String text = new String(out.toByteArray(), "UTF-8");
		// Up to 200 bytes are decoded as ISO-8859-1, one character per byte, and lower-cased, so
		// signatures compare without case. For example, a zip file's "PK" becomes "pk".
		String head = new String(bytes, 0, Math.min(bytes.length, 200), "ISO-8859-1").toLowerCase();
		switch (type) {
		case ReportFactory.REPORT_EXCEL_TYPE:
			assertEquals(".xls", report.getReportPostfix());
			// jxl's getCell takes column then row, so (1, 1) is the second column of the second
			// row, where the "amount" header is expected.
			assertEquals("amount", Workbook.getWorkbook(file).getSheet(0).getCell(1, 1).getContents());
			break;
		case ReportFactory.REPORT_WORD_TYPE:
			assertTrue(head.startsWith("{\\rtf"));
			break;
		case ReportFactory.REPORT_DOCX_TYPE:
			assertTrue(head.startsWith("pk"));
			break;
		default:
			assertTrue(head, head.contains(HEADS[type - 3].toLowerCase()));
			if (type != ReportFactory.REPORT_PDF_TYPE) {
				// For these types the stream must produce exactly the bytes of the file.
				assertEquals(new String(bytes, "UTF-8"), text);
			}
		}
		// PDF content is compressed, so its text is taken from the page strings instead of the raw
		// bytes.
		return type == ReportFactory.REPORT_PDF_TYPE ? PDFDocumentTest.text(file) : text;
	}

	private static Map<String, Object> params(String title) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", title);
		return map;
	}
}
