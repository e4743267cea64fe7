/*
 * Exercises WordHelper, JacobWord, Document and WordBookMark against files in a temporary folder.
 * Before each test the contents of a local "drives" folder are copied into that folder and the
 * jacob.drives property is pointed at it. The code under test is given drive-letter paths such as
 * "d:\\text.html", and its outputs are read back from drive subfolders such as e/ and f/. Saved
 * documents are compared as UTF-8 text in which tables appear as [table] ... [/table] blocks with
 * tab-separated cells.
 */
package com.ixsarix.common.report.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsarix.common.report.excel.jacob.JacobExcel;
import com.ixsarix.common.report.word.helper.WordBookMark;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WordTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File template;

	@Before
	public void mapDrives() throws Exception {
		Path from = new File("drives").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk visits a folder before its contents, so each directory is created before
			// any file is copied into it.
			for (Path path : (Iterable<Path>) files::iterator) {
				// Relativizing against the source root maps the folder's own entries onto the
				// temporary root itself.
				Path to = tmp.getRoot().toPath().resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(to);
				} else {
					// Files.copy refuses to overwrite, which is acceptable because TemporaryFolder
					// gives each test a fresh, empty root.
					Files.copy(path, to);
				}
			}
		}
		System.setProperty("jacob.drives", tmp.getRoot().getPath());
		template = new File(tmp.getRoot(), "tpl.doc");
		// In the template, ${x} appears twice so the tests can tell replacing the first occurrence
		// from replacing all of them. @s@ and @e@ wrap text to be replaced between markers, and
		// @t@ and @xls@ mark the places for a table and for pasted sheet content.
		Files.write(template.toPath(), "标题：${name}\n${x}与${x}\n@t@\n@s@旧@e@\n@xls@\n结尾".getBytes("UTF-8"));
	}

	@After
	public void unmapDrives() {
		// Clearing the property stops the drive mapping from leaking into other test classes that
		// run in the same JVM.
		System.clearProperty("jacob.drives");
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), "UTF-8");
	}

	@Test
	public void wordHelperMainSavesTheTableBuiltFromXml() throws Exception {
		WordHelper.main(new String[0]);
		assertEquals("\n[table]\n评审项目1\t评审项目1\t评审项目1\t评审项目2\nDT031a\tDT031ad\tDT031wwas\tDT031wwassdf\n[/table]\n",
			read("e/测试标题.doc"));
	}

	@Test
	public void jacobWordMainPutsThePictureInTheHeader() throws Exception {
		JacobWord.main(new String[0]);
		assertEquals("[picture header] F:\\PP\\100_2763.JPG\n其他文档\n本文档用于测试页眉水印。", read("f/OtherWord.doc"));
	}

	@Test
	public void documentMainFindsTheMarkersAndPastesBetweenThePriceTableMarkers() throws Exception {
		JacobExcel excel = new JacobExcel();
		excel.openExcel("d:\\text.html", false);
		// The sheet is copied before Document.main runs, and the expected document shows that
		// content pasted between the price-table markers.
		excel.copySheetContent(excel.getSheetByIndex(1));
		excel.closeExcel(false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Document.main reports to standard output, so output is captured here; it is restored in
		// finally so a failure cannot leave System.out redirected.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Document.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("===name==true\n===name==true\n"));
		assertEquals("投标报价书\n价格表：\n@priceTable_start@\n[table]\n姓名\t部门\t得分\n张三\t工程部\t92\n李四\t财务部\t87\n[/table]\n"
			+ "@priceTable_end@\n投标人：@bidPerson@\n项目名称：@projectName@", read("f/JCOM打印.doc"));
	}

	@Test
	public void wordHelperFillsATemplate() throws Exception {
		WordHelper helper = WordHelper.createInstance(template.getPath());
		helper.replaceParam("${name}", "工程A");
		// The replacement contains the searched text itself. The result "X${x}与X${x}" shows that
		// each original occurrence is replaced once and replaced text is not searched again.
		helper.replaceAllParam("${x}", "X${x}");
		// Only the text between the two markers is replaced; the markers stay in the document.
		helper.replaceParam("@s@", "@e@", "新");
		// An empty string means success. The second row repeats "A" in the first column and is
		// read back with that cell empty, so a value equal to the one above it is shown once.
		assertEquals("", helper.createTable("<T rows=\"2\" cols=\"2\" tableTitle=\"报价\" titles=\"项目,金额\">"
			+ "<Row><Col value=\"A\"/><Col value=\"1\"/></Row><Row><Col value=\"A\"/><Col value=\"2\"/></Row></T>", "@t@", true));
		// Errors come back as returned message strings rather than exceptions: one here for a
		// marker not found in the document, and one below for a missing cols attribute.
		assertEquals("没有找到参数", helper.createTable("<T rows=\"1\" cols=\"1\" titles=\"\"/>", "@none@", true));
		assertEquals("没有传入cols属性！", helper.createTable("<T rows=\"1\" titles=\"\"/>"));
		helper.pasteExcelContent("d:\\text.html", "@xls@");
		// The title text is appended directly after the last line of the document, while
		// insertText starts a new line, as the ending "结尾第二章\n正文" shows.
		helper.insertTitleText("第二章", null);
		helper.insertText("正文", null);
		helper.saveWordAs(new File(tmp.getRoot(), "out.doc").getPath());
		helper.close();
		assertEquals("标题：工程A\nX${x}与X${x}\n[table]\n报价\n项目\t金额\nA\t1\n\t2\n[/table]\n@s@新@e@\n"
			+ "\n[table]\n姓名\t部门\t得分\n张三\t工程部\t92\n李四\t财务部\t87\n[/table]\n@xls@\n结尾第二章\n正文", read("out.doc"));
	}

	@Test
	public void jacobWordEditsHeadersAndBookmarks() throws Exception {
		JacobWord word = new JacobWord();
		assertEquals("", word.open(template.getPath()));
		JacobWord other = new JacobWord();
		// A second instance opening a file that word still holds gets the already-open message,
		// and after other.close() a fresh instance is still refused.
		assertEquals("文件已打开！", other.open(template.getPath()));
		other.close();
		assertEquals("文件已打开！", new JacobWord().open(template.getPath()));
		assertEquals("打开文件失败！", new JacobWord().open("x:\\none.doc"));
		// find moves the selection forward past the match, so the same marker, which occurs once,
		// is not found a second time.
		assertTrue(word.find("@t@"));
		assertFalse(word.find("@t@"));
		// replace changes only the first ${x} to Y, and replaceAllText then changes the one left
		// to Z, giving "Y与Z".
		word.replace("${x}", "Y");
		word.replaceAllText("${x}", "Z");
		word.replaceAllBetweenParamText("@s@", "@e@", "中");
		word.setHeaderContent("页眉");
		// find searches forward from the selection, which sits after @t@, so the cursor must
		// return to the start first.
		word.goToBegin();
		word.find("结尾");
		WordBookMark marks = new WordBookMark(word.getObjWord());
		marks.insertBookMarkNoD("end", word.getSelection());
		// The bookmark was inserted as "end" and is found as "END", so bookmark name lookup
		// ignores case.
		assertTrue(marks.checkBookMarkExist("END"));
		assertFalse(marks.checkBookMarkExist("none"));
		assertTrue(marks.setBookMarkContent("end", "完"));
		assertEquals("完", marks.getBookMarkContent("end"));
		word.saveAs(new File(tmp.getRoot(), "saved.doc").getPath());
		word.close();
		// The bookmark range counts characters: "标题：${name}\n" is 11, "Y与Z\n" brings it to 15,
		// "@t@\n" to 19, "@s@中@e@\n" to 27 and "@xls@\n" to 33. The one-character "完" therefore
		// spans 33 to 34.
		assertEquals("[header] 页眉\n[bookmark] end 33 34\n标题：${name}\nY与Z\n@t@\n@s@中@e@\n@xls@\n完", read("saved.doc"));
		JacobWord third = new JacobWord();
		// Once word.close() has run, the template can be opened again, so close releases the hold
		// that made the earlier opens fail.
		assertEquals("", third.open(template.getPath()));
		third.close();
	}
}
