/*
 * Builds a PDF with PDFDocument and reads it back with iText's PdfReader. The PDF has Chinese and
 * plain paragraphs, a chapter with nested sections, two tables and an image. The test checks the
 * page text, the title and the image count on each page, then adds a watermark image and checks
 * that each page gains one. A second test writes an RTF file with RTFDocument and looks for its
 * control words. The public text() helper is also used by ReportFactoryTest to read PDF exports.
 */
package com.ixsarix.common.report.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixsarix.common.report.rtf.ParagraphStyle;
import com.ixsarix.common.report.rtf.RTFDocument;
import com.ixsarix.common.report.rtf.RTFFont;
import com.ixsarix.common.report.rtf.RTFTable;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.Section;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDFDocumentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pdfWithChineseTextTableImageAndWatermark() throws Exception {
		File pdf = tmp.newFile("a.pdf");
		File png = image();
		PDFDocument doc = new PDFDocument(pdf.getPath());
		doc.setTitle("标题");
		doc.setAuthor("ixsarix");
		PDFFont bold = new PDFFont(16, Color.RED);
		bold.setBold(true);
		doc.addParagraph("中文段落", bold);
		doc.addParagraph("plain");
		PDFChapter chapter = new PDFChapter("第一章");
		Section section = chapter.addSection("小节");
		// The inner addSection nests "子节" under "小节", and the paragraph is added to that inner
		// section.
		chapter.addParagraph(chapter.addSection(section, "子节"), "节内文字");
		doc.addChapter(chapter);
		doc.addTable(new PDFTable(new String[][] {{"姓名", "数量"}, {"苹果", "12"}}, new PDFFont(), new PDFFont(12)));
		PDFTable cells = new PDFTable(3);
		TableCellStyle wide = new TableCellStyle(new PDFFont());
		// The span is wider than the 3-column table; the test only expects the cell's text to
		// appear in the output.
		wide.setColspan(9);
		cells.addCell("合并", wide);
		cells.addCell("a1");
		cells.addCell("b1", new PDFFont());
		cells.setColWidth(2, 60);
		try {
			// Column 4 of a 3-column table is refused with PDFException, while column 2 was
			// accepted above.
			cells.setColWidth(4, 10);
			fail("column 4 of 3");
		} catch (PDFException e) {
			// expected
		}
		doc.addTable(cells);
		doc.addImage(png.getPath(), 100, 100);
		doc.save();

		String text = text(pdf);
		for (String s : new String[] {"中文段落", "plain", "第一章", "小节", "子节", "节内文字", "姓名", "苹果", "合并"}) {
			assertTrue(s + " in " + text, text.contains(s));
		}
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals("标题", reader.getInfo().get("Title"));
		// Page 1 has no image and page 2 has one, so the content has run onto a second page before
		// the image is added.
		assertEquals(0, images(reader, 1));
		assertEquals(1, images(reader, 2));

		File marked = tmp.newFile("b.pdf");
		// The watermark adds one image XObject to each page, so the counts go from 0 and 1 to 1
		// and 2.
		PDFDocument.addWaterMark(pdf.getPath(), marked.getPath(), png.getPath(), new Point(100, 100));
		PdfReader markedReader = new PdfReader(marked.getPath());
		assertEquals(1, images(markedReader, 1));
		assertEquals(2, images(markedReader, 2));
	}

	@Test
	public void rtfWithParagraphsTableAndImage() throws Exception {
		File rtf = tmp.newFile("a.rtf");
		RTFDocument doc = new RTFDocument(rtf.getPath());
		doc.addParagraph("plain text");
		ParagraphStyle style = new ParagraphStyle();
		style.setFont(new RTFFont());
		style.setAlignment(ParagraphStyle.ALIGN_CENTER);
		doc.addParagraph("中文", style);
		doc.addTable(new RTFTable(new String[][] {{"h1", "h2"}, {"v1", "v2"}}));
		doc.addImage(image().getPath(), 50, 50);
		doc.save();
		String s = new String(Files.readAllBytes(rtf.toPath()), "ISO-8859-1");
		assertTrue(s.startsWith("{\\rtf1"));
		assertTrue(s.contains("plain text"));
		// These are RTF decimal Unicode escapes: 中 is U+4E2D = 20013 and 文 is U+6587 = 25991.
		assertTrue(s.contains("\\u20013") && s.contains("\\u25991"));
		// \qc marks the centered paragraph, \trowd a table row and \pict the image.
		assertTrue(s.contains("\\qc"));
		assertTrue(s.contains("\\trowd") && s.contains("v2"));
		assertTrue(s.contains("\\pict"));
	}

	/** The text of every string the pages show; PDFFont's STSong-Light / UniGB-UCS2-H writes UCS-2. */
	public static String text(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			// The raw content stream of each page is tokenised. Only string operands are kept;
			// operators and numbers are skipped.
			PRTokeniser tok = new PRTokeniser(reader.getPageContent(i));
			while (tok.nextToken()) {
				if (tok.getTokenType() == PRTokeniser.TK_STRING) {
					// getStringValue holds each byte as one character, so encoding it as
					// ISO-8859-1 gets the bytes back, and UTF-16BE then decodes the two-byte
					// codes.
					sb.append(new String(tok.getStringValue().getBytes("ISO-8859-1"), "UTF-16BE"));
				}
			}
		}
		return sb.toString();
	}

	private static int images(PdfReader reader, int page) {
		// Counts the entries in the page's XObject resources; a page with none has no XObject
		// dictionary and counts 0.
		PdfDictionary res = reader.getPageN(page).getAsDict(PdfName.RESOURCES);
		PdfDictionary xobjects = res.getAsDict(PdfName.XOBJECT);
		return xobjects == null ? 0 : xobjects.size();
	}

	private File image() throws Exception {
		File f = new File(tmp.getRoot(), "img.png");
		// A black 40 × 20 PNG, rewritten at the same path on each call.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}
}
