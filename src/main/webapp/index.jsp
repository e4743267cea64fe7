<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>ixsarix</title></head>
<body>
<h1>ixsarix</h1>
<ul>
<li><a href="file/uploadify.jsp">File upload (uploadify progress bar tag)</a>, receiver <a href="file/upload.jsp?id=common">file/upload.jsp?id=common|cos|su</a>, <a href="file/download.jsp?id=common&amp;name=">file/download.jsp?id=..&amp;name=..|path=..</a></li>
<li><a href="example/searcher/searcher.jsp">Full-text search of files</a></li>
<li><a href="example/assistinput/assistinput.jsp">Instant prompt (assistInput tags)</a></li>
<li><a href="login.jsp">Sign in (stand-in)</a> / <a href="secure/index.jsp">protected page</a></li>
<li><a href="permission/data.jsp">PermissionFilter page</a> / <a href="secure/tags.jsp">permission tags</a></li>
<li><a href="framework/sideMenus.action">Menu tree (custom tree tag)</a> / <a href="framework/topMenus.action">top menus</a></li>
<li><a href="gantt/gantt.jsp">Gantt data (FPGanttDispatch)</a></li>
<li><a href="chart.jsp">Chart (ChartSetFactory, chart tag)</a></li>
<li><a href="report/demo?type=6&amp;title=demo">Jasper report demo as CSV (ReportExportServlet)</a></li>
<li><a href="pay/order.jsp?amt=100.00&amp;type=1&amp;fareId=7&amp;companyId=3">Online payment: ChinaPay order form</a>, <a href="pay/order.jsp?amt=100.00&amp;type=1&amp;fareId=7&amp;companyId=3&amp;gate=alipay">Alipay link</a></li>
<li><a href="struts/pbpm/projectList.do">Workflow demo: projects</a> / <a href="struts/pbpm/taskList.do">my tasks</a> (sign in as admin, ann or ben)</li>
</ul>
</body>
</html>
