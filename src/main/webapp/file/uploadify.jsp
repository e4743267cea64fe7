<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="/WEB-INF/tld/ixsarix.tld" prefix="ix"%>
<html>
<head><title>uploadify</title></head>
<body>
<script type="text/javascript">function onUploaded(event, queueId, fileObj, response) { alert(response); }</script>
<ix:uploadifyProgressBar configId="common"/>
</body>
</html>
