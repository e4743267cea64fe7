<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%><%@ taglib prefix="s" uri="/struts-tags"%><%@ taglib prefix="ix" uri="/WEB-INF/tld/ixsarix.tld"%>
<html>
<head><title>Audit</title></head>
<body>
<p><a href="projectList.do">Projects</a> | <a href="taskList.do">My tasks</a></p>
<h3 id="project"><s:property value="#request.project.projectName"/> (<s:property value="#request.project.projectNo"/>)</h3>
<ix:auditSubmit auditType="1" auditObjectId="#request.project.id"/>
<ix:audit auditType="1" auditObjectId="#request.project.id" currentUser="#request.currentUser"
	passAction="'pass1.do?projectId=' + #request.project.id" deniedAction="'noPass1.do?projectId=' + #request.project.id"/>
</body>
</html>
