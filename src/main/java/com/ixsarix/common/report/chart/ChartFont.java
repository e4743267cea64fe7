/*
 * Pairs an AWT Font with a color; the one-argument constructor keeps the default black, and both
 * values can be replaced afterwards through the setters.
 */
package com.ixsarix.common.report.chart;

import java.awt.Color;
import java.awt.Font;

/**
 * 图表字体：java.awt字体及其颜色，供ChartSet的各个setXxxFont使用
 */
public class ChartFont {

	/**
	 * 字体
	 */
	private Font font;

	/**
	 * 字体颜色
	 */
	private Color color = Color.BLACK;

	public ChartFont(Font font) {
		this.font = font;
	}

	public ChartFont(Font font, Color color) {
		this.font = font;
		this.color = color;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
