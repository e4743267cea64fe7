<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>ixsarix</title></head>
<body>
<h1>ixsarix</h1>
<ul>
<li><a href="chart.jsp">Chart (ChartSetFactory, chart tag)</a></li>
<li><a href="report/demo?type=6&amp;title=demo">Jasper report demo as CSV (ReportExportServlet)</a></li>
</ul>
</body>
</html>
