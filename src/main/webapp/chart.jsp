<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ page import="com.ixsarix.common.report.chart.*, org.jfree.data.category.DefaultCategoryDataset"%>
<%@ taglib uri="/WEB-INF/tld/ixsarix.tld" prefix="ix"%>
<%
	// A bar chart made with ChartSetFactory, handed to the chart tag through request scope.
	DefaultCategoryDataset data = new DefaultCategoryDataset();
	data.setValue(12, "销量", "苹果");
	data.setValue(30, "销量", "梨");
	data.setValue(7, "销量", "李子");
	ChartModel model = new ChartModel();
	model.setChartTitle("水果销量");
	model.setCategoryAxisLabel("水果");
	model.setValueAxisLabel("数量");
	model.setDataSet(data);
	model.setDiplayLegend(true);
	request.setAttribute("demoChart", ChartSetFactory.getChartSet(model, ChartSetFactory.CHART_TYPE_BAR, false).getChart());
%>
<html>
<head><title>chart</title></head>
<body>
<ix:chart chartName="request.demoChart" width="400" height="300"/>
</body>
</html>
