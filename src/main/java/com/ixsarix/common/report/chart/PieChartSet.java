/*
 * Builds a JFreeChart pie chart, flat or 3D, from the model's pie dataset and display flags,
 * ignoring its axis labels, orientation and category dataset. Instead of the shared style used by
 * bar and line charts it applies its own: larger bold title, plain legend and label fonts, white
 * background, a no-data message and percentage labels.
 */
package com.ixsarix.common.report.chart;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.title.TextTitle;

 public class PieChartSet extends SupperChartSet implements ChartSet {

	// 创建饼图
	PieChartSet(ChartModel chartModel) {
		this(chartModel,false);
	}
	
	PieChartSet(ChartModel chartModel,boolean is3dChart) {
		// 使用工厂创建饼图
		if(is3dChart)
			chart = ChartFactory.createPieChart3D(chartModel.getChartTitle(),
					chartModel.getPieDataSet(), chartModel.isDiplayLegend(),
					chartModel.isDiplayTooltips(), chartModel.isDiplayUrls());
		else
			chart = ChartFactory.createPieChart(chartModel.getChartTitle(),
					chartModel.getPieDataSet(), chartModel.isDiplayLegend(),
					chartModel.isDiplayTooltips(), chartModel.isDiplayUrls());
			

		// 初始化饼图样式
		if(chart != null)
			initPieChartSytle();
	}

	private void initPieChartSytle() {
		Font baseFont = new Font("宋体", Font.PLAIN, 12);
		Font titleFont = new Font("宋体", Font.BOLD, 25);
		Plot plot = chart.getPlot();

		if (chart.getTitle() != null) {
			chart.setTitle(new TextTitle(chart.getTitle().getText(), titleFont));
		}

		if (chart.getLegend() != null) {
			chart.getLegend().setItemFont(baseFont);
		}
		chart.setBackgroundPaint(Color.WHITE);
		// A null plot background paints nothing, so the white chart background shows through.
		plot.setBackgroundPaint(null);
		plot.setNoDataMessage("无数据");

		if(plot instanceof PiePlot){
			PiePlot p = (PiePlot)plot;

			//标签
			p.setLabelFont(baseFont);
			// Section labels show key and percentage, e.g. 25 of a 200 total under "North" reads
			// "North 12.50%"; the raw value {1} is formatted but not shown.
			p.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} {2}",
					NumberFormat.getNumberInstance(), new DecimalFormat(
							"0.00%")));

			// Legend entries join key and percentage with no space, using the generator's default
			// number formats.
			p.setLegendLabelGenerator(new StandardPieSectionLabelGenerator(
					"{0}{2}"));
		}
	}

	/**
	 * Changes label font and colour only when the plot is a PiePlot; otherwise nothing happens.
	 */
	public void setLabelFont(ChartFont f)
	{
		Plot plot = chart.getPlot();

		if(plot instanceof PiePlot){
			PiePlot p = (PiePlot)plot;

			//标签
			p.setLabelFont(f.getFont());
			p.setLabelPaint(f.getColor());
		}
	}
}
