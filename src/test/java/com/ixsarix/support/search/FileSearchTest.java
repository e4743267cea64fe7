/*
 * Writes one small file of each type the extractors handle into a temporary folder. It then checks
 * text extraction per type, a full index with each of three analyzer types, and partial update and
 * delete. Each config call writes a fresh XML config with its own index directory and clears the
 * FileSearchConfig singleton. Because of that, find, which calls getInstance() with no path,
 * searches the index just built. The TemporaryFolder rule gives each test new files and
 * directories.
 */
package com.ixsarix.support.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsarix.support.search.config.FileSearchConfig;
import com.ixsarix.support.search.exception.SearchException;
import com.ixsarix.support.search.extractor.BaseExtractorFactory;
import com.ixsarix.support.search.factory.FileOperatorFactory;
import com.ixsarix.support.search.indexer.BaseIndexer;
import com.ixsarix.support.search.searcher.FpSearcher;
import com.ixsarix.support.search.searcher.SearchModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.record.EscherTextboxWrapper;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.TextBytesAtom;
import org.apache.poi.hslf.record.TextCharsAtom;
import org.apache.poi.hslf.usermodel.SlideShow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

public class FileSearchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File docs;

	/** One file of each served type, each with its own word; the .ppt lies in a sub-folder. */
	private void makeFiles() throws Exception {
		docs = tmp.newFolder("docs");
		write("a.txt", "plaintext 今天 天气 很好".getBytes(StandardCharsets.UTF_8));
		HSSFWorkbook wb = new HSSFWorkbook();
		wb.createSheet("s").createRow(0).createCell(0).setCellValue("spreadsheet 预算");
		OutputStream out = new FileOutputStream(new File(docs, "b.xls"));
		wb.write(out);
		out.close();
		// A minimal RTF group whose only body text is "richtext document".
		write("c.rtf", "{\\rtf1\\ansi richtext document}".getBytes(StandardCharsets.US_ASCII));
		Document pdf = new Document();
		out = new FileOutputStream(new File(docs, "d.pdf"));
		PdfWriter.getInstance(pdf, out);
		pdf.open();
		pdf.add(new Paragraph("portable document"));
		pdf.close();
		SlideShow ppt = new SlideShow();
		Slide slide = ppt.createSlide();
		// BytesBox lets toBytes reach the box's text-box wrapper. It is called after setText and
		// addShape, once the wrapper holds the TextCharsAtom that it swaps out.
		BytesBox box = new BytesBox();
		box.setText("slideshow words");
		slide.addShape(box);
		box.toBytes();
		new File(docs, "sub").mkdir();
		out = new FileOutputStream(new File(docs, "sub/e.ppt"));
		ppt.write(out);
		out.close();
		// The sample .doc comes from test resources, and the assertions expect its text to contain
		// "全文检索 and wordfile".
		InputStream in = getClass().getResourceAsStream("/search/sample.doc");
		Files.copy(in, new File(docs, "f.doc").toPath());
		in.close();
		// This .docx holds plain text rather than a real document. The full index must still build
		// with it in the folder, and no search asserted here names it.
		write("g.docx", "not served".getBytes(StandardCharsets.US_ASCII));
	}

	/** A text box whose text is stored as one-byte characters, the record PowerPointExtractor reads. */
	private static class BytesBox extends TextBox {
		/**
		 * Replaces each TextCharsAtom with a TextBytesAtom holding the same text as US-ASCII
		 * bytes. The new record is added right after the old one before the old one is removed, so
		 * the record order is kept. Any non-ASCII character would be written as '?'.
		 */
		void toBytes() {
			EscherTextboxWrapper w = getEscherTextboxWrapper();
			for (Record r : w.getChildRecords()) {
				if (r instanceof TextCharsAtom) {
					TextBytesAtom b = new TextBytesAtom();
					b.setText(((TextCharsAtom) r).getText().getBytes(StandardCharsets.US_ASCII));
					w.addChildAfter(b, r);
					w.removeChild(r);
				}
			}
		}
	}

	private void write(String name, byte[] data) throws Exception {
		Files.write(new File(docs, name).toPath(), data);
	}

	private FileSearchConfig config(String analyzer) throws Exception {
		// The analyzer name is part of both the config file name and the index directory, so each
		// analyzer in one test gets its own. newFile fails on a name it has already created.
		File cfg = tmp.newFile("search-" + analyzer + ".cfg.xml");
		String xml = "<search><indexerConfig><fileContentIndex analyzerType='" + analyzer + "' pageSize='2'>"
				+ "<indexDirPath type='absolute'>" + new File(tmp.getRoot(), "index-" + analyzer) + "</indexDirPath>"
				+ "</fileContentIndex></indexerConfig></search>";
		Files.write(cfg.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		// Clearing the static field makes getInstance(path) read this file instead of returning a
		// config built by an earlier call.
		FileSearchConfig.fileSearchConfig = null;
		return FileSearchConfig.getInstance(cfg.getPath());
	}

	private List<String> find(String word) {
		// Asks for up to 10 hits on FILE_CONTENT and reads FILE_PATH back, but keeps only the base
		// name. So a.txt and sub/a.txt would both appear as "a.txt".
		String[] paths = new FpSearcher(FileSearchConfig.getInstance()).searchDoc(
				new SearchModel(word, "FILE_CONTENT", 10), "FILE_PATH");
		List<String> names = new ArrayList<String>();
		for (String p : paths) {
			names.add(new File(p).getName());
		}
		return names;
	}

	private String extract(String name) throws Exception {
		File f = new File(docs, name);
		InputStream in = new FileInputStream(f);
		try {
			return BaseExtractorFactory.getInstance(f.getName()).getContent(in);
		} finally {
			in.close();
		}
	}

	@Test
	public void extractorsReadEachServedType() throws Exception {
		makeFiles();
		assertTrue(extract("a.txt").contains("天气"));
		assertTrue(extract("b.xls").contains("spreadsheet 预算"));
		assertTrue(extract("c.rtf").contains("richtext document"));
		assertTrue(extract("d.pdf").contains("portable document"));
		assertTrue(extract("sub/e.ppt").contains("slideshow words"));
		assertTrue(extract("f.doc").contains("全文检索 and wordfile"));
		try {
			// Three arbitrary bytes are not a workbook; the extractor must report this as a
			// SearchException, not any other exception type.
			BaseExtractorFactory.getInstance("x.xls").getContent(new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
			throw new AssertionError("no SearchException");
		} catch (SearchException expected) {
		}
	}

	@Test
	public void fullIndexFindsEveryFileWithEachAnalyzer() throws Exception {
		makeFiles();
		// Every analyzer must find both the Latin words and the Chinese ones, including the
		// four-character term inside the .doc.
		for (String analyzer : new String[] { "IK", "SC", "SM" }) {
			FileOperatorFactory factory = new FileOperatorFactory();
			factory.createBaseIndexer(config(analyzer)).buildFullIndex(docs.getPath());
			assertEquals(analyzer, "[a.txt]", find("天气").toString());
			assertEquals(analyzer, "[b.xls]", find("预算").toString());
			assertEquals(analyzer, "[c.rtf]", find("richtext").toString());
			assertEquals(analyzer, "[d.pdf]", find("portable").toString());
			assertEquals(analyzer, "[e.ppt]", find("slideshow").toString());
			assertEquals(analyzer, "[f.doc]", find("wordfile").toString());
			assertEquals(analyzer, "[f.doc]", find("全文检索").toString());
		}
	}

	@Test
	public void updateAndDeleteKeepTheOtherFiles() throws Exception {
		makeFiles();
		// sub/a.txt shares its name with a.txt. Updating one path must leave the other alone, and
		// later "nestedtext" is still found as "a.txt" from the sub folder.
		write("sub/a.txt", "nestedtext".getBytes(StandardCharsets.UTF_8));
		FileOperatorFactory factory = new FileOperatorFactory();
		BaseIndexer indexer = factory.createBaseIndexer(config("SC"));
		indexer.buildFullIndex(docs.getPath());
		write("a.txt", "changedtext".getBytes(StandardCharsets.UTF_8));
		indexer.updateIndex(new File(docs, "a.txt").getPath());
		assertEquals("[a.txt]", find("changedtext").toString());
		// The old words of a.txt no longer match, so the update replaced its document rather than
		// adding a second one.
		assertEquals("[]", find("天气").toString());
		assertEquals("[b.xls]", find("预算").toString());
		assertEquals("[a.txt]", find("nestedtext").toString());

		// Deletes by the exact FILE_NAME term under the folder: b.xls goes while the other files
		// stay.
		indexer.deleteIndexByTerm(docs.getPath(), "FILE_NAME", "b.xls");
		assertEquals("[]", find("预算").toString());
		// Deleting the sub folder removes both e.ppt and sub/a.txt. The top-level a.txt and c.rtf
		// remain.
		indexer.deleteIndex(new File(docs, "sub").getPath());
		assertEquals("[]", find("slideshow").toString());
		assertEquals("[]", find("nestedtext").toString());
		assertEquals("[c.rtf]", find("richtext").toString());
		assertEquals("[a.txt]", find("changedtext").toString());
	}
}
