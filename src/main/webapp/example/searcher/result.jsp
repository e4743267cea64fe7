<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>文件全文检索</title></head>
<body>
<p>用时：<%= request.getAttribute("useUpTime") %></p>
<ul>
<%
	String[] results = (String[]) request.getAttribute("results");
	for (int i = 0; results != null && i < results.length; i++) {
%>
  <li><%= results[i] %></li>
<%
	}
%>
</ul>
<p><a href="searcher.jsp">返回</a></p>
</body>
</html>
