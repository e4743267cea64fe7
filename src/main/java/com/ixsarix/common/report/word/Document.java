/*
 * Drives Word through JACOB COM automation to build reports: open or create a document, find text
 * markers, insert or replace text, paste clipboard content between markers, then save and quit.
 * The constructor initialises COM for the calling thread, starts Word and caches its Documents
 * collection. createNewDocument or open then set the shared document and selection fields. Nearly
 * every edit acts on that one selection, so find moves it and the insert, replace and paste calls
 * that follow work wherever find left it. close shuts the document and quits Word, and releaseCom
 * frees the thread's COM apartment as a separate, later step.
 */
package com.ixsarix.common.report.word;

import com.ixsarix.common.exception.FPException;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.report.excel.jacob.JacobExcel;
import com.ixsarix.common.report.word.helper.Font;
import com.ixsarix.common.report.word.helper.WordBookMark;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import org.jfree.util.Log;

/**
 * <p>
 * Title: JAVA中使用Jacob调用office，实现报表生成功能
 * </p>
 * <p>
 * Description: 实现Word的创建、插入、复制、粘贴、查找、删除功能
 * </p>
 * 
 **/
@Deprecated
public class Document {

	private static BaseLog logger = LogFactory.getLogger(Document.class);

	/**
	 * office中的Word组件
	 */
	private ActiveXComponent objWord;

	/**
	 * 当前正在操作的word文档
	 */
	private Dispatch wordObject;

	/**
	 * word中的文档集合
	 */
	private Dispatch documents;

	/**
	 * 当前操作的文档
	 */
	private Dispatch document;

	/**
	 * 当前的word selection
	 */
	private Dispatch selection;

	/**
	 * 是否显示界面
	 */
	private boolean visible = false;

	/**
	 * Word对象
	 */
	private static final String APPLICATION_WORD = "Word.Application";

	/**
	 * Starts a Word process on the current thread; initCom must run before the ActiveXComponent is
	 * created because COM calls need an initialised apartment. The Documents collection fetched
	 * here is reused by createNewDocument and open.
	 */
	public Document() {
		initCom();
		objWord = new ActiveXComponent(APPLICATION_WORD);
		// Visible is sent to Word here, and again whenever setVisible is called.
		objWord.setProperty("Visible", new Variant(visible));
		if (documents == null) {
			documents = Dispatch.get(objWord, "Documents").toDispatch();
		}
	}

	/**
	 * Description: 在当前的word中创建一个新的word文件
	 */
	public void createNewDocument() {
		// The selection is read from the application object, not the document, so it is re-read
		// after Add to point at the current selection of the now-active document.
		document = Dispatch.call(documents, "Add").toDispatch();
		selection = Dispatch.get(objWord, "Selection").toDispatch();
	}

	/**
	 * Description: 打开一个已经存在word
	 * 
	 * @param fileName
	 *            word的绝对路径
	 */
	public void open(String fileName) {
		// fileName must be a path Word can open; the selection is re-read for the same reason as
		// in createNewDocument.
		document = Dispatch.call(documents, "Open", fileName).toDispatch();
		selection = Dispatch.get(objWord, "Selection").toDispatch();
	}

	/**
	 * 从当前选区向后查找文字并选中
	 * 
	 * @param toFindText
	 *            查找字符串
	 * @return boolean
	 */
	public boolean find(String toFindText) {
		// Null or empty text returns false without touching the selection.
		if ((toFindText == null) || (toFindText.equals(""))) {
			return false;
		}
		// The Find object belongs to the selection, so a hit selects the matched text and the
		// search starts from the current selection, not the document start; callers that need the
		// whole document call goToBegin first. MatchCase and MatchWholeWord make "@Name@" and
		// "@name@" distinct.
		Dispatch find = ActiveXComponent.call(selection, "Find").toDispatch();
		Dispatch.put(find, "Text", toFindText);
		Dispatch.put(find, "Forward", "True");
		Dispatch.put(find, "Format", "True");
		Dispatch.put(find, "MatchCase", "True");
		Dispatch.put(find, "MatchWholeWord", "True");
		return Dispatch.call(find, "Execute").getBoolean();
	}

	public Dispatch getDocumentContent() {
		// Returns null until createNewDocument or open has run; copy() relies on this, but
		// insertParam does not check.
		if (document == null) {
			return null;
		}
		Dispatch wordContent = Dispatch.get(document, "Content").toDispatch();
		return wordContent;
	}

	/**
	 * 获取一个文档中段落集合
	 * 
	 * @return
	 */
	public Dispatch getParagraphs() {
		if (document == null) {
			return null;
		}
		Dispatch paragraphs = Dispatch.get(document, "Paragraphs").toDispatch();
		return paragraphs;
	}

	/**
	 * 按Index获取段落对象
	 * 
	 * @param paragraphIndex
	 * @return
	 */
	public Dispatch getParagraph(int paragraphIndex) {
		Dispatch paragraphs = getParagraphs();
		// Word collections count from 1, so paragraphIndex 1 is the first paragraph.
		Dispatch paragraph = Dispatch.call(paragraphs, "Item", new Variant(paragraphIndex)).toDispatch();
		return paragraph;
	}

	/**
	 * 获取从起始标签要结束标签间的内容范围
	 * 
	 * @param startParamName
	 *            开始标签
	 * @param endParamName
	 *            结束标签
	 * @return 范围内容区域
	 */
	public Dispatch getRangeObject(String startParamName, String endParamName) {
		// Uses the end of the start marker and the start of the end marker, so the range excludes
		// both markers: start marker at 10..30 and end marker at 50..66 give Range(30, 50).
		int startPosi = getParamEndPosi(startParamName);
		int endPosi = getParamStartPosi(endParamName);
		// A missing marker reads as 0, because the failed search leaves the selection at the
		// document start. So an unfound start marker gives startPosi 0, and an unfound end marker
		// gives endPosi 0, which is below startPosi.
		if ((startPosi == 0) || (endPosi < startPosi)) {
			logger.error(new StringBuilder(String.valueOf(endParamName)).append("的位置在").append(startParamName)
					.append("前，或没有找到！").toString());
			return null;
		}
		Dispatch range = Dispatch.call(document, "Range", Integer.valueOf(startPosi), Integer.valueOf(endPosi))
				.toDispatch();
		return range;
	}

	/**
	 * 查找某段落，获取某段落开始的位置
	 * 
	 * @param paramName
	 */
	public int getParamStartPosi(String paramName) {
		// The result of find is ignored; when the marker is absent, the selection stays where
		// goToBegin put it and the method returns 0.
		goToBegin();
		find(paramName);
		Dispatch range = Dispatch.get(selection, "Range").toDispatch();
		int posi = Dispatch.get(range, "Start").getInt();
		return posi;
	}

	/**
	 * 查找某段落，获取某段落结束的位置
	 * 
	 * @param paramName
	 */
	public int getParamEndPosi(String paramName) {
		goToBegin();
		find(paramName);
		Dispatch range = Dispatch.get(selection, "Range").toDispatch();
		int posi = Dispatch.get(range, "End").getInt();
		return posi;
	}

	/**
	 * Setting Text replaces whatever the selection covers, then MoveDown steps the cursor one line
	 * down.
	 */
	public void insert(String text) {
		Dispatch.put(selection, "Text", text);
		Dispatch.call(selection, "MoveDown");
	}

	public void insert(String text, Font font) {
		// The font is applied to the selection before the text is written so the new text picks it
		// up.
		setFontStyle(font);
		Dispatch.put(selection, "Text", text);
		Dispatch.call(selection, "MoveDown");
	}

	/**
	 * 从磁盘上插入一个图片
	 * 
	 * @param imagePath
	 *            图片路径
	 */
	public void insertImage(String imagePath) {
		// The picture is added as an inline shape at the selection.
		Dispatch.call(Dispatch.get(selection, "InLineShapes").toDispatch(), "AddPicture", imagePath);
	}

	public void insertln(String text) {
		// Same as insert(String), followed by a paragraph break from insertln().
		Dispatch.put(selection, "Text", text);
		Dispatch.call(selection, "MoveDown");
		insertln();
	}

	public void insertln(String text, Font font) {
		setFontStyle(font);
		Dispatch.put(selection, "Text", text);
		Dispatch.call(selection, "MoveDown");
		insertln();
	}

	public void insertln() {
		// TypeParagraph inserts a paragraph break at the selection before moving down.
		Dispatch.call(selection, "TypeParagraph");
		Dispatch.call(selection, "MoveDown");
	}

	public boolean insertParam(String paramName) {
		Dispatch content = getDocumentContent();
		// Appends to the end of the document content, whatever the selection is, and reports true
		// unconditionally; a null content from getDocumentContent is passed straight to the COM
		// call.
		Dispatch.call(content, "InsertAfter", paramName);
		return true;
	}

	/**
	 * 替代某词语
	 * 
	 * @param searchText
	 *            查找字符串
	 * @param replaceText
	 *            要替换的内容
	 */
	public void replace(String searchText, String replaceText) {
		replace(searchText, replaceText, true);
	}

	/**
	 * 替代某词语 isReplace ==true（查找并替代）；isReplace==false（查找后直接插入）
	 * 
	 * @param searchText
	 * @param replaceText
	 * @param isReplace
	 */
	public void replace(String searchText, String replaceText, boolean isReplace) {
		// Only the first match after the current selection is handled, since there is no goToBegin
		// here. With isReplace false, moveLeft collapses the selection to the start of the match,
		// so replaceText goes in front of the marker and the marker stays.
		if (find(searchText)) {
			if (!isReplace) {
				moveLeft(1);
			}
			Dispatch.put(selection, "Text", replaceText);
		}
	}

	/**
	 * 全部替换
	 * 
	 * @param searchText
	 * @param replaceText
	 */
	public void replaceAllText(String searchText, String replaceText) {
		// Each replacement is followed by MoveRight, which collapses the selection past the new
		// text; the next search resumes after it, so a replaceText that contains searchText is not
		// matched again.
		goToBegin();
		while (find(searchText)) {
			Dispatch.put(selection, "Text", replaceText);
			Dispatch.call(selection, "MoveRight");
		}
	}

	/**
	 * 将剪贴板内容粘贴到开始标签与结束标签之间
	 * 
	 * @param startParamName
	 *            开始标签
	 * @param endParamName
	 *            结束标签
	 * @return
	 */
	public boolean replaceParamBetweenContent(String startParamName, String endParamName) {
		try {
			// Any COM exception is wrapped in FPException with the original exception's text in
			// the message.
			Dispatch range = getRangeObject(startParamName, endParamName);
			paste(range);
			return true;
		} catch (Exception e) {
			throw new FPException(new StringBuilder("===粘贴范围内容失败===").append(e).toString());
		}
	}

	/**
	 * 在当前插入点插入书签，并下移光标
	 * 
	 * @param bookMarkText
	 */
	@Deprecated
	public void insertBookMark(String bookMarkText) {
		// Uses Word's ActiveDocument rather than the document field; the bookmark spans the
		// current selection, and the cursor then moves down a line.
		Dispatch activeDocument = objWord.getProperty("ActiveDocument").toDispatch();
		Dispatch bookMarks = Dispatch.call(activeDocument, "Bookmarks").toDispatch();
		// 加入书签
		Dispatch.call(bookMarks, "Add", bookMarkText, selection);
		Dispatch.call(selection, "MoveDown");
	}

	/**
	 * 在当前插入点插入书签
	 * 
	 * @param bookMarkText
	 */
	@Deprecated
	public void insertBookMarkNoD(String bookMarkText) {
		Dispatch activeDocument = objWord.getProperty("ActiveDocument").toDispatch();
		Dispatch bookMarks = Dispatch.call(activeDocument, "Bookmarks").toDispatch();
		// 加入书签
		Dispatch.call(bookMarks, "Add", bookMarkText, selection);
	}

	/**
	 * 插入超链接
	 * 
	 * @param text
	 * @param subAddress
	 * @param addressValue
	 */
	public void insertHyperlink(String text, String subAddress, String addressValue) {
		Dispatch Hyperlinks = Dispatch.get(selection, "Hyperlinks").toDispatch();
		Dispatch range = Dispatch.get(selection, "Range").toDispatch();

		// Arguments go positionally to Hyperlinks.Add: the selection's range as anchor, an empty
		// string, then subAddress, addressValue and text in the following slots.
		Dispatch.invoke(Hyperlinks, "Add", 1,
				new Object[] { range, new Variant(""), new Variant(subAddress), new Variant(addressValue),
						new Variant(text) }, new int[1]).toDispatch();
	}

	/**
	 * 设置段落对齐方式和行间距，超出0~4的值按0处理
	 * 
	 * @param align
	 *            0=左对齐,1=居中,2=右对齐，3=两端对齐
	 * @param lineSpace
	 *            0 = 单倍、1 = 1.5 倍、2 = 双倍
	 */
	public void setParaFormat(int align, int lineSpace) {
		// Values outside 0..4 are reset to 0, so align 7 and lineSpace -1 both become 0. Both
		// settings go to the ParagraphFormat of the paragraphs under the selection.
		if ((align < 0) || (align > 4)) {
			align = 0;
		}
		if ((lineSpace < 0) || (lineSpace > 4)) {
			lineSpace = 0;
		}
		Dispatch alignment = Dispatch.get(selection, "ParagraphFormat").toDispatch();
		Dispatch.put(alignment, "Alignment", align);
		Dispatch.put(alignment, "LineSpacingRule", new Variant(lineSpace));
	}

	/**
	 * @Description: 调整到普通状态
	 */
	public void clearParaFormat() {
		setParaFormat(0, 0);
	}

	/**
	 * 设置字体
	 * 
	 * @param font
	 */
	public void setFontStyle(Font font) {
		// The selection is handed to the Font helper, which applies its settings there.
		font.setFontStyle(selection);
	}

	/**
	 * Description: 拷贝当前document中所有可见文字
	 */
	public boolean copy() {
		// Copies the whole document content to the clipboard, returning false when no document is
		// open.
		Dispatch docContent = getDocumentContent();
		if (docContent != null) {
			Dispatch.call(docContent, "Copy");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Description: 复制制定的字符串内容
	 */
	public void copy(String toCopyText) {
		// Searches from the document start and copies only the first match; if nothing matches,
		// the clipboard is left unchanged.
		goToBegin();
		if (find(toCopyText)) {
			Dispatch textRange = Dispatch.get(selection, "Range").toDispatch();
			Dispatch.call(textRange, "Copy");
		}
	}

	public void copy(Dispatch range) {
		Dispatch.call(range, "Copy");
	}

	public void copy(int beginPosi, int endPosi) {
		// beginPosi and endPosi are Word character positions, such as those from getParamStartPosi
		// and getParamEndPosi.
		Dispatch range = Dispatch.call(document, "Range", Integer.valueOf(beginPosi), Integer.valueOf(endPosi))
				.toDispatch();
		Dispatch.call(range, "Copy");
	}

	/**
	 * 把Word文档某一段落进行Copy
	 * 
	 * @param paragraphIndex
	 *            从1开始计数
	 */
	public void copy(int paragraphIndex) {
		Dispatch paragraph = getParagraph(paragraphIndex);
		Dispatch range = Dispatch.get(paragraph, "Range").toDispatch();
		Dispatch.call(range, "Copy");
	}

	/**
	 * 把剪贴板中的内容粘贴到指定文字位置
	 * 
	 * @param isReplace
	 *            isReplace ==true（查找并替代）；isReplace==false（查找后直接插入）
	 */
	public void paste(String pos, boolean isReplace) {
		// Like copy(String), calls goToBegin before searching.
		goToBegin();
		// With isReplace false, the selection is collapsed before the marker, a paragraph break is
		// typed and the cursor moved back up, so the paste lands ahead of the marker and the
		// marker stays; with true, the paste overwrites the selected marker.
		if (find(pos)) {
			if (!isReplace) {
				moveLeft(1);
				insertln();
				moveUp(1);
			}
			Dispatch textRange = Dispatch.get(selection, "Range").toDispatch();
			Dispatch.call(textRange, "Paste");
		}
	}

	/**
	 * <p>
	 * Description: 将剪贴板中的内容粘贴到指定的位置
	 * </p>
	 */
	public boolean paste(Dispatch range) {
		// A null range, as getRangeObject returns for missing markers, is logged and reported as
		// false instead of reaching COM.
		if (range != null) {
			Dispatch.call(range, "Paste");
			return true;
		} else {
			Log.error("Range没有找到！");
			return false;
		}
	}

	/**
	 * 删除指定范围的内容
	 * 
	 * @param range
	 */
	public void delete(Dispatch range) {
		Dispatch.call(range, "Delete");
	}

	public void end() {
		// Each navigation method fetches the selection if none is cached, so it works even before
		// createNewDocument or open. end and begin pass unit 5, goToEnd and goToBegin pass 6.
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		Dispatch.call(selection, "EndKey", "5");
	}

	public void begin() {
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		Dispatch.call(selection, "HomeKey", "5");
	}

	public void goToEnd() {
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		Dispatch.call(selection, "EndKey", "6");
	}

	public void goToBegin() {
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		// The search helpers call this before find so that a marker is looked for from the
		// document start.
		Dispatch.call(selection, "HomeKey", "6");
	}

	public void moveUp(int pos) {
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		// One COM call per step; zero or a negative pos does nothing.
		for (int i = 0; i < pos; i++) {
			Dispatch.call(selection, "MoveUp");
		}
	}

	public void moveDown(int pos) {
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		for (int i = 0; i < pos; i++) {
			Dispatch.call(selection, "MoveDown");
		}
	}

	public void moveLeft(int pos) {
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		for (int i = 0; i < pos; i++) {
			Dispatch.call(selection, "MoveLeft");
		}
	}

	public void moveRight(int pos) {
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		for (int i = 0; i < pos; i++) {
			Dispatch.call(selection, "MoveRight");
		}
	}

	public void save() {
		Dispatch.call(document, "Save");
	}

	public void saveAs(String fileName) {
		// The second positional SaveAs argument is the file format; document must already be set.
		Dispatch.invoke(document, "SaveAs", 1, new Object[] { fileName, new Variant(0) }, new int[1]);
	}

	/**
	 * Description: 将当前word另存为HTML文件，然后关闭word
	 * 
	 * @param fileName
	 *            文件的绝对路径
	 */
	public void saveAsHtml(String fileName) {
		// Word is closed and quit afterwards, so the instance cannot be used for further edits.
		Dispatch.invoke(document, "SaveAs", 1, new Object[] { fileName, new Variant(10) }, new int[0]);
		close();
	}

	/**
	 * Description: 打印当前Word
	 */
	public void print() {
		if (document != null) {
			Dispatch.call(document, "PrintOut");
		}
	}

	/**
	 * Description: 关闭当前文档并退出word
	 */
	public void close() {
		// The document is closed before Word is quit. Both fields are nulled, so a second close
		// does nothing.
		closeDocument();
		closeWord();
	}

	private void closeWord() {
		if (objWord != null) {
			objWord.invoke("Quit", new Variant[0]);
			objWord = null;
		}
	}

	private void closeDocument() {
		if (document != null) {
			// Passing true to Close saves pending changes, so close writes the document back to
			// disk.
			Dispatch.call(document, "Close", new Variant(true));
			document = null;
		}
	}

	/**
	 * 初始化STA
	 */
	private void initCom() {
		// Ties the instance to the constructing thread; releaseCom should be called on that same
		// thread once close has run.
		ComThread.InitSTA();
	}

	/**
	 * 释放Com的STA
	 */
	public void releaseCom() {
		ComThread.Release();
	}

	/**
	 * @return the selection
	 */
	public Dispatch getSelection() {
		return selection;
	}

	/**
	 * @param visible
	 *            the visible to set
	 */
	public void setVisible(boolean visible) {
		// The flag is always stored, but Word only receives it while objWord is still live, which
		// ends after close.
		this.visible = visible;
		if (objWord != null) {
			objWord.setProperty("Visible", new Variant(visible));
		}
	}

	/**
	 * @return the objWord
	 */
	public ActiveXComponent getObjWord() {
		return objWord;
	}

	/**
	 * @return the document
	 */
	public Dispatch getDocument() {
		return document;
	}

	/**
	 * 测试粘贴和替换标签参数功能
	 */
	private void testPaste() {
		JacobExcel excel = new JacobExcel();
		// Each sheet's content is copied to the clipboard and pasted ahead of the @priceTable
		// marker, which stays in place for the next sheet.
		try {
			open("f:\\JCOM打印.doc");

			insert("hello word");
			excel.openExcel("f:\\网省公司评价明细表.xls", false);
			int sheetCount = excel.getSheetCount();
			Dispatch sheet = null;
			for (int i = 1; i <= sheetCount; i++) {
				sheet = excel.getSheetByIndex(i);
				excel.copySheetContent(sheet);
				paste("@priceTable", false);
			}
			save();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both applications are shut in finally so a failure part way still quits Word and
			// Excel.
			close();
			excel.closeExcel(false);
		}
	}

	/**
	 * 测试书签读写功能
	 */
	private void testAddDoc(String fileName) {
		try {
			// open replaces the document and selection set by createNewDocument, so edits and
			// saveAs apply to the opened file.
			createNewDocument();
			open(fileName);

			// The bookmark helper works through the application object rather than this class's
			// selection.
			WordBookMark book = new WordBookMark(objWord);
			System.out.println(new StringBuilder("book mark abc exist?:").append(book.checkBookMarkExist("ABC"))
					.toString());
			System.out.println(new StringBuilder("book a1 content:").append(book.getBookMarkContent("A1")).toString());
			book.setBookMarkContent("A1", "这个是A1书签的内容AAAA");
			if (book.checkBookMarkExist("A1")) {
				System.out.println(new StringBuilder("book a1 content:").append(book.getBookMarkContent("A1"))
						.toString());

				System.out.println(new StringBuilder("book mark abc exist?:").append(book.checkBookMarkExist("A1"))
						.toString());
			}

			saveAs(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * 测试参数查询功能
	 */
	public void testFind(String fileName) {
		try {
			open(fileName);
			// Pastes the clipboard between the two markers, then reports whether two other markers
			// are found from the current selection; close in finally saves the change.
			Dispatch range = getRangeObject("@priceTable_start@", "@priceTable_end@");
			paste(range);
			System.out.println(new StringBuilder("===name==").append(find("@bidPerson@")).toString());

			System.out.println(new StringBuilder("===name==").append(find("@projectName@")).toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	/**
	 * Description: 测试参数查询功能
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Runs only the find test, on a fixed local path.
		Document test = new Document();
		test.testFind("f:\\JCOM打印.doc");
		System.out.println("====Test End===========");
	}
}
