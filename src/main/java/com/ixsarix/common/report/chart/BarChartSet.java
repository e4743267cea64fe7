/*
 * Builds a JFreeChart bar chart, flat or 3D, from a ChartModel's category dataset, axis labels,
 * orientation and display flags, then applies the shared style from SupperChartSet. The
 * constructors are package-private, so callers elsewhere go through ChartSetFactory.
 */
package com.ixsarix.common.report.chart;

import org.jfree.chart.ChartFactory;

public class BarChartSet extends SupperChartSet implements ChartSet
{
	// 创建条形图
	BarChartSet(ChartModel chartModel){
		this(chartModel, false);
	}

	BarChartSet(ChartModel chartModel, boolean is3dChart)
	{
		// 使用工厂创建条形图
		if(is3dChart)
		{
			chart = ChartFactory.createBarChart3D(chartModel.getChartTitle(),
					chartModel.getCategoryAxisLabel(), chartModel.getValueAxisLabel(), chartModel
							.getDataSet(), chartModel.getOrientation(), chartModel
							.isDiplayLegend(), chartModel.isDiplayTooltips(), chartModel
							.isDiplayUrls());
		}
		else
		{
			chart = ChartFactory.createBarChart(chartModel.getChartTitle(), chartModel
					.getCategoryAxisLabel(), chartModel.getValueAxisLabel(),
					chartModel.getDataSet(), chartModel.getOrientation(), chartModel
							.isDiplayLegend(), chartModel.isDiplayTooltips(), chartModel
							.isDiplayUrls());
		}

		// 调用父类的初始化方法
		if(chart != null)
			initChartStyle();
	}

	/**
	 * Gives the category-axis and value-axis labels the same font, using the inherited per-axis
	 * setters.
	 */
	public void setLabelFont(ChartFont f)
	{
		setDomainLabelFont(f);
		setRangeLabelFont(f);
	}

}
