<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>ixsarix</title></head>
<body>
<h1>ixsarix</h1>
<ul>
<li><a href="gantt/gantt.jsp">Gantt data (FPGanttDispatch)</a></li>
</ul>
</body>
</html>
