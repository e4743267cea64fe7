/*
 * Builds report documents through a JacobWord wrapper. A helper comes from one of the
 * createInstance factories, which either opens an existing file or creates a new document, and
 * every later call works on that single doc field until close releases it. Content arrives in
 * three ways: placeholder parameters are replaced with text, excel sheets or whole other documents
 * are copied and pasted at a placeholder, between two placeholders or at the end, and tables are
 * built from an XML description parsed with dom4j. Most public methods throw FPException when doc
 * is null and wrap any failure in FPException. They return true instead of false, except where a
 * JacobWord boolean is passed back. A JacobExcel instance is created lazily on the first excel
 * paste, reused across calls, and closed together with the document.
 */
package com.ixsarix.common.report.word;

import com.ixsarix.common.exception.FPException;
import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.common.report.excel.jacob.JacobExcel;
import com.ixsarix.common.report.word.common.WordUtil;
import com.ixsarix.common.report.word.helper.Font;
import com.ixsarix.common.report.word.helper.GalleryStyle;
import com.ixsarix.common.report.word.helper.Paragraph;
import com.ixsarix.common.report.word.helper.Table;
import com.jacob.com.Dispatch;

import java.io.File;
import java.util.List;

import org.dom4j.Element;

/**
 * word操作辅助类
 * 主要用于自动生成word文档，提供功能：
 * 1、提供替换关键字以参数的内容。 eq:${companyName}
 * 2、插入标题。
 * 3、插入段落文字。
 * 4、自动生成表格，并设置列宽。
 * 5、快速插入excel和word内容。
 * 6、自定义标题。
 *
 */
public class WordHelper{
	/**
	 * The open document every operation works on; it is null when the file given to createInstance
	 * did not exist or failed to open, and again after close.
	 */
	private JacobWord				doc;
	
	/**
	 * Created lazily by the first excel paste or insert and kept between calls, so later calls
	 * reuse the same instance; close shuts it with closeExcel(false) and drops the reference.
	 */
	private JacobExcel excel = null;
	
	/**
	 * Shared parser used by createTable and putTableValue to read the XML table description and
	 * its Row and Col elements.
	 */
	private static XmlFileManager xmlManager = FileFactory.getXmlFileManager();
	
	/**
	 * Separator for the titles attribute, so "Name,Age" gives two header cells.
	 */
	private static final String	TITLE_SPLIT_CHAR				= ",";
	//合并行分割符
	private static final String   MERGE_ROW_GROUP_SPLIT_CHAR = ";";
	//合并列分割符
	private static final String   MERGE_ROW_SPLIT_CHAR = ",";
	//宽度分割符
	private static final String   COLUMN_WIDTH_SPLIT_CHAR = ",";
	//默认表格行高
	private static final int 	TABLE_DEFAULT_ROW_HEIGHT = 18;
	//锁
	private static final Object 	LOCK = new Object();
	
	/**
	 * When true, insertStyleText also applies list format template (3, 2) after setting the
	 * heading style; it stays on for every later styled insert until setAutoStyle(false).
	 */
	private boolean autoStyle = false;
	
	/**
	 * Read by insertStyleText(String,int) to choose between passing a new default Font and passing
	 * null.
	 */
	private boolean useDefaultFont = true;
	/**
	 * 表格的居中模式
	 */
	private static final int 	TABLE_ALIGN_CENTER = 1;
	
	/**
	 * 表格右浮动模式
	 */
	private static final int	TABLE_ALIGN_RIGHT = 2;
	
	/**
	 * 表格左浮动模式
	 */
	private static final int TABLE_ALIGN_LEFT = 3;

	/**
	 * 根据指定word路径打开
	 * @param wordFileName
	 * @return
	 */
	public static WordHelper createInstance(String wordFileName){
		// Creation is serialised on LOCK, the same monitor insertWordContent holds while it opens
		// a second document, copies and pastes.
		synchronized(LOCK){
			WordHelper word = new WordHelper();
			File file = new File(wordFileName);
			// A missing file is not an error here: the helper is returned with a null doc, so the
			// first content call throws FPException instead.
			if(file.exists()){
				JacobWord doc = new JacobWord();
				String success = doc.open(wordFileName);
				// JacobWord.open signals success with an empty string and otherwise returns a
				// message; on failure the wrapper is dropped and the helper again has no document.
				if("".equals(success)){
					word.setDoc(doc);
				}else{
					doc = null;
				}
			}
			return word;
		}
	}
	
	/**
	 * 默认创建word
	 * 并打开该word。
	 * @return WordHelper对象
	 */
	public static WordHelper createInstance(){
		// Unlike the path overload, this one does not take LOCK and always attaches a freshly
		// created document.
		WordHelper word = new WordHelper();
		JacobWord doc = new JacobWord();
		doc.createNewDocument();
		word.setDoc(doc);
		return word;
	}
	
	/**
	 * 关闭word辅助类，并释放相应的空间。
	 */
	public void close(){
		// Nulling both references makes a second close do nothing; afterwards every method that
		// checks doc throws FPException.
		if(doc != null){
			doc.close();
			doc = null;
			
		}
		
		if(excel != null){
			excel.closeExcel(false);
			excel = null;
		}
	}
	
	
	/**
	 * 保存当前word文档
	 */
	public void saveWord(){
		// Without a document the save is skipped silently rather than failing, and saveWordAs
		// behaves the same way.
		if(doc != null){
			doc.save();
		}
	}
	
	/**
	 * 另存为word。
	 * 
	 * @param fileName
	 *            新文件名
	 */
	public void saveWordAs(String fileName){
		if(doc != null){
			doc.saveAs(fileName);
		}
	}
	
	/**
	 * 设置自动生成word时，文字样式是否自动采用最优自动样式（比较公文自动样式比较有用，其他自动格式，使用需自己测试）。
	 * 开关：false：关(默认) true：开（插入一个样式标题完毕后再插入段落，或者插入公文样式后，希望将样式改回段落时,再调用此方法关闭，否则所有段落都为公文样式。） 
	 * @param autoStyle
	 */
	public void setAutoStyle(boolean autoStyle){
		this.autoStyle = autoStyle;
	}
	
	/**
	 * 设置插入样式文字时是否使用默认字体样式。
	 */
	private void setUseDefaultFont(boolean state){
		this.useDefaultFont = state;
	}
	
	/**
	 * @param excelFileName
	 *            excel模板
	 * @param paramName
	 *            替换word里的参数名
	 * @return true:成功,false:失败
	 */
	public boolean pasteExcelContent(String excelFileName, String paramName){
		// Delegates with isReplace false, which in turn pastes every sheet from 1 to the last.
		return pasteExcelContent(excelFileName, paramName, false);
	}
	
	/**
	 * @param excelFileName
	 *            excel模板
	 * @param paramName
	 *            替换word里的参数名
	 * @param isReplace
	 *            是否继续保留Excel的文本格式
	 * @return true:成功,false:失败
	 */
	public boolean pasteExcelContent(String excelFileName, String paramName, boolean isReplace){
		// Sheet range 1 to -1, where -1 means up to the workbook's sheet count.
		return pasteExcelContent(excelFileName, paramName, 1, -1, isReplace);
	}
	
	/**
	 * @param excelFileName
	 *            excel模板
	 * @param sheetStartIndex
	 *            excel起始sheet
	 * @param sheetEndIndex
	 *            excel结束sheet
	 * @param paramName
	 *            替换word里的参数名
	 * @param isReplace
	 *            是否继续保留Excel的文本格式
	 * 
	 * @return true:成功,false:失败
	 */
	public boolean pasteExcelContent(String excelFileName, String paramName, int sheetStartIndex, int sheetEndIndex, boolean isReplace){
		// The document check comes before the excel instance is created, so a helper without a
		// document never starts excel.
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		if(excel == null){
			excel = new JacobExcel();
		}
		try{
			//打开excel文件
			excel.openExcel(excelFileName,false);
			
			// -1 marks all sheets: for a workbook with three sheets, the range (1, -1) visits
			// sheets 1, 2 and 3. Indexes are 1-based and both ends are inclusive.
			int sheetCount = sheetEndIndex;
			if(sheetCount == -1){
				sheetCount = excel.getSheetCount();
			}
			Dispatch sheet = null;
			String A1Value = "";
			
			for(int i=sheetStartIndex;i<=sheetCount;i++){
				sheet = excel.getSheetByIndex(i);
				A1Value = excel.getValue("A1", sheet);
				// A sheet counts as empty, and is skipped, when its A1 value is null, blank or the
				// text "null"; content elsewhere on such a sheet is not copied.
				if(!(A1Value==null||"".equals(A1Value.trim())||"null".equals(A1Value.trim()))){
					excel.copySheetContent(sheet);
					// Each non-empty sheet goes through copySheetContent followed by a paste at
					// the same paramName, so several sheets are all pasted at that one
					// placeholder.
					doc.paste(paramName,isReplace);
				}
				
			}
		}catch (Exception e){
			// Any failure, including an unreadable workbook, is rethrown as FPException, so a
			// normal return is always true.
			throw new FPException(e);
		}
		return true;
	}

	/**
	 * 指定excel表格，插入到word中，替换两个参数之间的内容。默认sheet从第1个开始到最后一个结束。
	 * @param excelFileName excel表格路径
	 * @param startParamName 参数1
	 * @param endParamName 参数2
	 * @return 是否插入成功，true：成功，false：失败。
	 */
	public boolean pasteExcelContent(String excelFileName, String startParamName, String endParamName){
		// Default sheet range 1 to -1, meaning every sheet.
		return pasteExcelContent(excelFileName, startParamName, endParamName, 1, -1);
	}
	
	/**
	 * 指定excel表格，插入到word中，替换两个参数之间的内容。
	 * @param excelFileName excel表格路径
	 * @param startParamName 参数1
	 * @param endParamName 参数2
	 * @param sheetStartIndex 开始sheet
	 * @param sheetEndIndex 结束sheet
	 * @return 是否插入成功，true：成功，false：失败。
	 */
	public boolean pasteExcelContent(String excelFileName, String startParamName, String endParamName, int sheetStartIndex, int sheetEndIndex){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		try{
			//获取范围内容
			Dispatch range = doc.getRangeObject(startParamName, endParamName);
			//获取范围内文本
			String rangeText = Dispatch.get(range, "Text").toString();
			
			// The text between the two placeholders is deleted only when it is not blank. The
			// sheets are then pasted at endParamName with isReplace false, so the end placeholder
			// marks the insertion point.
			if(!(rangeText==null||"".equals(rangeText.trim()))){
				doc.delete(range);
			}
			
			return pasteExcelContent(excelFileName, endParamName, sheetStartIndex, sheetEndIndex, false);
		}catch (Exception e){
			e.printStackTrace();
			throw new FPException(e);
		}
	}
	
	/**
	 * 插入excel中第sheetIndex个表格到word中，指定替换参数名paramName。
	 * 
	 * @param excelFileName  excel表格路径
	 * @param paramName      参数名
	 * @param isReplace      是否继续保留excel中的文件样式
	 * @param sheetIndex     插入excel中的第几个表格
	 * @return   true：插入成功，false：插入失败。
	 */
	@Deprecated
	public boolean pasteExcelContent(String excelFileName, String paramName, boolean isReplace, int sheetIndex){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		if(excel == null){
			excel = new JacobExcel();
		}
		
		try{
			// Only the single sheet at sheetIndex is copied, without the A1 emptiness check that
			// the range overloads apply.
			excel.openExcel(excelFileName,false);
			Dispatch sheet = excel.getSheetByIndex(sheetIndex);
			excel.copySheetContent(sheet);
			doc.paste(paramName, isReplace);
		}catch (Exception e){
			throw new FPException(e);
		}
		return true;
	}
	
	/**
	 * 插入excel中第sheetIndex个表格到word中，指定替换参数名paramName或者range范围内。<br>
	 * 
	 * @param excelFileName
	 *            excel表格路径
	 * @param paramName
	 *            参数名
	 * @param isReplace
	 *            是否继续保留excel中的文件样式
	 * @param sheetIndex
	 *            插入excel中的第几个表格
	 * @param range
	 *            复制到哪个范围
	 * @return true：插入成功，false：插入失败。
	 */
	public boolean pasteExcelContent(String excelFileName, String paramName, boolean isReplace, int sheetIndex, Dispatch range){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		if(excel == null){
			excel = new JacobExcel();
		}
		
		try{
			excel.openExcel(excelFileName,false);
			Dispatch sheet = excel.getSheetByIndex(sheetIndex);
			excel.copySheetContent(sheet);
			// A supplied range takes priority; paramName and isReplace are used only when range is
			// null.
			if(range != null){
				doc.paste(range);
			}else{
				doc.paste(paramName, isReplace);
			}
			
		}catch (Exception e){
			throw new FPException(e);
		}
		return true;
	}
	
	/**
	 * 指定索引的表格，替换两个参数名之间的内容。
	 * 
	 * @param excelFileName   excel路径
	 * @param startParamName  参数名1
	 * @param endParamName    参数名2
	 * @param sheetIndex      表格索引
	 * @return  true：插入成功，false：插入失败。
	 */
	public boolean pasteExcelContent(String excelFileName, String startParamName, String endParamName, int sheetIndex){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		try{
			// The range between the two placeholders goes to the range overload; endParamName
			// there is only used if getRangeObject returns null.
			Dispatch range = doc.getRangeObject(startParamName, endParamName);
			return pasteExcelContent(excelFileName, endParamName, false, sheetIndex, range);
		}catch (Exception e){
			throw new FPException(e);
		}
	}
	
	
	/**
	 * 插入excel的所有表格到word的尾部。<br>
	 * @param excelFileName   excel表格路径
	 * @return  true：成功，false：失败
	 */
	public boolean insertExcelContent(String excelFileName){
		// Sheets 1 to -1, that is every sheet, appended at the end of the document.
		return insertExcelContent(excelFileName, 1, -1);
	}
	
	/**
	 * 插入excel的多个表格到word的尾部。<br>
	 * @param excelFileName   excel路径名
	 * @param sheetStartIndex  从index表格开始
	 * @param sheetEndIndex    到index表格结束
	 * @return  true：成功，false：失败
	 */
	public boolean insertExcelContent(String excelFileName, int sheetStartIndex, int sheetEndIndex){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		if(excel == null){
			excel = new JacobExcel();
		}
		
		try{
			excel.openExcel(excelFileName, false);
			int sheetCount = sheetEndIndex;
			if(sheetCount == -1){
				sheetCount = excel.getSheetCount();
			}
			Dispatch sheet = null;
			String A1Value = "";
			for(int i=sheetStartIndex;i<=sheetCount;i++){
				
				// The cursor moves to the end before each sheet and the target range is taken
				// fresh from the current selection, so each pasted sheet follows the content
				// already there.
				doc.goToEnd();
				Dispatch selection = doc.getSelection(); 
				Dispatch range = Dispatch.get(selection, "Range").toDispatch();

				sheet = excel.getSheetByIndex(i);
				A1Value = excel.getValue("A1", sheet);
				// Same emptiness rule as pasteExcelContent: a null, blank or "null" A1 cell skips
				// the sheet.
				if(!(A1Value==null||"".equals(A1Value.trim())||"null".equals(A1Value.trim()))){
					excel.copySheetContent(sheet);
					doc.paste(range);
				}
			}
		}catch (Exception e){
			throw new FPException(e.getMessage(),e);
		}
		return true;
	}
	
	
	/**
	 * 在当前参数paramName下，添加其他word文件。
	 * @param otherWordFileName
	 * @param parameName
	 * @param isReplace 是否保留原有格式
	 * @return true:成功，false:失败
	 */
	public boolean pasteWordContent(String otherWordFileName, String parameName, boolean isReplace){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		JacobWord otherDoc = null;
		try{
			otherDoc = new JacobWord();
			// The source is opened in its own JacobWord; a non-empty open message becomes the
			// FPException text.
			String openMessage = otherDoc.open(otherWordFileName);
			if(!"".equals(openMessage)){
				throw new FPException(openMessage);
			}
			// The whole source is copied, then pasted at the placeholder in this document with the
			// given isReplace.
			otherDoc.copy();
			doc.paste(parameName, isReplace);
		}catch (Exception e){
			throw new FPException(e);
		}finally {
			// The source document is closed whether or not the paste worked; the target stays
			// open.
			otherDoc.close();
		}
		
		return true;
	}
	
	/**
	 * 在参数范围内曾加其他word文件。
	 * @param otherWordFileName
	 * @param startParamName
	 * @param endParamName
	 * @return true:成功，false:失败
	 */
	public boolean pasteWordContent(String otherWordFileName, String startParamName, String endParamName){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		JacobWord otherDoc = null;
		try{
			otherDoc = new JacobWord();
			String openMessage = otherDoc.open(otherWordFileName);
			if(!"".equals(openMessage)){
				throw new FPException(openMessage);
			}
			otherDoc.copy();
			
			// The range is resolved after the source has been copied, and the paste then goes into
			// the span between the two placeholders.
			Dispatch range = doc.getRangeObject(startParamName,endParamName);
			doc.paste(range);
		}catch (Exception e){
			throw new FPException(e);
		}finally {
			otherDoc.close();
		}
		
		return true;
	}
	
	/**
	 * 在文件的末尾插入其他Word文件。
	 * @param otherWordFileName
	 * @return
	 */
	public boolean insertWordContent(String otherWordFileName){
		// Holding LOCK across open, copy and paste means these steps cannot run while another
		// thread is inside this block or inside createInstance(String).
		synchronized(LOCK){
			if(doc == null){
				throw new FPException("Word文件不存在或文件已被打开！");
			}
			JacobWord otherDoc = null;
			try{
				// The target cursor moves to its end before the source opens, and the paste range
				// is read from the target's selection after the copy.
				doc.goToEnd();
				
				otherDoc = new JacobWord();
				String openMessage = otherDoc.open(otherWordFileName);
				if(!"".equals(openMessage)){
					throw new FPException(openMessage);
				}
				otherDoc.copy();
				
				Dispatch selection = doc.getSelection(); 
				Dispatch range = Dispatch.get(selection, "Range").toDispatch();

				doc.paste(range);
			}catch (Exception e){
				System.out.println("==============exception=========");
				e.printStackTrace();
				throw new FPException(e.getMessage(),e);
			}finally {
				otherDoc.close();
			}
		}
		return true;
		
	}
	
	/**
	 * 替换word指定参数（保持参数的样式）。<br>
	 * @param paramName   参数名
	 * @param paramValue  参数值
	 * @return  true:成功,false:失败
	 */
	public boolean replaceParam(String paramName, String paramValue){
		// Delegates with isReplace true.
		return replaceParam(paramName, paramValue, true);
	}
	
	/**
	 * 替换word指定参数（不保持参数的样式）<br>
	 * @param paramName   参数名
	 * @param paramValue  参数值
	 * @return  true:成功,false:失败
	 */
	public boolean replaceParam(String paramName, String paramValue, boolean isReplace){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		try{
			doc.replace(paramName, paramValue,isReplace);
			//将word切换到开始，避免出错。
			doc.goToBegin();
		}catch (Exception e){
			throw new FPException(e);
		}
		
		
		return true;
	} 
	
	/**
	 * 通过参数名指定范围的参数替换。<br>
	 * @param startParamName    开始参数
	 * @param endParamName     结束参数
	 * @param paramValue      参数值
	 * @return true:成功,false:失败
	 */
	public boolean replaceParam(String startParamName, String endParamName, String paramValue){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		try{
			// JacobWord's own result is returned, so this overload can return false.
			Dispatch range = doc.getRangeObject(startParamName, endParamName);
			return doc.replace(range,paramValue);
		}catch (Exception e){
			throw new FPException(e);
		}
		
	}
	
	
	/**
	 * 相同的参数全部替换。<br>
	 * @param paramName   参数名
	 * @param paramValue  参数值
	 * @return  true:成功,false:失败
	 */
	public boolean replaceAllParam(String paramName, String paramValue){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		try{
			doc.goToBegin();
			doc.replaceAllText(paramName, paramValue);
		}catch (Exception e){
			throw new FPException(e);
		}
		
		return true;
	}
	
	/**
	 * 替换两个参数之间的全部内容。<br>
	 * @param startParamName   开始参数
	 * @param endParamName     结束参数
	 * @param paramValue  参数值
	 * @return  true:成功,false:失败
	 */
	public boolean replaceAllParam(String startParamName, String endParamName, String paramValue){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		try{
			
			// The result comes straight from replaceAllBetweenParamText, so false can be returned
			// here.
			return doc.replaceAllBetweenParamText(startParamName, endParamName,paramValue);
		}catch (Exception e){
			throw new FPException(e);
		}
		
	}
	
	/**
	 * 设置插入内容的字体样式，在插入内容之前设置，否则会引起文字格式的相互影响。<b>建议插入样式文字时，最后使用此方法，功能稳定。只样式文字时，除外</b>
	 * @param text   要插入的内容
	 * @param font   内容样式
	 * @return   true：成功，false：失败。
	 */
	public boolean insertText(String text,Font font){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		try{
			// Text is always appended at the end. The font is applied to the selection before the
			// insert so that it governs the new text.
			doc.goToEnd();
			Dispatch selection = doc.getSelection(); 
			
			// With a null font the text takes whatever formatting the selection already carries.
			if(font != null){
				font.setFontStyle(selection);
			}
			doc.insert(text);
			
			return true;
		}catch (Exception e){
			throw new FPException("插入内容出现异常！",e);
		}
	}
	
	/**
	 * 插入标题
	 * @param text   要插入的内容
	 * @param font   内容样式
	 * @return   true：成功，false：失败。
	 */
	public boolean insertTitleText(String text,Font font){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		try{
			doc.goToEnd();
			Dispatch selection = doc.getSelection(); 
			
			// The Paragraph is bound to the same word application object, and its properties are
			// set before the text is inserted.
			Paragraph paragraph = Paragraph.newInstance(doc.getObjWord());
			
			if(font != null){
				font.setFontStyle(selection);
			}
			
			// The arguments (1, 1, 0.01, 0.5, 0) differ from insertStyleText, which passes 3 and
			// 0.01 in the first and fourth positions.
			paragraph.setParagraphsProperties(1,1,0.01,0.5,0);
			
			doc.insert(text);
			// A line break after the title, so the next insert starts on a new paragraph.
			doc.insertln();
			
			return true;
		}catch (Exception e){
			throw new FPException(e);
		}
	}

	
	 
	/**
	 * 插入样式文字 
	 * @param text 要写入的内容
	 * @param level 阶数（标题样式）
	 * @return   true：成功，false：失败。
	 */
	public boolean insertStyleText(String text, int level){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		try{
			doc.goToEnd();
			
			// useDefaultFont decides between a new Font and null; with null, the three-argument
			// overload skips both of its font steps.
			Font font = null; 
			if(useDefaultFont){
				font = new Font(); 
			}
			return insertStyleText(text, level, font);
		}catch (Exception e){
			throw new FPException(e);
		}
		
	}
	
	/**
	 * 插入样式文字  带样式。
	 * @param text 要写入的内容
	 * @param level 阶数（标题样式）
	 * @param font 插入文字样式
	 * @return   true：成功，false：失败。
	 */
	public boolean insertStyleText(String text, int level, Font font){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		try{
			doc.goToEnd();
			Dispatch selection = doc.getSelection(); 
			
			GalleryStyle galleryStyle = GalleryStyle.newInstance(doc.getObjWord());
			
			Paragraph paragraph = Paragraph.newInstance(doc.getObjWord());
			
			// The level is mapped through WordUtil.changeStyleLevel before being applied as the
			// heading style.
			galleryStyle.setTitleStyle(WordUtil.changeStyleLevel(level));
			
			if(font != null){
				font.setFontStyle(selection);
			}
			
			// The list template is applied only while autoStyle is on, so once enabled it affects
			// every later styled insert until it is switched off.
			if(autoStyle){
				galleryStyle.applyListFormatTempalte(3, 2);
			}
			
			paragraph.setParagraphsProperties(3,1,0.01,0.01,0);
			
			doc.insert(text);
			
			// The font is applied twice: once to the selection before the insert, and once through
			// WordUtil.settingTextStyle afterwards.
			if(font != null){
				WordUtil.settingTextStyle(doc,font);
			}
			
			doc.insertln();
			
			return true;
		}catch (Exception e){
			throw new FPException(e);
		}
	}
	
	
	
	/**
	 * 按指定对齐方式插入文字
	 * @param text 要插入的内容
	 * @param font 字体风格
	 * @param alignment 对齐方式
	 * @return 是否加入成功。
	 */
	public boolean insertStyleTextAlignment(String text,Font font, int alignment){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		try{
			doc.goToEnd();
			Dispatch selection = doc.getSelection(); 
			
			Paragraph paragraph = Paragraph.newInstance(doc.getObjWord());
			
			if(font != null){
				font.setFontStyle(selection);
			}
			
			//设置段落距离（段落间）
			paragraph.setParagraphsProperties(alignment,1,0.01,0.01,0);
			
			// Unlike insertStyleText, no line break follows the text, so the next insert continues
			// in the same paragraph.
			doc.insert(text);
			
			return true;
		}catch (Exception e){
			throw new FPException(e);
		}
	}
	
	
	
	/**
	 * 插入分页符
	 * @return 空字符串
	 */
	public String insertPageChar(){
		try{
			// There is no doc check here; with no document the resulting exception is caught and
			// rethrown as FPException.
			doc.goToEnd();
			doc.insertPageChar();
		}catch (Exception e){
			throw new FPException(e);
		}
		// Always returns an empty string; failures surface only as FPException.
		return "";
	}
	
	/**
	 * 预插入目录，使用插入目录（insertTablseOfContent）之前需先此方法开始。
	 * 提交插入目录的时候，需要调用submitTablesOfContent（）方法。
	 * @return 空字符串
	 */
	public String preInsertTablesOfContent(){
		try{
			// Must come before submitTablesOfContent; the documented order is pre-insert, then
			// save or save-as, then submit.
			doc.preInsertTablesOfContent();
		}catch (Exception e){
			throw new FPException(e);
		}
		return "";
	}
	
	/**
	 * 提交插入目录，需要在preInsertTablesOfContent（）方法之后调用，建议以下用法：<br>
	 * doc吧直接下载下来打开的时，先插入目录（preInsertTablesOfContent方法，此方法不能对插入内容中有多级别标题的，不会自动生成）。<br>
	 * 调用完preInsertTablesOfContent方法后，进行存储或者另存为操作，操作完毕后，再调用submitTablesOfContent方法。<br>
	 * 
	 * @return 空字符串
	 */
	public String submitTablesOfContent(){
		try{
			
			// Like preInsertTablesOfContent, this step does no doc check and reports failure only
			// through FPException.
			doc.insertTablseOfContent();
		}catch (Exception e){
			throw new FPException(e.getMessage(),e);
		}
		return "";
	}
	
	/**
	 * 插入表格（不带标题）。<br>
	 * @param content  表格内容
	 * @param param    插入替换的参数
	 * @param isReplace 是否替换参数所在位置（false时在参数前新起一段插入）
	 * @return 成功返回空字符串，否则返回提示信息
	 **/
	public String createTable(String content, String param, boolean isReplace){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		try{
			// The search starts from the top, so the first occurrence of param is the insertion
			// point.
			doc.goToBegin();
			if(doc.find(param)){
				
				// With isReplace false, the cursor steps left off the found text and a paragraph
				// break is typed there. The cursor then moves up and to the end of the new empty
				// paragraph, so the table goes in before the placeholder line and the placeholder
				// is kept. With true, the table is created over the selected placeholder.
				if(!isReplace){
					//光标向左移一格（到参数所在行）
					doc.moveLeft(1);
					//光标设置成段落格式。
					Dispatch.call(doc.getSelection(), "TypeParagraph");
					
					//光标向上移一格（到上一段落）
					doc.moveUp(1);
					doc.end();
				}
				
				return createTable(content);
			}else{
				System.out.println("======没有找到参数:"+param);
				// A missing placeholder is reported by the return value, not by an exception.
				return "没有找到参数" ;
			}
		}catch (Exception e){
			e.printStackTrace();
			throw new FPException(e);
		}
		
	}
	
	/**
	 * 插入表格（不带标题），替换两个参数之间的内容
	 * @param content  表格内容
	 * @param startParamName    开始参数
	 * @param endParamName      结束参数
	 * @return 成功返回空字符串，否则返回提示信息
	 */
	public String createTable(String content,String startParamName, String endParamName){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		
		try{
			
			// endPosi is where the start placeholder ends and startPosi is where the end
			// placeholder begins. When they are equal the two placeholders touch, and nothing
			// between them is deleted.
			int endPosi = doc.getParamEndPosi(startParamName);
			int startPosi = doc.getParamStartPosi(endParamName);
			
			//获取范围内容
			Dispatch range = doc.getRangeObject(startParamName, endParamName);
			
			
			doc.goToBegin();
			if(doc.find(endParamName)){
				//删除原有文字，或者参数
				if(endPosi != startPosi){
					doc.delete(range);
				}
				
				//光标向左移一格（到参数所在行）
				doc.moveLeftLn(false);

				// The table is created at the cursor position left by moveLeftLn, next to the
				// found end placeholder.
				return createTable(content);
			}else{
				return "没有找到参数："+endParamName;
			}
		}catch (Exception e){
			e.printStackTrace();
			throw new FPException(e);
		}
		
	}

	
	/**
	 * 插入表格（不带标题）
	 * @param content 表格元素
	 * @return 空字符串
	 * @throws FPException 
	 */
	public String insertTable(String content){
		try{
			// The table is built at the end. Any message createTable returns, such as a missing
			// rows attribute, is discarded, and an empty string is returned.
			doc.goToEnd();
			
			createTable(content);
			return "";
		}catch (Exception e){
			throw new FPException(e.getMessage(),e);
		}
		
	}
	
	/**
	 * 插入表格（不带标题）
	 * @param content 表格元素
	 * @param isContinue 是否继续表格后进行表格插入
	 * @return 空字符串
	 */
	public String insertTable(String content, boolean isContinue){
		try{
			if(isContinue){
				// isContinue adds insertln(false) before the table, separating it from whatever
				// precedes it at the end of the document.
				doc.insertln(false);
			}
			
			return insertTable(content);
		}catch (Exception e){
			throw new FPException(e.getMessage(),e);
		}
	}
	
	/**
	 * 插入表格的通用工具。<br>
	 * Param： content（表格内容）
	 * root的参数：
	 * rows(行)、cols（列）、columnWidth（列宽，使用“,”隔开）、tableTitle（表格标题）、titles（单元格标题，使用“,”隔开）、
	 * isMerger（是否合并）、mergerRowGroup（合并行组）、mergerRowCols（合并列）。
	 * @param content XML字符串
	 * @return 
	 * 			成功返回空字符串，缺少必须属性时返回提示信息
	 */
	public String createTable(String content){
		if(doc == null){
			throw new FPException("Word文件不存在或文件已被打开！");
		}
		try{
			
			//创建表对象
			Table table = Table.newInstance(doc.getObjWord(),doc.getSelection());
			
			org.dom4j.Document xmlDoc = xmlManager.transTextToDoc(content);
			Element root = xmlManager.getRootElement(xmlDoc);
			
			String rows = xmlManager.getAttributeValue(root, "rows");
			String cols = xmlManager.getAttributeValue(root, "cols");
			String isMerger = xmlManager.getAttributeValue(root, "isMerger");
			String mergerRowGroup = xmlManager.getAttributeValue(root, "mergerRowGroup");
			String mergerRowCols = xmlManager.getAttributeValue(root, "mergerRowCols");
			String titles = xmlManager.getAttributeValue(root, "titles");
			String tableTitle = xmlManager.getAttributeValue(root, "tableTitle");
			String columnWidth = xmlManager.getAttributeValue(root, "columnWidth");
			
				//检查必须参数，值是否传递（rows,cols,titles）
				if(rows == null){
					return "没有传入rows属性！";
				}
				if(cols == null){
					return "没有传入cols属性！";
				}
				if(titles == null){
					return "没有传入titles属性！";
				}
				
				// defaultDataRow is the first row after the headings: 2 with a header row only, 3
				// with a table title as well, and one less when titles is empty. For example,
				// rows=2 with both a title and titles gives 3.
				int defaultDataRow = 2;
				if(tableTitle != null && !"".equals(tableTitle)){
					defaultDataRow = 3;
				}
				
				if("".equals(titles)){
					defaultDataRow--;
				}
				//具体生成方法
				table.createTable(Integer.parseInt(rows)+(defaultDataRow-1), Integer.parseInt(cols));
				
				if(tableTitle != null && !"".equals(tableTitle)){
					//表格标签的创建
					putTTitle(tableTitle, table);
				}
				
				if(!"".equals(titles)){
					//表格标题的创建
					putTableTitle(titles, table,defaultDataRow);
				}
				
				putTableValue(root, table,defaultDataRow);
				
				//默认样式
				table.setTableProperty("VerticalAlignment", 1);
				table.setRowHeight(18);
				table.setTableBorderWidth(0.1);
				
				//设置表格列宽。
				if(columnWidth != null && !"".equals(columnWidth)){
					String[] columnWidthArr = columnWidth.split(WordHelper.COLUMN_WIDTH_SPLIT_CHAR);
					for(int i=0;i<columnWidthArr.length;i++){
						table.setColumnWidth(i+1, Float.parseFloat(columnWidthArr[i]));
					}
				}
			
			//判断是否合并单元格
			if(isMerger == null || isMerger.equals("true")){
				if(mergerRowGroup != null && !"".equals(mergerRowGroup)){
					//合并单元格组(可以合并多组行)
					String[] mergeRowArr = mergerRowGroup.split(MERGE_ROW_GROUP_SPLIT_CHAR);
					for(String mergeRows : mergeRowArr){
						String[] rowArr = mergeRows.split(MERGE_ROW_SPLIT_CHAR);
						table.mergeTable(Integer.parseInt(rowArr[0]), Integer.parseInt(rowArr[1]),Integer.parseInt(cols),mergerRowCols);
					}
					
				}else{
					//合并某行某列所有单元格
					table.mergeTable(defaultDataRow, -1, Integer.parseInt(cols), mergerRowCols);
				}
			}
			
			return "";
		}catch (Exception e){
			e.printStackTrace();
			throw new FPException(e);
		}
	}
	
	
	/**
	 * 向表格中填入标题
	 * @param titles 标题（标题之间使用“,”分割）
	 * @param table 表对象
	 */
	private String putTableTitle(String titles, Table table,int defaultDataRow){
		try{
			String[] titleArr = titles.split(TITLE_SPLIT_CHAR);
			// Titles fill columns 1 to n of row defaultDataRow - 1, so "A,B,C" writes A to column
			// 1, B to column 2 and C to column 3.
			for(int i=1;i<=titleArr.length;i++){
				table.setCellValue(defaultDataRow-1, i, titleArr[i-1],1);
			}
		}catch (Exception e){
			throw new FPException(e);
		}
		return "";
	}
	
	
	/**
	 * 向表格中填入表格标题
	 * @param tableTitle 标题
	 * @param table 表对象
	 */
	private String putTTitle(String tableTitle, Table table){
		try{
			// The column count is read from row 1 so that mergeCell spans the title cell across
			// the full table width.
			int totalCol = table.getTableColCount(1);
			table.setCellValue(1, 1, tableTitle);
			table.mergeCell(1, 1, 1, totalCol);
			
			
			Dispatch alignment = doc.getAlignment();
			//居中的类型
			Dispatch.put(alignment, "Alignment", "1");
		}catch (Exception e){
			throw new FPException(e);
		}
		return "";
	}
	
	
	/**
	 * 填表
	 * @param root 表格XML的根节点
	 * @param table 表对象
	 */
	private String putTableValue(Element root,Table table,int defaultDataRow){
		try{
			//数据行从标题行之后开始
			int tableTitleRow = defaultDataRow - 1;
			List<Element> rowList = xmlManager.findElements(root, ".//Row");
			
			// The loop stops at the row count minus one so that rowIndex + 1 stays inside the
			// table. For a 4-row table with tableTitleRow 2, rows 3 and 4 are written from the
			// first two Row elements.
			int totalRow = table.getTableRowCount()-1;
			// The cols attribute, not the number of Col elements, sets how many cells each row
			// reads; a row with fewer Col elements ends in an index exception wrapped in
			// FPException.
			int totalCol = Integer.parseInt(xmlManager.getAttributeValue(root, "cols"));
			if(rowList != null){
				Element rowE = null;
				Element colE = null;
				List<Element> colList = null;
				String cellValue = "";
				for(int rowIndex=tableTitleRow;rowIndex<=totalRow;rowIndex++){
					
					rowE = rowList.get(rowIndex-tableTitleRow);
					colList = xmlManager.findElements(rowE, ".//Col");
					if(colList != null){
						for(int colIndex=1;colIndex<=totalCol;colIndex++){
							
							colE = colList.get(colIndex-1);
							cellValue = xmlManager.getAttributeValue(colE, "value");
							// A Col without a value attribute writes an empty cell.
							if(cellValue == null){
								cellValue = "";
							}
							
							table.setCellValue(rowIndex+1, colIndex, cellValue,1);
						}
					}	
				}
				// Both exits return an empty string; a null row list simply leaves the data cells
				// unfilled.
				return "";
			}
		}catch (Exception e){
			throw new FPException(e);
		}
		return "";
	}
	
	
	
	
	private void setDoc(JacobWord doc){
		this.doc = doc;
	}
	
	/**
	 * Returns the live JacobWord shared with this helper; close later closes it and clears the
	 * field.
	 */
	public JacobWord getDoc(){
		return doc;
	}
	
	/**
	 * Builds a two-row, four-column table with no table title and no header row, appends it at the
	 * end with isContinue true, saves it under a new name and closes the helper in every case.
	 */
	public static void main(String[] args){
		WordHelper helper = WordHelper.createInstance();
		
		try{
			StringBuffer buf = new StringBuffer("");
			
			buf.append("\n");
			// With tableTitle and titles both empty, defaultDataRow becomes 1, so the table has
			// exactly the two data rows. isMerger="false" skips merging, and columnWidth "11" sets
			// only column 1.
			buf.append("<Project rows=\"2\" cols=\"4\" tableTitle=\"\" columnWidth=\"11\" isMerger=\"false\" titles=\"\">");
				buf.append("<Row>");
					buf.append("<Col value=\"评审项目1\"/>");
					buf.append("<Col value=\"评审项目1\"/>");
					buf.append("<Col value=\"评审项目1\"/>");
					buf.append("<Col value=\"评审项目2\"/>");
				buf.append("</Row>");
				buf.append("<Row>");
					buf.append("<Col value=\"DT031a\"/>");
					buf.append("<Col value=\"DT031ad\"/>");
					buf.append("<Col value=\"DT031wwas\"/>");
					buf.append("<Col value=\"DT031wwassdf\"/>");
				buf.append("</Row>");
			buf.append("</Project>");
			helper.insertTable(buf.toString(),true);
			helper.saveWordAs("e:\\测试标题.doc");
			System.out.println("=======Test End===========");
		}catch (Exception e){
			e.printStackTrace();
			throw new FPException(e);
		}finally{
			// close runs even after a failure, so the document and any excel instance are
			// released.
			helper.close();
		}
	}
	
}
