<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"%><%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>Process</title>
<script type="text/javascript" src="${pageContext.request.contextPath}/framework/lib/buffalo/buffalo.js"></script>
</head>
<body>
<p><a href="projectList.do">Projects</a> | <a href="taskList.do">My tasks</a></p>
<p>Process instance <span id="flowId"><s:property value="#request.flowId"/></span></p>
<h3>Current nodes</h3>
<ul id="nodes"></ul>
<h3>Definition</h3>
<pre id="definition"></pre>
<script type="text/javascript">
new Buffalo("${pageContext.request.contextPath}/bfapp").remoteCall("workFlowAjaxService.getProcessDefinitionConfiguration",
	["<s:property value="#request.flowId" escapeJavaScript="true"/>", "<s:property value="#request.currentUser" escapeJavaScript="true"/>"],
	function(reply) {
		var result = reply.getResult() || {};
		var nodes = result.currentNodes || [];
		var list = document.getElementById("nodes");
		for (var i = 0; i < nodes.length; i++) {
			var item = document.createElement("li");
			var link = document.createElement(nodes[i].nodeUrl ? "a" : "span");
			if (nodes[i].nodeUrl) {
				link.href = "${pageContext.request.contextPath}/" + nodes[i].nodeUrl;
			}
			link.appendChild(document.createTextNode(nodes[i].nodeName));
			item.appendChild(link);
			list.appendChild(item);
		}
		document.getElementById("definition").appendChild(document.createTextNode(result.pdContent || reply.getFault() || ""));
	});
</script>
</body>
</html>
