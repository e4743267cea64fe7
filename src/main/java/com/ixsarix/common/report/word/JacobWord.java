/*
 * Drives one Word automation session through the Jacob COM bridge. The constructor sets up COM on
 * the calling thread, starts Word with alerts off and caches its Documents collection.
 * createNewDocument or open then makes a document current and fetches the application's Selection.
 * Nearly every other method edits through that shared selection or through the document's Range
 * objects, so each one depends on where the previous call left the cursor. The marker-based
 * helpers reset the cursor with goToBegin, run find, then read character positions from the
 * selection's range. A static map shared by all instances records open file names, and close()
 * closes the document, quits Word and removes this instance's entry.
 */
package com.ixsarix.common.report.word;

import com.ixsarix.common.exception.FPException;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.report.excel.jacob.JacobExcel;
import com.ixsarix.common.report.word.helper.Font;
import com.ixsarix.common.report.word.helper.GalleryStyle;
import com.ixsarix.common.report.word.helper.HeadFoot;
import com.ixsarix.common.report.word.helper.Paragraph;
import com.ixsarix.common.report.word.helper.Shape;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.util.HashMap;
import java.util.Map;

import org.jfree.util.Log;

public class JacobWord  {
	/**
	 * Shared by all instances; the range lookups write their not-found errors here.
	 */
	private static BaseLog logger = LogFactory.getLogger(JacobWord.class);

	/**
	 * The running Word application; closeWord sets it to null so that a second quit is skipped.
	 */
	private ActiveXComponent objWord;
	/**
	 * Text that preInsertTablesOfContent writes and insertTablseOfContent later searches for; the
	 * table of contents is added at the range where this text is found.
	 */
	private static final String DEFAULT_TABLE_CONTENTS = "##@@!!BK_TablesOfContents!!@@##";

	private Dispatch wordObject;
	/**
	 * The application's Documents collection, fetched once in the constructor; every Open and Add
	 * call goes through it.
	 */
	private Dispatch documents;
	/**
	 * The current document; null before create or open and after closeDocument, which is what
	 * getDocumentContent and print check for.
	 */
	private Dispatch document;
	/**
	 * The application's Selection, used as the cursor by all text operations; the cursor methods
	 * fetch it again if it is still null.
	 */
	private Dispatch selection;

	/**
	 * Set only by a successful open; close uses it to remove this instance's entry from
	 * openFileMap.
	 */
	private String fileName;

	/**
	 * Requested window visibility; false by default, so Word runs hidden unless setVisible is
	 * called.
	 */
	private boolean visible = false;

	private static final String APPLICATION_WORD = "Word.Application";
	
	/**
	 * Static, so it is shared by every JacobWord in the JVM; both key and value are the exact
	 * string given to open, so two spellings of one path count as different files.
	 */
	private static Map<String,String> openFileMap = new HashMap<String,String>();

	public JacobWord(){
		// COM must be initialised on this thread before the ActiveXComponent is created, which is
		// why initCom runs first.
		this.initCom();
		objWord = new ActiveXComponent(APPLICATION_WORD);
		// Alerts are turned off so that Word does not stop on dialogs during automation.
		Dispatch.put(objWord, "displayalerts", new Variant(false)); 
		// Visible is sent to Word here, and again whenever setVisible is called.
		objWord.setProperty("Visible", new Variant(this.visible));

		if (documents == null) {
			// Cached once; open and createNewDocument both depend on this collection.
			documents = Dispatch.get(objWord, "Documents").toDispatch();
		}
	}

	/**
	 * 获得Word的用户名
	 *
	 */
	public String getUserName(){
		String userName = objWord.getPropertyAsString("UserName");
		return userName;
	}

	/**
	 * 新建文档
	 */
	public void createNewDocument() {
		// Add creates a blank document that becomes current; Selection is read only afterwards so
		// that it points into the new document.
		document = Dispatch.call(documents, "Add").toDispatch();
		selection = Dispatch.get(objWord, "Selection").toDispatch();
	}

	/**
	 *打开指定文件名的文档
	 * @param fileName
	 */
	public String open(String fileName){
		try {
			// fileName is set only once this instance has put the entry, so a close() after a
			// refused or failed open leaves another instance's entry alone.
			// A non-empty return is a message, never an exception. Callers must treat "" as the
			// only success value. Any exception from Word is swallowed into the failure message.
			if(openFileMap.containsKey(fileName)) return "文件已打开！";
			
			// Only the file name is passed, so Word's defaults apply to every other Open argument.
			document = Dispatch.call(documents, "Open",fileName).toDispatch();			
			selection = Dispatch.get(objWord, "Selection").toDispatch();
			
			// Example: after open("a.doc") succeeds, a second open("a.doc") on any instance
			// returns "文件已打开！" until this instance calls close().
			openFileMap.put(fileName, fileName);
			this.fileName = fileName;
		} catch (Exception e){
			return "打开文件失败！";
		}
		
		return "";
	}

	/**
	 *打开指定文件名的文档
	 * @param fileName
	 */
	public String open(String fileName,String pwd){
		try {
			// Uses the same duplicate check and the same return-message rule as open(String).
			if(openFileMap.containsKey(fileName)) return "文件已打开！";
			
			// Arguments follow the positional order of Documents.Open, labelled inline: the file
			// opens read-only, with pwd as the document password and an empty template password.
			document = Dispatch.callN(documents, "Open",
			    new Object[]{fileName,//Filename
			        new Variant(false),//Confirm Conversion.
			        new Variant(true),//ReadOnly
			        new Variant(true),//Add To RecentFileList
			        pwd,//PasswordDocument
			        "",//PasswordTemplate
			        new Variant(false)//Revert
			        })
			.toDispatch();
			
			selection = Dispatch.get(objWord, "Selection").toDispatch();
			openFileMap.put(fileName, fileName);
			this.fileName = fileName;
		} catch (Exception e){
			return "打开文件失败！";
		}
		return "";
	}

	/**
	 * 查找指定内容
	 * @param toFindText：待查找的内容
	 * @return true 成功
	 */
	public boolean find(String toFindText){
		// Null or empty text returns false without calling Word, so the selection stays where it
		// was.
		if (toFindText == null || toFindText.equals("")) {
			return false;
		}
		
		// Uses the selection's Find, so a match moves the selection onto the found text; the
		// position helpers and the replace methods then read or overwrite that selection.
		Dispatch find = ActiveXComponent.call(selection, "Find").toDispatch();
		Dispatch.put(find, "Text", toFindText);
		// Options are passed as the string "True": the search runs forward, is case-sensitive and
		// whole-word, and takes formatting into account, so a marker that is part of a longer word
		// is not matched.
		Dispatch.put(find, "Forward", "True");
		Dispatch.put(find, "Format", "True");
		Dispatch.put(find, "MatchCase", "True");
		Dispatch.put(find, "MatchWholeWord", "True");
	
		//查找
		return Dispatch.call(find, "Execute").getBoolean();
	}

	/**
	 * 获得文档的内容
	 * @return
	 */
	public Dispatch getDocumentContent() {
		// Returns null when no document is current; copy() and insertParam call this.
		if (document == null) return null;		

		Dispatch wordContent = Dispatch.get(document, "Content").toDispatch();
	
		return wordContent;
	}

	/**
	 * 获得文档的文档属性（BuiltinPropertiesMode）对象
	 * @return
	 */
	public Dispatch selectBuiltinPropertiesMode() {
		// Needs a current document; unlike getDocumentContent, this method has no null check.
		Dispatch builtInDocProps = Dispatch.get(document,
		    "BuiltInDocumentProperties").toDispatch();
		
		return builtInDocProps;
	}

	/**
	 * 获得文档的指定内置属性的内容
	 * @return 内置属性的值
	 */
	public String getBuiltInProperty(String builtInPropName) {

		Dispatch builtInDocProps = selectBuiltinPropertiesMode();
	
		// Item looks the property up by its name, and the returned Variant is converted to its
		// string form.
		String propValue = Dispatch.call(builtInDocProps, "Item", //
		    builtInPropName).toString();
		
		return propValue;
	}

	/**
	 * 获得文档的PageSetup对象
	 * @return
	 */
	public Dispatch getPageSetup() {
		Dispatch pageSetup = Dispatch.get(document, "PageSetup").toDispatch();
	
		return pageSetup;
	}

	/**
	 * 根据页面设置修改操作
	 * @param orientation：页面的方向，可参考PageSetupOrientation 枚举类型
	 * @param leftMargin
	 * @param rightMargin
	 * @param topMargin
	 * @param buttomMargin
	 */
	public void modifyPageSetup(int orientation,//
	        int leftMargin,//
	        int rightMargin,//
	        int topMargin,//
	        int buttomMargin) {

		Dispatch pageSetup = getPageSetup();

		// All five values are written unchanged to PageSetup; no range check is made here.
		Dispatch.put(pageSetup, "Orientation", orientation);
		Dispatch.put(pageSetup, "LeftMargin", leftMargin);
		Dispatch.put(pageSetup, "RightMargin", rightMargin);
		Dispatch.put(pageSetup, "TopMargin", topMargin);
		Dispatch.put(pageSetup, "BottomMargin", buttomMargin);
	}

	/**
	 * 获得段落的集合对象
	 * @return
	 */
	@Deprecated
	public Dispatch getParagraphs() {
		if (document == null) return null;		
	
		Dispatch paragraphs = Dispatch.get(document, "Paragraphs").toDispatch();		
	
		return paragraphs;
	}

	/**
	 * 获得指定位置的段落对象
	 * @param paragraphIndex 从1开始
	 * @return
	 */
	@Deprecated
	public Dispatch getParagraph(final int paragraphIndex) {
		Dispatch paragraphs = getParagraphs();

		// Item is 1-based, so getParagraph(1) returns the first paragraph.
		Dispatch paragraph = Dispatch.call(paragraphs, "Item", //
		    new Variant(paragraphIndex)).toDispatch();

		return paragraph;
	}

	//获取两个参数标识之间的范围
	public Dispatch getRangeObject(String startParamName,String endParamName){

		// The start is taken from the end of the start marker and the end from the start of the
		// end marker, so the markers themselves are left out. Example: in "ab{S}cd{E}",
		// startPosi=5 and endPosi=7, which gives the range "cd". Both searches start from the
		// document start, so the first occurrence of each marker is used.
		int startPosi = getParamEndPosi(startParamName);

		int endPosi = getParamStartPosi(endParamName);

		System.out.println("startPosi:"+startPosi+" endPosi:"+endPosi);
		// When find fails, the selection stays at the document start, so a position of 0 means
		// "not found". A missing end marker therefore fails the endPosi<startPosi test. A start
		// marker placed at the very start of the document also yields null.
		if ( startPosi == 0 || endPosi<startPosi ) {
			logger.error(endParamName+"的位置在"+startParamName+"前，或没有找到！");
			return null;
		}

		// Document.Range builds the range from character positions without moving the selection.
		Dispatch range = Dispatch.call(document, "Range",
		    startPosi,endPosi).toDispatch();
    
		return range;
	}

	public Dispatch getRangeObject(String startParamName,String endParamName,boolean isBegin){

		// With isBegin false, the search continues from the current cursor, which lets
		// replaceAllBetweenParamText walk through successive marker pairs. A -1 result means the
		// marker was not found.
		int startPosi = getParamEndPosi(startParamName,isBegin);
		if(startPosi==-1) return null;
		moveRight(1);//在开始及结束符号中间，包含开始和结束符号，只有一个字符的长度
		int endPosi = getParamStartPosi(endParamName,isBegin);
		if(endPosi==-1) return null;

		if ( startPosi == 0 || endPosi<startPosi ) {
			logger.error(endParamName+"的位置在"+startParamName+"前，或没有找到！");
			return null;
		}

		Dispatch range = Dispatch.call(document, "Range",
		    startPosi,endPosi).toDispatch();
    
		return range;
	}

	public Dispatch getRangeObject(String paramName){
		int startPosi = getParamStartPosi(paramName);
		// Start and end are equal, so the range is collapsed just before the marker and acts as an
		// insertion point; 0 again means "not found".
		int endPosi = startPosi;

		if ( startPosi == 0 || endPosi<startPosi ) {
			logger.error(paramName+"的位置在"+paramName+"前，或没有找到！");
			return null;
		}

		Dispatch range = Dispatch.call(document, "Range",
		    startPosi,endPosi).toDispatch();
    
		return range;
	}


	public int getParamStartPosi(String paramName){
		goToBegin();

		// The result of find is not checked here. On a miss, the selection stays where goToBegin
		// put it, so the position returned is 0.
		find(paramName);

		Dispatch range = Dispatch.get(selection, "Range").toDispatch();

		int posi = Dispatch.get(range, "Start").getInt();

		return posi;
	}

	public int getParamStartPosi(String paramName,boolean isBegin){
		if(isBegin) goToBegin();

		boolean findResult=find(paramName);
		// Returns -1 when there is no match, unlike the one-argument form, which returns 0.
		int posi = -1;
		if (findResult) {
			Dispatch range = Dispatch.get(selection, "Range").toDispatch();
			posi = Dispatch.get(range, "Start").getInt();
		}

		return posi;
	}

	public int getParamEndPosi(String paramName){
		goToBegin();

		find(paramName);

		Dispatch range = Dispatch.get(selection, "Range").toDispatch();
		// End is the first position after the matched marker, so the text that follows the marker
		// starts here.
		int posi = Dispatch.get(range, "End").getInt();

		return posi;
	}

	public int getParamEndPosi(String paramName,boolean isBegin){
		if(isBegin) goToBegin();

		boolean findResult=find(paramName);
		int posi = -1;
		if (findResult) {
			Dispatch range = Dispatch.get(selection, "Range").toDispatch();
			posi = Dispatch.get(range, "End").getInt();
		}
		return posi;
	}
	/**
	 * 在光标当前位置插入指定的内容，插入后并不换行
	 * @param text：待插入的内容
	 */
	public void insert(String text) {
		// Setting Text replaces whatever the selection covers, so if a found marker is still
		// selected, it is overwritten. MoveDown then moves the cursor one line down.
		Dispatch.put(this.selection, "Text", text);

		Dispatch.call(this.selection, "MoveDown");
	}
	
	public boolean insertTitle(String title){
		// TypeText types at the cursor; the method returns true no matter what happens.
		Dispatch.call(selection, "TypeText", title);
		
		return true;
	}

	/**
	 * 在光标当前位置插入指定的内容，并设置为指定的Font格式，插入后并不换行
	 * @param text
	 * @param Font
	 */
	public void insert(String text,Font font) {
		// The font is applied to the selection first, so the text set next takes that font.
		this.setFontStyle(font);

		Dispatch.put(this.selection, "Text", text);

		Dispatch.call(this.selection, "MoveDown");

	}

	/**
	 *在当前光标位置插入指定的图片内容
	 *@param  imagePath：图片路径
	 */
	@Deprecated
	public void insertImage(String imagePath){
		
		// The picture is added as an inline shape at the selection.
		Dispatch inlineShapes1 = Dispatch.get(selection, "InLineShapes").toDispatch();
	    Dispatch.call(inlineShapes1, "AddPicture", imagePath);
	}

	/**
	 *在当前光标位置插入指定的内容，插入后自动换行
	 */
	public void insertln(String text) {
		Dispatch.put(this.selection, "Text", text);

		Dispatch.call(this.selection, "MoveDown");

		// Text is set and the cursor moved down as in insert, then a paragraph mark is typed
		// through insertln().
		this.insertln();
	}

	/**
	 * 在当前光标位置插入指定的内容，设置Font格式。插入后自动换行
	 */
	public void insertln(String text,Font font) {
		this.setFontStyle(font);

		Dispatch.put(this.selection, "Text", text);

		Dispatch.call(this.selection, "MoveDown");

		this.insertln();
	}

	public void insertln() {
		// Types a paragraph mark at the cursor, then moves down one line.
		Dispatch.call(this.selection, "TypeParagraph");
		Dispatch.call(this.selection, "MoveDown");
	}

	public void insertln(boolean isMoveDown) {
		Dispatch.call(this.selection, "TypeParagraph");
		// With false, the cursor stays right after the new paragraph mark.
		if(isMoveDown){
			Dispatch.call(this.selection, "MoveDown");
		}
	}
	
	/**
	 * 在文档当前位置插入一个分页符
	 */
	public void insertPageChar(){
		// Break type 1 is passed to InsertBreak, which the method's doc comment describes as a
		// page break.
		Dispatch.call(selection, "InsertBreak", new Variant(1));
	
	}


	/**
	 * 插入目录，在目录占位标识处添加目录
	 */
	public void insertTablseOfContent(){

		// The collection is fetched before searching; goToBegin ensures the marker is looked for
		// from the document start.
		Dispatch TablesOfContents = Dispatch.get(document, "TablesOfContents").toDispatch();
		
		goToBegin();
		
		if (find(DEFAULT_TABLE_CONTENTS)) {
			Dispatch range = Dispatch.get(selection, "Range").toDispatch();
			// Arguments are passed to TablesOfContents.Add in positional order, with the found
			// marker range first, so the table is placed where the marker stands. Nothing is added
			// if the marker is absent.
			Object[] _obj ={range,new Variant(true),new Variant(1),new Variant(3),
						                   new Variant(false),new Variant(true),new Variant(true),new Variant(1),
						                   new Variant(true),new Variant(true)};
			Dispatch.callN(TablesOfContents, "Add", _obj);
		}
	}

	/**
	 * 在当前位置插入目录占位标识及分页符，供insertTablseOfContent生成目录
	 */
	public String preInsertTablesOfContent(){
		
		// The marker goes through insert, so it replaces any active selection and the cursor then
		// moves down before the break is inserted. The method always returns "".
		insert(DEFAULT_TABLE_CONTENTS);
		insertPageChar();
	
		return "";
	}

	/**
	 * 在文档内容末尾追加指定的参数标识
	 * @param paramName
	 * @return
	 */
	public boolean insertParam(String paramName) {
		Dispatch range = getDocumentContent();
		
		// InsertAfter appends at the end of the whole document content, wherever the cursor is;
		// the method always returns true.
		Dispatch.call(range, "InsertAfter", paramName);

		return true;
	}

	/**
	 * 将指定的<searchText>替换成指定的替换文本
	 * @param searchText
	 * @param replaceText
	 */
	public void replace(String searchText,String replaceText) {
		replace(searchText,replaceText,true);
	}

	/**
	 * 将指定的<searchText>替换成指定的替换文本
	 * @param searchText
	 * @param replaceText
	 * @param isReplace：是否将文本从文档中删除
	 */
	public void replace(String searchText,String replaceText,boolean isReplace){
		goToBegin();
		// Only the first match from the document start is handled. With isReplace false,
		// moveLeft(1) collapses the selection to the start of the match, so replaceText is
		// inserted before the found text and the found text stays.
		if (find(searchText)) {
			if(!isReplace) moveLeft(1);
			Dispatch.put(selection, "Text", replaceText);
		}
	}


	/**
	 * 替换指定文本的所有内容
	 * @param searchText
	 * @param replaceText
	 */
	public void replaceAllText(String searchText,String replaceText) {
		// Starts at the document start. A replacement that contains searchText is not found again.
		goToBegin();
		// Each find continues forward from the cursor, so the loop stops when no match is left;
		// empty or null searchText ends it at once.
		while (find(searchText)) {
			Dispatch.put(selection, "Text", replaceText);

			//移过已替换的文本，继续查找下一处
			Dispatch.call(selection, "MoveRight");
		}
	}

	/**
	 * 替换文档中所有开始与结束参数标识之间的内容
	 * @param startParamName
	 * @param endParamName
	 * @param paramValue
	 */
	public boolean replaceAllBetweenParamText(String startParamName,String endParamName,String paramValue){

		try {
			// Each pass finds the next start/end pair after the cursor and overwrites only the
			// text between them, so both markers stay. Example: "{S}a{E} {S}b{E}" with paramValue
			// "x" becomes "{S}x{E} {S}x{E}". moveRight(1) moves the cursor past the end marker
			// before the next search.
			goToBegin();
			Dispatch range = getRangeObject(startParamName, endParamName,false);

			int i =1;
			while (range!=null) {
				replace(range,paramValue);
				moveRight(1);

				range = getRangeObject(startParamName, endParamName,false);
				i++;
			}
			
			return true;
		} catch (Exception e) {
			// Any COM failure is wrapped in FPException, with the original exception as its cause.
			throw new FPException("===替换内容失败===",e);
		}
	}

	/**
	 * 替换范围内replaceText内容
	 * @param range
	 * @param replaceText
	 * @return
	 */
	public boolean replace(Dispatch range,String replaceText){
		// Setting Text on the range replaces its content without moving the selection; the method
		// always returns true.
		Dispatch.put(range, "Text", replaceText);
		return true;

	}

	/**
	 * 粘贴指定参数之间
	 * @param startParamName
	 * @param endParamName
	 * @return
	 */
	public boolean replaceParamBetweenContent(String startParamName,//
	    String endParamName){
		try {
			// Content must already be on the clipboard, for example from one of the copy methods;
			// both markers are searched from the document start.
			Dispatch range = getRangeObject(startParamName, endParamName);
			
			paste(range);
			return true;

		} catch (Exception e) {
			// The original exception is added to the message as text only, not passed on as the
			// cause.
			throw new FPException("===粘贴范围内容失败==="+e);
		}
	}

	/**
	 * 在当前光标位置插入书签，插入后光标下移
	 * @param bookMarkText
	 */
	@Deprecated
	public void insertBookMark(String bookMarkText){
		// The bookmark is added to the application's ActiveDocument rather than to the document
		// field, with the selection as its range.
		Dispatch activeDocument = objWord.getProperty("ActiveDocument").toDispatch();
		Dispatch bookMarks = Dispatch.call(activeDocument, "Bookmarks").toDispatch();
		Dispatch.call(bookMarks, "Add", bookMarkText, selection);
		Dispatch.call(selection, "MoveDown");
	}

	/**
	 * 在当前光标位置插入书签，光标不移动
	 * @param bookMarkText
	 */
	@Deprecated
	public void insertBookMarkNoD(String bookMarkText){
		Dispatch activeDocument = objWord.getProperty("ActiveDocument").toDispatch();
		Dispatch bookMarks = Dispatch.call(activeDocument, "Bookmarks").toDispatch();
		Dispatch.call(bookMarks, "Add", bookMarkText, selection);
	}

	/**
	 * 在当前光标位置插入超链接
	 * @param text：显示的文字
	 * @param subAddress
	 * @param addressValue
	 */
	public void insertHyperlink(String text,String subAddress,String addressValue){
		Dispatch Hyperlinks = Dispatch.get(selection, "Hyperlinks").toDispatch();
		Dispatch range = Dispatch.get(selection, "Range").toDispatch();
		// Arguments go positionally: the selection's range as the anchor, an empty second
		// argument, then subAddress, addressValue and text.
		Dispatch.invoke(Hyperlinks, "Add", 1,
		    new Object[]{range, new Variant(""), new Variant(subAddress), new Variant(addressValue),
		        new Variant(text)}, new int[1]).toDispatch();
	}

	/**
	 * 设置当前段落的对齐方式及行距，超出0~4范围时使用0
	 * @param align
	 * @param lineSpace
	 */
	public void setParaFormat(int align,int lineSpace){
		// Both values are checked the same way, and any out-of-range value becomes 0. Example:
		// setParaFormat(7, 2) sets alignment 0 and line-spacing rule 2.
		if(align < 0 || align > 4){
			align = 0;
		}
		if(lineSpace < 0 || lineSpace > 4){
			lineSpace = 0;
		}
		Dispatch alignment = Dispatch.get(selection, "ParagraphFormat").toDispatch();
		Dispatch.put(alignment, "Alignment", align);
		Dispatch.put(alignment, "LineSpacingRule", new Variant(lineSpace));
	}

	/**
	 * 恢复默认的段落格式
	 */
	public void clearParaFormat(){
		setParaFormat(0, 0);
	}

	/**
	 * 对当前选择区域设置字体格式
	 * @param font
	 */
	public void setFontStyle(Font font){
		// The Font helper writes its settings onto whatever the selection currently covers.
		font.setFontStyle(selection);
	}

	/**
	 * 复制整个文档的内容
	 * @return 文档不存在时返回false
	 */
	public boolean copy(){
		Dispatch docContent = getDocumentContent();
		if (docContent != null) {
			// Puts the whole document content on the clipboard.
			Dispatch.call(docContent, "Copy");
			return true;
		}
		return false;
	}

	/**
	 * 复制查找到的指定文本
	 * @param toCopyText
	 */
	public void copy(String toCopyText){
		goToBegin();
		// Only the first match from the document start is copied; on a miss, the clipboard is left
		// as it was.
		if (find(toCopyText)) {
			Dispatch textRange = Dispatch.get(selection, "Range").toDispatch();
			Dispatch.call(textRange, "Copy");
		}
	}

	public void copy(Dispatch range){
		Dispatch.call(range, "Copy");
	}

	/**
	 * 复制指定起止位置之间的内容
	 * @param beginPosi
	 * @param endPosi
	 */
	public void copy(int beginPosi,int endPosi){
		// Positions are character offsets, the same kind of value that getParamStartPosi and
		// getParamEndPosi return.
		Dispatch range = Dispatch.call(document, "Range",
		    beginPosi,endPosi).toDispatch();
		Dispatch.call(range, "Copy");
	}

	/**
	 * 复制指定段落的内容
	 * @param paragraphIndex 从1开始
	 */
	public void copy(int paragraphIndex){
		Dispatch paragraph = getParagraph(paragraphIndex);
		Dispatch range = Dispatch.get(paragraph, "Range").toDispatch();
		Dispatch.call(range, "Copy");
	}

	/**
	 * 在查找到的指定文本处粘贴
	 * @param pos：定位文本
	 * @param isReplace：是否替换定位文本，否则在其前面另起一行粘贴
	 */
	public void paste(String pos,boolean isReplace){
		// With isReplace false, moveLeft collapses the selection to the start of the match,
		// insertln adds a paragraph mark and moves down, and moveUp returns to the new empty line
		// above. The paste therefore lands on its own line before pos, and pos stays. With true,
		// the pasted content replaces the found text.
		goToBegin();
		if (find(pos)) {
			if(!isReplace){
				moveLeft(1);
				insertln();
				moveUp(1);
			}
			Dispatch textRange = Dispatch.get(selection, "Range").toDispatch();
			Dispatch.call(textRange, "Paste");
		}
	}

	/**
	 * 在指定范围内粘贴
	 * @param range
	 * @return 范围为空时返回false
	 */
	public boolean paste(Dispatch range){
		// A null range, such as getRangeObject returns when a marker is missing, is logged and
		// gives false.
		if (range != null) {
			Dispatch.call(range, "Paste");
			return true;
		}
		Log.error("Range没有找到！");
		return false;
	}

	/**
	 * 删除指定范围的内容
	 * @param range
	 */
	public void delete(Dispatch range){
		Dispatch.call(range, "Delete");
	}


	/**
	 * 将光标移至当前行结尾
	 *
	 */
	public void end(){
		// Each cursor method fetches Selection again if it is still null. end() and begin() pass
		// unit "5", while goToEnd and goToBegin pass "6".
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		
		Dispatch.call(selection, "EndKey", "5");
	}

	/**
	 * 将光标移至当前行开头
	 */
	public void begin(){

		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		
		Dispatch.call(selection, "HomeKey", "5");
	}

	/**
	 * 将光标移至文档结尾
	 */
	public void goToEnd(){
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		
		Dispatch.call(selection, "EndKey", "6");
	}

	/**
	 * 将光标移至文档开头
	 */
	public void goToBegin(){

		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}
		
		Dispatch.call(selection, "HomeKey", "6");
	}

	/**
	 * 光标上移指定行数
	 */
	public void moveUp(final int pos){
	
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}

		// Sends one MoveUp per step, so a pos of zero or less does nothing.
		for(int i =0;i<pos;i++){
			Dispatch.call(selection, "MoveUp");
		}
		
	}

	/**
	 * 光标下移指定行数
	 */
	public void moveDown(int pos){
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}

		for(int i =0;i<pos;i++){
			Dispatch.call(selection, "MoveDown");
		}
		
	}

	public void moveLeft(int pos){
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}

		for(int i =0;i<pos;i++){
			Dispatch.call(selection, "MoveLeft");
		}
	}

	public void moveRight(int pos){
		if (selection == null) {
			selection = Dispatch.get(objWord, "Selection").toDispatch();
		}

		for(int i =0;i<pos;i++){
			Dispatch.call(selection, "MoveRight");
		}
	}

	public void moveLeftLn(boolean isMoveUp){
		// moveLeft collapses the selection leftward, a paragraph mark is typed there, and the
		// cursor optionally goes to the line above.
		moveLeft(1);
		Dispatch.call(selection, "TypeParagraph");
		
		if(isMoveUp){
			moveUp(1);
		}		
	}

	public void save(){
		// Saves to the path the document already has; a current document is required.
		Dispatch.call(document, "Save");

	}

	/**
	 * 以另一文件名保存到指定路径
	 * @param fileName 文件的绝对路径
	 */
	public void saveAs(String fileName) {
		// Passes format code 0; saveAsHtml passes 10 through the same call.
		Dispatch.invoke(document, "SaveAs", 1, //
		    new Object[]{ fileName,
		        new Variant(0) },
		    new int[1]);
	}

	/**
	 * Save word file as an html file
	 * @param fileName
	 */
	public void saveAsHtml(String fileName){

		Dispatch.invoke(document,"SaveAs",1,
		    new Object[]{
		    fileName ,
		    new Variant(10)},
		    new int[0]);
		
		// close() ends the whole session, so this instance cannot edit further after saving as
		// HTML.
		close();
	}

	/**
	 * 对未保护的Word文档进行保护
	 * @param pwd
	 */
	public void protectedWord(String pwd){

		// ProtectionType is compared as a string: protection is applied only when it reads "-1",
		// and unProtectedWord removes it only when it reads "3", the same type that Protect passes
		// here.
		String protectionType = Dispatch.get(document, "ProtectionType").toString();

		if(protectionType.equals("-1")){
			Dispatch.call(document,          "Protect", 
			    new Variant(3),// Type
			    new Variant(true),//noReset
			    pwd               //Password
			    );
		}
	}

	public void unProtectedWord(String pwd){
		String protectionType = Dispatch.get(document, "ProtectionType").toString();

		if(protectionType.equals("3")){
			Dispatch.call(document,          "Unprotect",
			    pwd                 //Password
			    );
		}
	}

	
	/**
	 * 设置页眉
	 * @param cont
	 */
	public void setHeaderContent(String cont) {
		Dispatch activeWindow = Dispatch.get(document, "ActiveWindow")
		   .toDispatch();
		Dispatch view = Dispatch.get(activeWindow, "View").toDispatch();		
		// SeekView is set to 9 so that the selection's HeaderFooter can be reached, and set back
		// to 0 at the end; without that second switch, later selection edits would stay in that
		// view.
		Dispatch.put(view, "SeekView", new Variant(9));				
		Dispatch headerFooter = Dispatch.get(selection, "HeaderFooter").
		  toDispatch();
		Dispatch range = Dispatch.get(headerFooter, "Range").toDispatch();
		Dispatch.put(range, "Text", new Variant(cont));			
		Dispatch font = Dispatch.get(range, "Font").toDispatch();
		// Name, bold and size 9 are applied to the whole header range, not only to the new text.
		Dispatch.put(font, "Name", new Variant("楷体_GB2312"));
		Dispatch.put(font, "Bold", new Variant(true));
		Dispatch.put(font, "Size", 9);		
		Dispatch.put(view, "SeekView", new Variant(0));
	 }

	/**
	 * 设置水印效果
	 * @param waterMarkPath：水印文件路径
	 */
	public void setWaterMark(String waterMarkPath){
		// Uses the application's ActiveWindow instead of the document field, so the watermark goes
		// to whichever document Word has active. The picture is added to the header's shapes and
		// moved to Top 150 before the view is switched back.
		Dispatch activeWindow = objWord.getProperty("ActiveWindow")
	      .toDispatch();
		Dispatch activePan = Dispatch.get(activeWindow, "ActivePane")
	      .toDispatch();
		Dispatch view = Dispatch.get(activePan, "View").toDispatch();
		Dispatch.put(view, "SeekView", new Variant(9));	
		Dispatch headfooter = Dispatch.get(selection, "HeaderFooter")
	      .toDispatch();
		
		Dispatch shapes = Dispatch.get(headfooter, "Shapes").toDispatch();				
		Dispatch picture = Dispatch.call(shapes, "AddPicture", waterMarkPath)
	      .toDispatch();		
		Dispatch.call(picture, "Select");		
		Dispatch.put(picture, "Top", new Variant(150));
		Dispatch.put(view, "SeekView", new Variant(0));
	}
	
	/**
	 * 将文档发送给默认打印机
	 */
	public void print(){
		// Does nothing when no document is current.
		if (document != null) {
	      Dispatch.call(document, "PrintOut");
		}
	}

	public void close(){
		// The order matters: the document is closed first, with true passed to Close, then Word
		// quits, then this instance's map entry is removed. releaseCom is not part of this
		// sequence.
		closeDocument();
		closeWord();
		removeOpenFile();
	}
	
	private void removeOpenFile(){
		openFileMap.remove(fileName);
	}
	
	private void closeWord(){
		if (objWord != null) {
			// objWord is set to null, so a second close does not quit again; methods that use
			// objWord cannot be called afterwards.
			objWord.invoke("Quit", new Variant[0]);
			objWord = null;
		}
	}

	private void closeDocument(){
		if (document != null) {
			Dispatch.call(document, "Close",  //
			    new Variant(true));
			
			// Set to null so that a second close skips the Close call.
			document = null;
		}

	}

	private void initCom() {
		// Sets up a single-threaded apartment for the calling thread; releaseCom releases COM for
		// the thread that calls it, so both belong on the same thread.
		ComThread.InitSTA();
	}

	public void releaseCom(){
		ComThread.Release();
	}


	public Dispatch getSelection() {
		return selection;
	}

	public void setSelection(Dispatch selection) {
		// Replaces the cursor that every editing method and the helpers read.
		this.selection = selection;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		// After close, objWord is null, so only the field changes.
		if (objWord != null) {
			objWord.setProperty("Visible", new Variant(visible));
		}
	}

	public ActiveXComponent getObjWord() {
		return objWord;
	}

	public Dispatch getDocument() {
		return document;
	}

	public Dispatch getAlignment(){
		// The same ParagraphFormat object that setParaFormat writes alignment and spacing to.
		Dispatch alignment = Dispatch.get(selection, "ParagraphFormat")
	      .toDispatch();
		return alignment;
	}
	
	private String getFileName() {
  	return fileName;
  }

	private void setFileName(String fileName) {
  	this.fileName = fileName;
  }

	private void testPaste(){

  	// Copies every sheet of a workbook, using sheet indexes from 1 to sheetCount, and pastes each
  	// one before the "@priceTable" marker. Because isReplace is false, the marker stays, so the
  	// sheets end up in sheet order above it. Both applications are closed in finally.
  	JacobExcel excel = new JacobExcel();
  	try {
    	open("f:\\JCOM打印.doc");
    	
    	insert("hello word");
    	excel.openExcel("f:\\网省公司评价明细表.xls",false);
    	
    	int sheetCount = excel.getSheetCount();
    	Dispatch sheet = null;
    	for(int i=1;i<=sheetCount;i++){

      	sheet = excel.getSheetByIndex(i);
      	excel.copySheetContent(sheet);
      	paste("@priceTable",false);
    	}

    	save();
  	} catch (Exception e) {
    	e.printStackTrace();
  	}finally{
    	close();
    	excel.closeExcel(false);
  	}
  }

	/**
	 * 测试新加文档内容
	 *
	 */
	private void testAddDoc(String fileName){
		try {
			// Builds a new document with heading styles, list templates and paragraph settings
			// through the Paragraph and Font helpers, reads the Author property, sets a header
			// through HeadFoot and saves to fileName; close runs even when a step fails.
			createNewDocument();
			
			Paragraph _paragraph = Paragraph.newInstance(objWord);
			
			Dispatch curSelection = Dispatch.get(objWord, "Selection").toDispatch();
			_paragraph.setCurrentSelection(curSelection);
			_paragraph.setStyle("标题 1");
			Font font = new Font();
			font.setdefaultStyle(curSelection);
			_paragraph.setListFormatTempalte(3, 3, 1);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			font.setdefaultStyle(curSelection);
			
			insert("第一章");
			insertln();
			
			_paragraph.setStyle("标题 2");
			_paragraph.setListFormatTempalte(3, 3, 1);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			
			insert("第一章第一节");
			insertln();
			
			
			_paragraph.setCurrentSelection(selection);
			_paragraph.setStyle("标题 1");
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			font = new Font();
			font.setdefaultStyle(selection);
			insert("第二章");
			insertln();
			
			insert("李明通过Jacob生成的文件！");
			insertln();
			
			_paragraph.setListFormatTempalte(3, 3, 2);
			_paragraph.setStyle("标题 1");
			
			font.setdefaultStyle(selection);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			insert("第三章");
			insertln();
			
			_paragraph.setStyle("标题 2");
			font.setdefaultStyle(selection);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			
			_paragraph.setListFormatTempalte(3, 3, 1);
			insert("第一节");
			insertln();
			
			_paragraph.setStyle("标题 2");
			_paragraph.setListFormatTempalte(3, 3, 1);
			_paragraph.setParagraphsProperties(3,1,1,1,0);
			font.setdefaultStyle(selection);
			insert("第二节");
			
			String author = this.getBuiltInProperty("Author");
			System.out.println("Author:"+author);
			
			HeadFoot headFoot = HeadFoot.newInstance(objWord);
			headFoot.setHeader("这是页眉内容", "1");
			
			this.saveAs(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
		  close();
	}
	}

	private void testAddDocStyleAndNo(String fileName){
		try {
			// For each chapter heading, the code records the selection end after inserting the
			// text and moves to the line start with begin(). It then selects the range from there
			// to the recorded end so the font applies to the heading text, and end() returns the
			// cursor to the line end.
			createNewDocument();
			
			Paragraph _paragraph = Paragraph.newInstance(objWord);
			//标题
			insertTitle("某某工程");
			_paragraph.setParagraphsProperties(1,1,0.01,1,0);
			insertln();
			
			GalleryStyle _galleryStyle = GalleryStyle.newInstance(objWord);
			_galleryStyle.setTitleStyle("标题 1");
			Font font  = new Font();
			font.setdefaultStyle(selection);
			_galleryStyle.applyListFormatTempalte(3, 3);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			font.setFontStyle(selection);

			insert("第一章");
			
			Dispatch range = Dispatch.get(selection, "Range").toDispatch();
			int posi1=Dispatch.get(range,"End").getInt();
			System.out.println("=========posi1 end:"+posi1);
			this.begin();
			range = Dispatch.get(selection, "Range").toDispatch();
			int posi2=Dispatch.get(range,"End").getInt();
			System.out.println("=========posi1 begin:"+posi2);

	
			// Document.Range builds the span from the line start (posi2) to the end after the
			// insert (posi1); after Select, the application's Selection covers it and is fetched
			// anew.
			Dispatch curRange = Dispatch.call(document, "Range",new Variant(posi2),new Variant(posi1)).toDispatch();
			Dispatch.call(curRange, "Select");
			Dispatch curSelection2 = Dispatch.get(objWord, "Selection").toDispatch();
			System.out.println("====select text:"+Dispatch.get(curSelection2, "Text"));
			font.setFontStyle(curSelection2);
			
			this.end();
			
			insertln();
			_galleryStyle.setTitleStyle("标题 2");
			_galleryStyle.applyListFormatTempalte(3, 3);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			font.setFontStyle(selection);
			insert("第一章第一节");
			insertln();
			
			_galleryStyle.setTitleStyle("标题 1");
			_galleryStyle.applyListFormatTempalte(3, 3);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			font = new Font();
			font.setdefaultStyle(selection);
			insert("第二章");
			
			range = Dispatch.get(selection, "Range").toDispatch();
			posi1=Dispatch.get(range,"End").getInt();
			System.out.println("=========posi1 end:"+posi1);
			this.begin();
			range = Dispatch.get(selection, "Range").toDispatch();
			posi2=Dispatch.get(range,"End").getInt();
			System.out.println("=========posi1 begin:"+posi2);

	
			curRange = Dispatch.call(document, "Range",new Variant(posi2),new Variant(posi1)).toDispatch();
			Dispatch.call(curRange, "Select");
			curSelection2 = Dispatch.get(objWord, "Selection").toDispatch();
			System.out.println("====select text:"+Dispatch.get(curSelection2, "Text"));
			font.setFontStyle(curSelection2);
			
			this.end();
			
			insertln();
			insert("李明通过Jacob生成的文件！");
			insertln();
			
			_galleryStyle.setTitleStyle("标题 1");
			_galleryStyle.applyListFormatTempalte(3, 3);
			font.setdefaultStyle(selection);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			insert("第三章");
			
			range = Dispatch.get(selection, "Range").toDispatch();
			posi1=Dispatch.get(range,"End").getInt();
			System.out.println("=========posi1 end:"+posi1);
			this.begin();
			range = Dispatch.get(selection, "Range").toDispatch();
			posi2=Dispatch.get(range,"End").getInt();
			System.out.println("=========posi1 begin:"+posi2);

	
			curRange = Dispatch.call(document, "Range",new Variant(posi2),new Variant(posi1)).toDispatch();
			Dispatch.call(curRange, "Select");
			curSelection2 = Dispatch.get(objWord, "Selection").toDispatch();
			System.out.println("====select text:"+Dispatch.get(curSelection2, "Text"));
			font.setFontStyle(curSelection2);
			
			this.end();
			
			insertln();
			_galleryStyle.setTitleStyle("标题 2");
			_galleryStyle.applyListFormatTempalte(3, 3);
			font.setdefaultStyle(selection);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			insert("第一节");
			insertln();
			
			_galleryStyle.setTitleStyle("标题 3");
			_galleryStyle.applyListFormatTempalte(3, 3);
			font.setdefaultStyle(selection);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			insert("第一节第一小节");
			
			insertln();
			_galleryStyle.setTitleStyle("标题 2");
			_galleryStyle.applyListFormatTempalte(3, 3);
			font.setdefaultStyle(selection);
			_paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			insert("第二节");
			
			String author = this.getBuiltInProperty("Author");
			System.out.println("Author:"+author);
			
			this.saveAs(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
		  close();
		}
	}
	
	public void testFind(String fileName) {
		try {
			this.open(fileName);
			
			// Opens the file, prints the shape count, reads the width of shape 2 through the Shape
			// helper, then closes.
			Shape shape = Shape.newInstance(objWord);
			System.out.println(shape.getShapeCount());
			Dispatch theShape = shape.getWordShape(2);
			
			System.out.println("Width:"+Dispatch.get(theShape, "Width").getFloat());
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			this.close();
		}
	}
	
	public void testAddWater(String fileName,String waterFile){
		try {
			this.open(fileName);
			// Adds the watermark picture to the header of the opened file; close in finally saves
			// the change and quits Word.
			this.setWaterMark(waterFile);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			this.close();
		}
	}
		
	public static void main(String[] args) {
		// Constructing the instance starts Word; the watermark routine then opens, edits and
		// closes the document.
		JacobWord test = new JacobWord();
		test.testAddWater("f:\\OtherWord.doc","F:\\PP\\100_2763.JPG");
		System.out.println("====Test End===========");

	}
}
