<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>ixsarix</title></head>
<body>
<h1>ixsarix</h1>
<ul>
<li><a href="file/uploadity.jsp">File upload (uploadity progress bar tag)</a>, receiver <a href="file/upload.jsp?id=common">file/upload.jsp?id=common|cos|su</a>, <a href="file/download.jsp?id=common&amp;name=">file/download.jsp?id=..&amp;name=..|path=..</a></li>
</ul>
</body>
</html>
