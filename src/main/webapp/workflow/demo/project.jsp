<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"%><%@ taglib prefix="s" uri="/struts-tags"%>
<s:set var="pid" value="#request.project.id"/>
<html>
<head><title>Project</title></head>
<body>
<p><a href="projectList.do">Projects</a> | <a href="taskList.do">My tasks</a> |
<a href="viewProcess.do?projectId=<s:property value="#pid"/>">process</a></p>
<h3 id="project"><s:property value="#request.project.projectName"/> (<s:property value="#request.project.projectNo"/>)</h3>
<form method="post" action="editProject.do">
<input type="hidden" name="projectId" value="<s:property value="#pid"/>"/>
Name <input name="projectName" value="<s:property value="#request.project.projectName"/>"/>
No <input name="projectNo" value="<s:property value="#request.project.projectNo"/>"/>
<input type="submit" value="Edit"/>
</form>
<form method="post" action="pass1.do"><input type="hidden" name="projectId" value="<s:property value="#pid"/>"/><input type="submit" value="pass1"/></form>
<form method="post" action="noPass1.do"><input type="hidden" name="projectId" value="<s:property value="#pid"/>"/><input type="submit" value="nopass1"/></form>
<form method="post" action="pass2.do"><input type="hidden" name="projectId" value="<s:property value="#pid"/>"/><input type="submit" value="pass2"/></form>
<form method="post" action="noPass2.do"><input type="hidden" name="projectId" value="<s:property value="#pid"/>"/><input type="submit" value="nopass2"/></form>
<form method="post" action="pass3.do"><input type="hidden" name="projectId" value="<s:property value="#pid"/>"/><input type="submit" value="pass3"/></form>
<form method="post" action="release.do"><input type="hidden" name="projectId" value="<s:property value="#pid"/>"/><input type="submit" value="release"/></form>
<s:if test="#request.bizProcessDefinitions != null">
<form method="post" action="alterSubProcess.do"><input type="hidden" name="projectId" value="<s:property value="#pid"/>"/>
<select name="pdId"><s:iterator value="#request.bizProcessDefinitions"><option value="<s:property value="id"/>"><s:property value="name"/></option></s:iterator></select>
<input type="submit" value="Sub-process"/></form>
</s:if>
</body>
</html>
