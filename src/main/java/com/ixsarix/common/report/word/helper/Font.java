package com.ixsarix.common.report.word.helper;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Font settings written to a selection's Font object. A new Font holds the default body font.
 */
public class Font {
	private String name = "宋体";
	private float size = 10.5f;
	private boolean bold = false;
	private boolean italic = false;

	/**
	 * Writes this font's settings to the selection's Font.
	 */
	public void setFontStyle(Dispatch selection) {
		Dispatch font = Dispatch.get(selection, "Font").toDispatch();
		Dispatch.put(font, "Name", new Variant(name));
		Dispatch.put(font, "Size", new Variant(size));
		Dispatch.put(font, "Bold", new Variant(bold));
		Dispatch.put(font, "Italic", new Variant(italic));
	}

	/**
	 * Resets this font to the default body font and writes it to the selection.
	 */
	public void setdefaultStyle(Dispatch selection) {
		name = "宋体";
		size = 10.5f;
		bold = false;
		italic = false;
		setFontStyle(selection);
	}
}
