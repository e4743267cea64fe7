<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"%><%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>New project</title></head>
<body>
<form method="post" action="saveProject.do">
Process <select name="pdId">
<s:iterator value="#request.bizProcessDefinitions"><option value="<s:property value="id"/>"><s:property value="name"/></option></s:iterator>
</select><br/>
Name <input name="projectName"/><br/>
No <input name="projectNo"/><br/>
<input type="submit" value="Save"/>
</form>
</body>
</html>
