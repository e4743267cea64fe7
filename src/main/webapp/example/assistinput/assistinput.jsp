<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="/WEB-INF/tld/ixsarix.tld" prefix="ix"%>
<html>
<head>
<title>即时提示</title>
<ix:assistInputInclude/>
</head>
<body>
<h2>数据库查询（前缀匹配）</h2>
<ix:assistInput fieldName="NAME" promptText="城市名称" tableName="DEMO_CITY" searchType="1" searchMode="1" recordNum="10"/>
<h2>索引查询</h2>
<ix:assistInput fieldName="INTRO" promptText="城市简介" tableName="DEMO_CITY" searchType="2" searchMode="2" recordNum="10"/>
</body>
</html>
