/*
 * Picks the ChartSet implementation for a numeric chart type, passing the model and 3D flag
 * through; any value other than 1 or 2 yields a bar chart.
 */
package com.ixsarix.common.report.chart;

 public class ChartSetFactory {

	public final static int CHART_TYPE_PIE = 1;
	public final static int CHART_TYPE_LINE = 2;
	public final static int CHART_TYPE_BAR = 3;

	// 工厂方法，生成ChartSet
	public static final ChartSet getChartSet(ChartModel chartModel,
			int chartType, boolean is3d) {
		switch (chartType) {
		case CHART_TYPE_PIE:
			return new PieChartSet(chartModel, is3d);

		case CHART_TYPE_LINE:
			return new LineChartSet(chartModel, is3d);

		case CHART_TYPE_BAR:
			return new BarChartSet(chartModel, is3d);

		default:
			return new BarChartSet(chartModel, is3d);
		}
	}

}
