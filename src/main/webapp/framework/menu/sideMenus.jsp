<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="/WEB-INF/tld/ixsarix.tld" prefix="ix"%>
<html>
<head><title>侧边菜单</title></head>
<body>
<h1 id="sideMenus">侧边菜单</h1>
<ix:customTree treeType="0" servicesURL="${pageContext.request.contextPath}/framework/menu/treeData.jsp" targetwin="_self"/>
</body>
</html>
