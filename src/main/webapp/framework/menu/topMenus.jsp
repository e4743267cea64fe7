<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>顶部菜单</title></head>
<body>
<h1 id="topMenus">顶部菜单</h1>
<p><a href="${pageContext.request.contextPath}/index.jsp">首页</a> |
<a href="${pageContext.request.contextPath}/framework/sideMenus.action">侧边菜单</a> |
<a href="${pageContext.request.contextPath}/login.jsp">登录</a></p>
</body>
</html>
