/*
 * Holds what the chart classes need to build a JFreeChart: title, axis labels, orientation,
 * display flags, and either a category dataset for bar and line charts or a pie dataset for pie
 * charts. Datasets can be set directly or built from a list of beans with setDataList or
 * setPieDataList, which read each named field through its public getter by reflection. Each chart
 * constructor reads only the dataset for its type, so both may be set at once.
 */
package com.ixsarix.common.report.chart;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class ChartModel {

	// ////////////// //
	// / 标题等相关信息 //
	// ////////////// //

	// 标题
	private String chartTitle;

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	// 类别轴标签
	private String categoryAxisLabel;

	// 数值轴标签
	private String valueAxisLabel;

	public String getCategoryAxisLabel() {
		return categoryAxisLabel;
	}

	public void setCategoryAxisLabel(String categoryAxisLabel) {
		this.categoryAxisLabel = categoryAxisLabel;
	}

	public String getValueAxisLabel() {
		return valueAxisLabel;
	}

	public void setValueAxisLabel(String valueAxisLabel) {
		this.valueAxisLabel = valueAxisLabel;
	}

	// 图的方向
	private PlotOrientation Orientation = PlotOrientation.VERTICAL;

	public PlotOrientation getOrientation() {
		return Orientation;
	}

	public void setOrientation(PlotOrientation orientation) {
		Orientation = orientation;
	}

	// ///////////// //
	// / 数据集合对象 //
	// ///////////// //
	private CategoryDataset dataSet;

	public CategoryDataset getDataSet() {
		return dataSet;
	}

	public void setDataSet(CategoryDataset dataSet) {
		this.dataSet = dataSet;
	}

	// 显示组件
	private boolean diplayLegend;

	public boolean isDiplayLegend() {
		return diplayLegend;
	}

	public void setDiplayLegend(boolean diplayLegend) {
		this.diplayLegend = diplayLegend;
	}

	private boolean diplayTooltips;

	public boolean isDiplayTooltips() {
		return diplayTooltips;
	}

	public void setDiplayTooltips(boolean diplayTooltips) {
		this.diplayTooltips = diplayTooltips;
	}

	private boolean diplayUrls;

	public boolean isDiplayUrls() {
		return diplayUrls;
	}

	public void setDiplayUrls(boolean diplayUrls) {
		this.diplayUrls = diplayUrls;
	}

	// /////// //
	// // 饼图  //
	// /////// //

	private PieDataset pieDataSet;

	public PieDataset getPieDataSet() {
		return pieDataSet;
	}

	public void setPieDataSet(PieDataset pieDataSet) {
		this.pieDataSet = pieDataSet;
	}

	// 根据数据列表设置饼图数据集合，keyField为各扇区的键，valueField为对应的数值
	public void setPieDataList(List dataList, String keyField,
			String valueField) throws Exception {
		// The new dataset replaces the old one only after every item succeeds; a failing getter, a
		// null key or a non-Number value throws and leaves the previous pie dataset in place. Keys
		// compare by their text, so a repeated key keeps only the later value, and an empty list
		// gives an empty dataset.
		DefaultPieDataset pieDataSet = new DefaultPieDataset();
		for (Object object : dataList) {

			// 键
			String key = invokeMethod(object, keyField).toString();
			Number value = (Number) invokeMethod(object, valueField);
			pieDataSet.setValue(key, value);

		}
		this.pieDataSet = pieDataSet;
	}

	
	// 根据数据列表设置分类数据集合，rowKeyField为行键，columnKeyField为列键，valueField为对应的数值
	public void setDataList(List dataList, String rowKeyField,String columnKeyField,
			String valueField) throws Exception {
		// With fields "year", "region", "amount" and an item returning 2020, "North" and 15, cell
		// (row "2020", column "North") becomes 15; a repeated row and column pair overwrites the
		// earlier value, and failures leave the previous dataset untouched.
		DefaultCategoryDataset dataSet = new DefaultCategoryDataset();
		for (Object object : dataList) {

			// 键
			String rowKey = invokeMethod(object, rowKeyField).toString();
			String columnKey = invokeMethod(object, columnKeyField).toString();
			Number value =  (Number) invokeMethod(object, valueField);
			dataSet.setValue(value, rowKey, columnKey);

		}
		this.dataSet = dataSet;
	}

	private static Object invokeMethod(Object owner, String methodName,
			Object... args) throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {

		Class<? extends Object> ownerClass = owner.getClass();
		// Only the first letter is upper-cased and "get" prefixed, so "amount" resolves to
		// getAmount(); "is" getters are not found, and an empty name throws
		// StringIndexOutOfBoundsException.
		methodName = methodName.substring(0, 1).toUpperCase()
				+ methodName.substring(1);

		// getMethod finds only public methods, inherited ones included, with no parameters.
		Method method = ownerClass.getMethod("get" + methodName);

		// The callers in this class pass no args, matching the parameterless getter.
		return method.invoke(owner, args);

	}

}
