<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>ixsarix</title></head>
<body>
<h1>ixsarix</h1>
<ul>
<li><a href="pay/order.jsp">Online payment: ChinaPay order form</a>, <a href="pay/order.jsp?gate=alipay">Alipay link</a></li>
</ul>
</body>
</html>
