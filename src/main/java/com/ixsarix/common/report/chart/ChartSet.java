/*
 * Declares what every chart wrapper offers: access to the underlying JFreeChart, saving it to a
 * file or writing it to a stream as an image, and adjusting background, gridlines, fonts and
 * legend position. BarChartSet, LineChartSet and PieChartSet implement it, and ChartSetFactory
 * chooses among them.
 */
package com.ixsarix.common.report.chart;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.jfree.chart.JFreeChart;
import org.jfree.ui.RectangleEdge;

public interface ChartSet {

	/**
	 * Values accepted for the imgType argument of the save and write methods.
	 */
	public static final int IMAGE_TYPE_JPEG = 1;
	public static final int IMAGE_TYPE_PNG = 2;

	// 获取JFreeChart对象
	public JFreeChart getChart();

	public void saveAsImage(File file, float quality, int width, int height,
			int imgType) throws IOException;

	public void saveAsImage(File file, int width, int height, int imgType)
			throws IOException;

	public void saveAsImage(String filePathName, float quality, int width,
			int height, int imgType) throws IOException;

	public void saveAsImage(String filePathName, int width, int height,
			int imgType) throws IOException;;

	// PNG保存为文件
	public void saveAsImage(String filePathName, int width, int height)
			throws IOException;

	// PNG保存为文件
	public void saveAsImage(File file, int width, int height) throws IOException;

	public void writeAsImage(OutputStream out, float quality, int width,
			int height, int imgType) throws IOException;

	public void writeAsImage(OutputStream out, int width, int height,
			int imgType) throws IOException;

	// PNG保存为流
	public void writeAsImage(OutputStream out, int width, int height)
			throws IOException;

	/**
	 * Takes an already loaded image; the String overload below may throw IOException while loading
	 * one.
	 */
	public void setBackgroundImage(Image background);

	// 设置图片背景
	public void setBackgroundImage(String background) throws IOException;

	public void setBackgroundColor(Color color);

	// 这里标识领域轴的网格线是否可见
	public void setDomainGridlinesVisible(boolean visible);

	// 这里标识数值轴的网格线是否可见
	public void setRangeGridlinesVisible(boolean visible);

	// 领域轴网格线颜色
	public void setDomainGridlinesColor(Color color);

	// 数值轴网格线颜色
	public void setRangeGridlineColor(Color color);

	public void setTitleFont(ChartFont f);

	public void setLegendFont(ChartFont f);

	public void setDomainLabelFont(ChartFont f);

	public void setDomainTickFont(ChartFont f);

	public void setRangeLabelFont(ChartFont f);

	public void setRangeTickFont(ChartFont f);

	/**
	 * Each chart type implements this itself: bar and line charts set both axis label fonts, while
	 * pie charts set the section label font and colour.
	 */
	public void setLabelFont(ChartFont f);

	public void setLegendPosition(RectangleEdge edge);

}
