/*
 * Mutable bean holding the font settings for an Excel cell: name, point size, four style flags and
 * a colour. A new instance is 10-point, plain and black, with no name set. setColor turns null
 * into black, so readers can use getColor without a null check.
 */
package com.ixsarix.common.report.excel;

import com.ixsarix.common.report.excel.color.ExcelColor;

/**
 * <p/>
 * Description:字体风格
 * </p>
 */
public class FontStyle {

	/**
	 * 字体名称，为空时JXL使用Arial，POI使用工作簿默认字体
	 */
	private String name;

	/**
	 * 字号（磅）
	 */
	private int size = 10;

	/**
	 * The four style flags default to false, so a fresh FontStyle is plain text.
	 */
	private boolean bold;

	private boolean italic;

	private boolean strikeout;

	private boolean underlined;

	/**
	 * 字体颜色，默认黑色
	 */
	private ExcelColor color = ExcelColor.BLACK;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	/**
	 * The size is stored as given, with no range check.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public boolean getBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean getItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean getStrikeout() {
		return strikeout;
	}

	public void setStrikeout(boolean strikeout) {
		this.strikeout = strikeout;
	}

	public boolean getUnderlined() {
		return underlined;
	}

	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}

	/**
	 * 得到字体颜色，从不返回null
	 * 
	 * @return
	 */
	public ExcelColor getColor() {
		return color;
	}

	/**
	 * 设置字体颜色，null表示黑色
	 * 
	 * @param color
	 */
	public void setColor(ExcelColor color) {
		this.color = color == null ? ExcelColor.BLACK : color;
	}
}
