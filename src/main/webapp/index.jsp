<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>ixsarix</title></head>
<body>
<h1>ixsarix</h1>
<ul>
<li><a href="example/searcher/searcher.jsp">Full-text search of files</a></li>
<li><a href="example/assistinput/assistinput.jsp">Instant prompt (assistInput tags)</a></li>
</ul>
</body>
</html>
