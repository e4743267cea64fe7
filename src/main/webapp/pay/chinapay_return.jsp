<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.ixsarix.support.pay.PayUtil"%>
<html>
<head><title>支付结果</title></head>
<body>
<%
	try {
		PayUtil.getInstance().chinaPayReturn(application, request, response);
		out.print("<p id=\"result\">支付成功</p>");
	} catch (Exception e) {
		out.print("<p id=\"result\">未支付：" + e.getMessage() + "</p>");
	}
%>
</body>
</html>
