/*
 * Holds a JFreeChart in the protected chart field and offers setters that restyle it in place:
 * backgrounds, title and legend fonts, and axis fonts and gridlines. It also renders the chart to
 * a file or stream as JPEG or PNG through ChartUtilities. A subclass must assign chart before any
 * method is called, because every method reads it without a null check. The axis and gridline
 * setters act only when the plot is a CategoryPlot and do nothing for any other plot. The export
 * overloads all funnel into the two five-argument methods, defaulting quality to 1.0 and format to
 * 1 (JPEG).
 */
package com.ixsarix.common.report.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.ui.RectangleEdge;

/**
 * 报表外观装饰
 * @ClassName: SupperChartSet 
 * @Description: 用于辅助设置报表的各种属性
 */
public abstract class SupperChartSet {
	
	/**
	 * Shared by every method; a subclass must assign it, and it is read with no null check.
	 */
	protected JFreeChart chart;
	/**
	 * 设置背景图，会去掉现有背景色
	 * @param image
	 */
	public void setBackgroundImage(Image image){
		// A null paint means no fill is drawn behind the image.
		chart.setBackgroundPaint(null);
		chart.setBackgroundImage(image);
	}
	
	/**
	 * 设置背景图，会去掉现有背景色
	 * @param imagePath
	 */
	public void setBackgroundImage(String imagePath) throws IOException{
		File f = new File(imagePath);
		// ImageIO.read returns null when no reader accepts the file, and that null is then passed
		// on as the image; an unreadable path throws IOException.
		Image image = ImageIO.read(f);
		setBackgroundImage(image);
		
		// Clears the plot's own fill as well, so the image shows through the plot area and not
		// just the chart margins.
		Plot plot = chart.getPlot();
		plot.setBackgroundPaint(null);
		// Placement code passed as an unexplained constant; leave it as is unless the JFreeChart
		// alignment constant it maps to is known.
		chart.setBackgroundImageAlignment(15);
		// Alpha 1.0 draws the image fully opaque.
		chart.setBackgroundImageAlpha(1.0f);
	}
	
	/**
	 * 设置背景色，不影响背景图
	 */
	public void setBackgroundColor(Color color){
		// Only the paint is changed, and any image set earlier stays assigned.
		chart.setBackgroundPaint(color);
	}
	
	/**
	 * 设置报表标题字体
	 */
	public void setTitleFont(ChartFont font){
		if(chart.getTitle() == null){
			return;
		}
		// Builds a new TextTitle that keeps only the text, so other settings on the old title are
		// not carried over; a chart without a title is left alone.
		TextTitle title = new TextTitle(chart.getTitle().getText(),font.getFont());
		title.setPaint(font.getColor());
		chart.setTitle(title);
	}
	
	/**
	 * 设置报表Legend字体
	 */
	public void setLegendFont(ChartFont font){
		// The legend is null when the chart was built without one, and then nothing changes.
		LegendTitle title = chart.getLegend();
		if(title == null){
			return;
		}
		title.setItemFont(font.getFont());
		title.setItemPaint(font.getColor());
	}
	
	/**
	 * 设置报表Legend显示位置
	 */
	public void setLegendPosition(RectangleEdge rectangleEdge){
		LegendTitle title = chart.getLegend();
		if(title != null){
			title.setPosition(rectangleEdge);
		}
	}
	
	/**
	 * 设置目录标签字体
	 */
	public void setDomainLabelFont(ChartFont font){
		Plot plot = chart.getPlot();
		// Pie and other non-category plots have no category axes, so the call is silently ignored
		// for them.
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot = (CategoryPlot)plot;
			CategoryAxis x = categoryPlot.getDomainAxis();
			x.setLabelFont(font.getFont());
			x.setLabelPaint(font.getColor());
		}
	}
	
	/**
	 * 设置目录刻度字体
	 */
	public void setDomainTickFont(ChartFont font){
		Plot plot = chart.getPlot();
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot = (CategoryPlot)plot;
			CategoryAxis x = categoryPlot.getDomainAxis();
			x.setTickLabelFont(font.getFont());
			x.setTickLabelPaint(font.getColor());
		}
	}
	
	/**
	 * 设置范围标签字体
	 */
	public void setRangeLabelFont(ChartFont font){
		Plot plot = chart.getPlot();
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot = (CategoryPlot)plot;
			// On a CategoryPlot the range axis is the numeric ValueAxis, while the domain axis
			// holds the categories.
			ValueAxis x = categoryPlot.getRangeAxis();
			x.setLabelFont(font.getFont());
			x.setLabelPaint(font.getColor());
		}
	}
	
	/**
	 * 设置范围刻度字体
	 */
	public void setRangeTickFont(ChartFont font){
		Plot plot = chart.getPlot();
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot = (CategoryPlot)plot;
			ValueAxis x = categoryPlot.getRangeAxis();
			x.setTickLabelFont(font.getFont());
			x.setTickLabelPaint(font.getColor());
		}
	}
	
	/**
	 * 设置是否显示目录网格线
	 */
	public void setDomainGridlinesVisible(boolean visible){
		Plot plot = chart.getPlot();
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot = (CategoryPlot)plot;
			categoryPlot.setDomainGridlinesVisible(visible);
		}
	}
	
	/**
	 * 设置是否显示范围网格线
	 */
	public void setRangeGridlinesVisible(boolean visible){
		Plot plot = chart.getPlot();
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot = (CategoryPlot)plot;
			categoryPlot.setRangeGridlinesVisible(visible);
		}
	}
	
	/**
	 * 设置目录网格线颜色
	 */
	public void setDomainGridlinesColor(Color color){
		Plot plot = chart.getPlot();
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot = (CategoryPlot)plot;
			categoryPlot.setDomainGridlinePaint(color);
		}
	}
	
	/**
	 * 设置范围网格线颜色
	 */
	public void setRangeGridlineColor(Color color){
		Plot plot = chart.getPlot();
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot = (CategoryPlot)plot;
			categoryPlot.setRangeGridlinePaint(color);
		}
	}
	
	/**
	 * 将报表导出为图片文件
	 * @param file
	 * @param quality
	 * @param width
	 * @param height
	 * @param format 1为jpeg，其他值为png
	 * @throws IOException
	 */
	public void saveAsImage(File file,float quality,int width,int height,int format) throws IOException{
		// Fresh rendering info is collected per call and passed to the save call.
		StandardEntityCollection sec =   new StandardEntityCollection();  
		ChartRenderingInfo info = new ChartRenderingInfo(sec);
		// Only format 1 gives JPEG and uses quality; any other value, e.g. 0 or 2, gives PNG, and
		// quality is ignored.
		if(1 == format){
			ChartUtilities.saveChartAsJPEG(file,quality, chart, width , height ,info);
		}else{
			ChartUtilities.saveChartAsPNG(file,chart, width , height ,info);
		}
	}
	
	/**
	 * 将报表导出为图片文件
	 * @param file
	 * @param width
	 * @param height
	 * @param format 1为jpeg，其他值为png
	 * @throws IOException
	 */
	public void saveAsImage(File file,int width,int height,int format) throws IOException{
		// Quality 1.0 is the highest JPEG setting.
		saveAsImage(file, 1.0f, width, height, format);
	}
	
	/**
	 * 将报表导出为图片文件
	 * @param filePath
	 * @param quality
	 * @param width
	 * @param height
	 * @param format 1为jpeg，其他值为png
	 * @throws IOException
	 */
	public void saveAsImage(String filePath,float quality,int width,int height,int format) throws IOException{
		saveAsImage(new File(filePath), quality, width, height, format);
	}
	
	/**
	 * 将报表导出为图片文件
	 * @param filePath
	 * @param width
	 * @param height
	 * @param format 1为jpeg，其他值为png
	 * @throws IOException
	 */
	public void saveAsImage(String filePath,int width,int height,int format) throws IOException{
		saveAsImage(new File(filePath), 1.0f, width, height, format);
	}
	
	/**
	 * 将图表导出为默认JPEG格式图片
	 * @param filePath
	 * @param width
	 * @param height
	 * @throws IOException
	 */
	public void saveAsImage(String filePath,int width,int height) throws IOException{
		// Format 1, so this overload always writes JPEG.
		saveAsImage(new File(filePath), 1.0f, width, height, 1);
	}
	
	/**
	 * 将图表导出为默认JPEG格式图片
	 * @param file
	 * @param width
	 * @param height
	 * @throws IOException
	 */
	public void saveAsImage(File file,int width,int height) throws IOException{
		saveAsImage(file, 1.0f, width, height, 1);
	}
	
	/**
	 * 写入到输出流
	 * @param outputStream
	 * @param quality
	 * @param width
	 * @param height
	 * @param format 1为jpeg，其他值为png
	 * @throws IOException
	 */
	public void writeAsImage(OutputStream outputStream,float quality,int width,int height,int format) throws IOException{
		StandardEntityCollection sec =   new StandardEntityCollection();  
		ChartRenderingInfo info = new ChartRenderingInfo(sec);
		if(1 == format){
			// The caller owns the stream; this method does not close it.
			ChartUtilities.writeChartAsJPEG(outputStream,quality, chart, width , height ,info);
		}else{
			ChartUtilities.writeChartAsPNG(outputStream,chart, width , height ,info);
		}
	}
	
	/**
	 * 写入到输出流
	 * @param outputStream
	 * @param width
	 * @param height
	 * @param format 1为jpeg，其他值为png
	 * @throws IOException
	 */
	public void writeAsImage(OutputStream outputStream,int width,int height,int format) throws IOException{
		writeAsImage(outputStream, 1.0f, width, height, format);
	}
	
	/**
	 * 以默认JPEG格式写入到输出流
	 * @param outputStream
	 * @param width
	 * @param height
	 * @throws IOException
	 */
	public void writeAsImage(OutputStream outputStream,int width,int height) throws IOException{
		writeAsImage(outputStream, 1.0f, width, height, 1);
	}
	
	/**
	 * 获取chart对象
	 * @return JFreeChart
	 */
	public JFreeChart getChart(){
		// Returns the live chart, so changes made by the caller affect later exports.
		return chart;
	}
	
	/**
	 * 设置标签字体，由子类实现
	 */
    public abstract void setLabelFont(ChartFont font);
    
	/**
	 * 设置报表中各部分元素初始风格
	 */
	protected void initChartStyle(){
		/** 标签字体 */
		Font labelFont = new Font("宋体", Font.PLAIN, 12);
		/** 标题字体 */
		Font titleFont = new Font("宋体", Font.BOLD, 25);
		
		// The plot must be non-null here, because it is dereferenced below without a check.
		Plot plot = chart.getPlot();
		if(chart.getTitle()!=null){
			// Rebuilds the title with a bold 25-point font, keeping only its text.
			chart.setTitle(new TextTitle(chart.getTitle().getText(),titleFont));
		}
		
		if(chart.getLegend()!=null){
			chart.getLegend().setItemFont(labelFont);
		}
		// A white chart fill, together with the null plot fill below, gives a white background
		// across the whole chart.
		chart.setBackgroundPaint(Color.white);

		plot.setBackgroundPaint(null);
		// Shown in the plot area when the dataset has no values.
		plot.setNoDataMessage("无数据");
		
		if(plot instanceof CategoryPlot){
			CategoryPlot categoryPlot = (CategoryPlot)plot;
			CategoryAxis x = categoryPlot.getDomainAxis();
			x.setLabelFont(labelFont);//轴标题   
			x.setTickLabelFont(labelFont);//轴数值   
			ValueAxis rangeAxis=categoryPlot.getRangeAxis();   
			rangeAxis.setLabelFont(labelFont);   
			rangeAxis.setTickLabelFont(labelFont);
			// Both gridline sets start visible in black; the public setters can change them
			// afterwards.
			categoryPlot.setDomainGridlinesVisible(true);
			categoryPlot.setDomainGridlinePaint(Color.BLACK);
			categoryPlot.setRangeGridlinesVisible(true);
			categoryPlot.setRangeGridlinePaint(Color.BLACK);
		}
	}
	
}
