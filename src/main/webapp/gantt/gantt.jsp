<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- Gantt demo: loads demo.fpgt (FPGanttDispatch, the task XML of DemoAction) as a table and posts a
     renamed task back to demoSave.fpgt as <UpdateTasks>. A plain table stands where the Gantt widget was. --%>
<html>
<head><title>Gantt data</title></head>
<body>
<h1>Gantt data (demo.fpgt)</h1>
<table border="1" id="tasks">
<tr><th>UID</th><th>Name</th><th>Start</th><th>Finish</th><th>Summary</th><th>Predecessor</th></tr>
</table>
<form id="save">
  UID <input name="uid" size="4" value="2"> Name <input name="name" value="">
  <button type="submit">Save (UpdateTasks)</button>
</form>
<p>Result: <code id="result"></code></p>
<script>
function text(el, tag) {
	for (var c = el.firstChild; c; c = c.nextSibling) {
		if (c.nodeName == tag) return c.textContent;
	}
	return "";
}
function esc(s) {
	return s.replace(/&/g, "&amp;").replace(/</g, "&lt;");
}
var xhr = new XMLHttpRequest();
xhr.open("GET", "demo.fpgt");
xhr.onload = function() {
	var tasks = xhr.responseXML.getElementsByTagName("Task");
	var table = document.getElementById("tasks");
	for (var i = 0; i < tasks.length; i++) {
		var t = tasks[i], row = table.insertRow(-1);
		var link = t.getElementsByTagName("PredecessorUID");
		var cells = [text(t, "UID"), text(t, "Name"), text(t, "Start"), text(t, "Finish"), text(t, "Summary"),
				link.length && link[0].parentNode.parentNode == t ? link[0].textContent : ""];
		for (var j = 0; j < cells.length; j++) row.insertCell(-1).textContent = cells[j];
	}
};
xhr.send();
document.getElementById("save").onsubmit = function() {
	var f = this, post = new XMLHttpRequest();
	post.open("POST", "demoSave.fpgt");
	post.setRequestHeader("Content-Type", "text/xml;charset=UTF-8");
	post.onload = function() { document.getElementById("result").textContent = post.responseText; };
	post.send("<?xml version=\"1.0\" encoding=\"UTF-8\"?><UpdateTasks><Task><UID>" + esc(f.uid.value)
			+ "</UID><Name>" + esc(f.name.value) + "</Name></Task></UpdateTasks>");
	return false;
};
</script>
</body>
</html>
