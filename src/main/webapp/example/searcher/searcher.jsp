<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>文件全文检索</title></head>
<body>
<h2>建立索引</h2>
<form action="fileIndex.action" method="post">
  目录：<input type="text" name="dirPath" size="60"/> <input type="submit" value="建立索引"/>
</form>
<h2>检索</h2>
<form action="fileSearch.action" method="post">
  内容：<input type="text" name="searchContent" size="40"/> <input type="submit" value="检索"/>
</form>
</body>
</html>
