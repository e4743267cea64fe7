/*
 * Describes a spreadsheet cell's formatting: an optional font style, wrapping, a lock flag,
 * horizontal and vertical alignment codes, and a background color. The short constants are the
 * codes stored in align and vertical. The defaults are general horizontal alignment, bottom
 * vertical alignment, locked, no wrapping and a white background. The alignment setters accept any
 * short; only setBackgroundColor normalizes its input.
 */
package com.ixsarix.common.report.excel;

import com.ixsarix.common.report.excel.color.ExcelColor;

/**
 * <p/>
 * Description:单元格风格
 * </p>
 */
public class CellStyle {

	/**
	 * 水平对齐：常规
	 */
	public static final short ALIGN_GENERAL = 0;

	public static final short ALIGN_LEFT = 1;

	public static final short ALIGN_CENTER = 2;

	public static final short ALIGN_RIGHT = 3;

	public static final short ALIGN_JUSTIFY = 5;

	/**
	 * 垂直对齐：顶端
	 */
	public static final short VERTICAL_TOP = 0;

	public static final short VERTICAL_CENTER = 1;

	public static final short VERTICAL_BOTTOM = 2;

	public static final short VERTICAL_JUSTIFY = 3;

	/**
	 * 字体风格，可为null（保留原字体）
	 */
	private FontStyle fontStyle;

	/**
	 * 是否自动换行
	 */
	private boolean warpText;

	/**
	 * 是否锁定（工作表保护时生效）
	 */
	private boolean locked = true;

	private short align = ALIGN_GENERAL;

	private short vertical = VERTICAL_BOTTOM;

	/**
	 * 背景色，默认白色
	 */
	private ExcelColor backgroundColor = ExcelColor.WHITE;

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public boolean isWarpText() {
		return warpText;
	}

	public void setWarpText(boolean warpText) {
		this.warpText = warpText;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public short getAlign() {
		return align;
	}

	public void setAlign(short align) {
		// No range check is made here; the value is expected to be one of the ALIGN_ constants.
		this.align = align;
	}

	public short getVertical() {
		return vertical;
	}

	public void setVertical(short vertical) {
		// No range check is made here; the value is expected to be one of the VERTICAL_ constants.
		this.vertical = vertical;
	}

	/**
	 * Never returns null, because the field starts at WHITE and the setter replaces null with
	 * WHITE.
	 */
	public ExcelColor getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * 设置背景色，null表示白色
	 * 
	 * @param backgroundColor
	 */
	public void setBackgroundColor(ExcelColor backgroundColor) {
		this.backgroundColor = backgroundColor == null ? ExcelColor.WHITE : backgroundColor;
	}
}
