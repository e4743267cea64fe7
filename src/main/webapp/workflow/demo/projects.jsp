<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"%><%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>Projects</title></head>
<body>
<p>User <span id="user"><s:property value="#request.user"/></span> |
<a href="taskList.do">My tasks</a> | <a href="toCreateProject.do">New project</a></p>
<table border="1" id="projects">
<tr><th>id</th><th>name</th><th>no</th><th></th></tr>
<s:iterator value="#request.projects">
<tr>
<td><s:property value="id"/></td>
<td class="name"><s:property value="projectName"/></td>
<td><s:property value="projectNo"/></td>
<td>
<a href="toEditProject.do?projectId=<s:property value="id"/>">edit</a>
<a href="toAudit1.do?projectId=<s:property value="id"/>">audit 1</a>
<a href="toAudit2.do?projectId=<s:property value="id"/>">audit 2</a>
<a href="toAudit3.do?projectId=<s:property value="id"/>">audit 3</a>
<a href="toRelease.do?projectId=<s:property value="id"/>">release</a>
<a href="auditProject.do?projectId=<s:property value="id"/>">audit</a>
<a href="toSubmitAudit.do?projectId=<s:property value="id"/>">submit</a>
<a href="toAlterSubProcess.do?projectId=<s:property value="id"/>">sub-process</a>
<a href="viewProcess.do?projectId=<s:property value="id"/>">process</a>
</td>
</tr>
</s:iterator>
</table>
</body>
</html>
