<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="/WEB-INF/tld/ixsarix.tld" prefix="ix"%>
<ix:permission code="SECURE_VIEW"/>
<html>
<head><title>Permission tags</title></head>
<body>
<p>Shown to users holding SECURE_VIEW.</p>
<ix:codeValid code="SECURE_EDIT"><p id="edit">Shown to users holding SECURE_EDIT.</p></ix:codeValid>
</body>
</html>
