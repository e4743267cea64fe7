<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"%><%@ taglib prefix="s" uri="/struts-tags"%><%@ taglib prefix="ix" uri="/WEB-INF/tld/ixsarix.tld"%>
<html>
<head><title>Audit</title><base href="${pageContext.request.contextPath}/"/></head>
<body>
<p><a href="struts/pbpm/projectList.do">Projects</a> | <a href="struts/pbpm/taskList.do">My tasks</a></p>
<h3 id="project"><s:property value="#request.project.projectName"/> (<s:property value="#request.project.projectNo"/>)</h3>
<ix:auditSubmit auditType="1" auditObjectId="#request.project.id"/>
<ix:audit auditType="1" auditObjectId="#request.project.id" currentUser="#request.currentUser"
	passAction="'struts/pbpm/pass1.do?projectId=' + #request.project.id" deniedAction="'struts/pbpm/noPass1.do?projectId=' + #request.project.id"/>
</body>
</html>
