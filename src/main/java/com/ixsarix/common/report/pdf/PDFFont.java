/*
 * Makes iText Font objects that all share one static BaseFont, loaded once when the class
 * initializes. If that load fails, the stack trace is printed and base stays null. Each instance
 * holds a size, style flags and a color, and defaults to 11-point, normal and black. getFont
 * builds a new Font on each call, so setter changes made later do not alter Fonts already handed
 * out.
 */
package com.ixsarix.common.report.pdf;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Color;
import java.io.IOException;

public class PDFFont {
	private static BaseFont base = null;
	static {
		if (base == null) {
			try {
				// A CJK font with a Unicode GB encoding, so Chinese text can be rendered.
				base = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    
	public static Font getDefaultFont(){
		// Same as getFont on a new default instance: 11-point, normal and black.
		return new Font(base,11,Font.NORMAL);
	}
	/**
	 * 字体大小
	 */
	private float size = 11;
	/**
	 * 加粗
	 */
	private boolean bold = false;
	/**
	 * 斜体
	 */
	private boolean italic = false;
	/**
	 * 下划线
	 */
	private boolean underlined = false;
	/**
	 * 字体颜色
	 */
	private Color color = Color.BLACK;

	public PDFFont() {

	}

	public PDFFont(float size) {
		this.size = size;
	}
	
	public PDFFont(Color color){
		this.color = color;
	}
	
	public PDFFont(float size,Color color){
		this.size = size;
		this.color = color;
	}

	public static BaseFont getBaseFont() {
		return base;
	}

	public Font getFont() {
		return new Font(base, size, getStyle(), color);
	}

	private int getStyle() {
		// Underline takes precedence over everything else. For example, bold plus underlined gives
		// UNDERLINE only, and bold plus italic without underline gives BOLDITALIC.
		if (underlined)
			return Font.UNDERLINE;
		if (bold) {
			if (italic)
				return Font.BOLDITALIC;
			return Font.BOLD;
		}
		if (italic)
			return Font.ITALIC;
		return Font.NORMAL;
	}

	/**
	 * @param size
	 *            设置字体大小
	 */
	public void setSize(float size) {
		this.size = size;
	}

	/**
	 * @param bold
	 *            设置字体是否为加粗样式
	 */
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/**
	 * @param italic
	 *            设置字体是否为斜体样式
	 */
	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	/**
	 * @param underlined
	 *            设置字体是否为下划线样式
	 */
	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}

	/**
	 * @param color
	 *            设置字体颜色
	 */
	public void setColor(Color color) {
		this.color = color;
	}
}
