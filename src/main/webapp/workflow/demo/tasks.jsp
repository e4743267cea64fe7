<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"%><%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>Tasks</title></head>
<body>
<p><a href="projectList.do">Projects</a> | <a href="taskList.do">My tasks</a></p>
<table border="1" id="tasks">
<tr><th>id</th><th>task</th><th>description</th><th>actor</th><th>node</th><th>open</th><th>finished</th><th>token</th><th></th></tr>
<s:iterator value="taskList">
<tr>
<td><s:property value="id"/></td>
<td class="task"><a href="${pageContext.request.contextPath}/<s:property value="processUrl"/>"><s:property value="task.name"/></a></td>
<td><s:property value="description"/></td>
<td><s:property value="actor"/></td>
<td><s:property value="node.name"/></td>
<td><s:property value="isOpen"/></td>
<td><s:property value="isFinish"/></td>
<td><a href="processTaskList.do?tokenId=<s:property value="token.id"/>"><s:property value="token.id"/></a></td>
<td><s:if test="isCurrent"><form method="post" action="processTask.do"><input type="hidden" name="ti.id" value="<s:property value="id"/>"/><input type="submit" value="Done"/></form></s:if></td>
</tr>
</s:iterator>
</table>
</body>
</html>
