/*
 * Builds heading style names and applies a Font to a span of the active Word document through
 * JACOB COM dispatch calls. settingTextStyle takes the span's end from the selection before
 * JacobWord.begin() and its start after it, selects that span, then lets Font style a fresh
 * Selection; COM errors are rethrown as FPException with the cause's message.
 */
package com.ixsarix.common.report.word.common;

import com.ixsarix.common.exception.FPException;
import com.ixsarix.common.report.word.JacobWord;
import com.ixsarix.common.report.word.helper.Font;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class WordUtil {
	private static final String STYLE_DEFAULT_VALUE = "标题 ";

	/**
	 * Appends the level to the prefix, which already ends in a space, so level 2 gives the prefix
	 * followed by "2".
	 */
	public static String changeStyleLevel(int level) {
		StringBuffer buf = new StringBuffer("");
		buf.append(STYLE_DEFAULT_VALUE).append(level);
		return buf.toString();
	}

	public static void settingTextStyle(JacobWord word, Font font) {
		try {
			Dispatch selection = word.getSelection();
			ActiveXComponent objWord = word.getObjWord();
			Dispatch activeDocument = objWord.getProperty("ActiveDocument").toDispatch();
			Dispatch range = Dispatch.get(selection, "Range").toDispatch();
			// End is read before begin() and Start after it, so the two calls bracket the span: if
			// the selection ends at 120 and begin() leaves it starting at 80, characters 80 to 120
			// get the font.
			int endPosi = Dispatch.get(range,"End").getInt();
			
			word.begin();
			range = Dispatch.get(selection, "Range").toDispatch();
			int startPosi = Dispatch.get(range,"Start").getInt();
			
			Dispatch curRange = Dispatch.call(activeDocument, "Range", new Variant(startPosi), new Variant(endPosi)).toDispatch();
			Dispatch.call(curRange, "Select");
			Dispatch curSelection = Dispatch.get(objWord, "Selection").toDispatch();
			font.setFontStyle(curSelection);
			word.end();
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}
}
