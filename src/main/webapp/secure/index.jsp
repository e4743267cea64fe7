<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>Protected page</title></head>
<body>
<h1>Protected page</h1>
<p>Only a signed-in user (session SESSION_USER) sees this page.</p>
</body>
</html>
