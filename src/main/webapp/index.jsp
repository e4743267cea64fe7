<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>ixsarix</title></head>
<body>
<h1>ixsarix</h1>
<ul>
<li><a href="login.jsp">Sign in (stand-in)</a> / <a href="secure/index.jsp">protected page</a></li>
<li><a href="permission/data.jsp">PermissionFilter page</a> / <a href="secure/tags.jsp">permission tags</a></li>
<li><a href="framework/sideMenus.action">Menu tree (custom tree tag)</a> / <a href="framework/topMenus.action">top menus</a></li>
<li><a href="example/searcher/searcher.jsp">Full-text search of files</a></li>
<li><a href="struts/pbpm/projectList.do">Workflow demo: projects</a> / <a href="struts/pbpm/taskList.do">my tasks</a> (sign in as admin, ann or ben)</li>
</ul>
</body>
</html>
