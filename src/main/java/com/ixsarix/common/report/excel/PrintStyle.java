/*
 * Holds page-setup choices for printing a sheet: paper size, orientation, four margins, scale and
 * centring flags, each with a plain setter and getter. Paper size is kept as an int constant and
 * translated only when read: getPOIPaperSize gives a short code and getJXLPaperSize gives a jxl
 * PaperSize, so the same object offers a value for either library.
 */
package com.ixsarix.common.report.excel;

import jxl.format.PaperSize;

/**
 * <p/>
 * Description:打印风格
 * </p>
 */
public class PrintStyle {

	/**
	 * A3纸张
	 */
	public static final int A3_PAPERSIZE = 8;

	/**
	 * A4纸张
	 */
	public static final int A4_PAPERSIZE = 9;

	/**
	 * A5纸张
	 */
	public static final int A5_PAPERSIZE = 11;

	/**
	 * B4纸张
	 */
	public static final int B4_PAPERSIZE = 12;

	/**
	 * B5纸张
	 */
	public static final int B5_PAPERSIZE = 13;

	/**
	 * 纸张大小
	 */
	private int paperSize;

	/**
	 * 是否横向
	 */
	private boolean landscape;

	/**
	 * 上边距
	 */
	private float topMargin;

	/**
	 * 左边距
	 */
	private float leftMargin;

	/**
	 * 右边距
	 */
	private float rightMargin;

	/**
	 * 下边距
	 */
	private float bottomMargin;

	/**
	 * 缩放比例
	 */
	private int Scale = 100;

	/**
	 * 页面是否水平居中
	 */
	private boolean horizontalCentre;

	/**
	 * 页面是否垂直居中
	 */
	private boolean verticalCentre;

	/**
	 * 是否横向
	 * 
	 * @return
	 */
	public boolean isLandscape() {
		return landscape;
	}

	/**
	 * 设置是否横向
	 * 
	 * @param landscape
	 */
	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	/**
	 * 得到上边距
	 * 
	 * @return
	 */
	public float getTopMargin() {
		return topMargin;
	}

	/**
	 * 设置上边距
	 */
	public void setTopMargin(float topMargin) {
		this.topMargin = topMargin;
	}

	/**
	 * 得到左边距
	 * 
	 * @return
	 */
	public float getLeftMargin() {
		return leftMargin;
	}

	/**
	 * 设置左边距
	 */
	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	/**
	 * 得到右边距
	 * 
	 * @return
	 */
	public float getRightMargin() {
		return rightMargin;
	}

	/**
	 * 设置右边距
	 */
	public void setRightMargin(float rightMargin) {
		this.rightMargin = rightMargin;
	}

	/**
	 * 得到下边距
	 * 
	 * @return
	 */
	public float getBottomMargin() {
		return bottomMargin;
	}

	/**
	 * 设置下边距
	 */
	public void setBottomMargin(float bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	/**
	 * 得到缩放比例
	 * 
	 * @return
	 */
	public int getScale() {
		// Scale starts at 100 unless setScale changes it, and the setter accepts any int without a
		// range check.
		return Scale;
	}

	/**
	 * 设置缩放比例
	 * 
	 * @param scale
	 */
	public void setScale(int scale) {
		Scale = scale;
	}

	/**
	 * 页面是否水平居中
	 * 
	 * @return
	 */
	public boolean isHorizontalCentre() {
		return horizontalCentre;
	}

	/**
	 * 设置页面是否水平居中
	 * 
	 * @param horizontalCentre
	 */
	public void setHorizontalCentre(boolean horizontalCentre) {
		this.horizontalCentre = horizontalCentre;
	}

	/**
	 * 页面是否垂直居中
	 * 
	 * @return
	 */
	public boolean isVerticalCentre() {
		return verticalCentre;
	}

	/**
	 * 设置页面是否垂直居中
	 * 
	 * @param verticalCentre
	 */
	public void setVerticalCentre(boolean verticalCentre) {
		this.verticalCentre = verticalCentre;
	}

	/**
	 * 得到POI使用的纸张代码，未知纸张按A4处理
	 * 
	 * @return
	 */
	public short getPOIPaperSize() {
		// Each known constant maps to its own value; for example, A5_PAPERSIZE (11) returns 11.
		// paperSize is 0 if setPaperSize was never called, and 0 matches no case, so an unset
		// style yields 9, the A4 code.
		switch (this.paperSize) {
		case A3_PAPERSIZE:
			return 8;
		case A4_PAPERSIZE:
			return 9;
		case A5_PAPERSIZE:
			return 11;
		case B4_PAPERSIZE:
			return 12;
		case B5_PAPERSIZE:
			return 13;
		default:
			return 9;
		}
	}

	public PaperSize getJXLPaperSize() {
		// Uses the same mapping as getPOIPaperSize but returns jxl PaperSize objects; an unset or
		// unknown value such as 0 or 10 falls through to PaperSize.A4.
		switch (this.paperSize) {
		case A3_PAPERSIZE:
			return PaperSize.A3;
		case A4_PAPERSIZE:
			return PaperSize.A4;
		case A5_PAPERSIZE:
			return PaperSize.A5;
		case B4_PAPERSIZE:
			return PaperSize.B4;
		case B5_PAPERSIZE:
			return PaperSize.B5;
		default:
			return PaperSize.A4;
		}
	}

	/**
	 * 设置纸张大小
	 * 
	 * @param paperSize
	 */
	public void setPaperSize(int paperSize) {
		// Stored without validation; a value other than the five constants is only resolved to A4
		// when one of the paper-size getters runs.
		this.paperSize = paperSize;
	}
}
