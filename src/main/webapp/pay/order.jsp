<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.Map,com.ixsarix.support.pay.PayUtil,com.ixsarix.common.convert.DateFormatter"%>
<%
	String gate = request.getParameter("gate");
	String amt = request.getParameter("amt");
	String unit = request.getParameter("unit");
	String type = request.getParameter("type") == null ? "1" : request.getParameter("type");
	String fareId = request.getParameter("fareId") == null ? "1" : request.getParameter("fareId");
	String companyId = request.getParameter("companyId") == null ? "1" : request.getParameter("companyId");
	PayUtil pay = PayUtil.getInstance();
%>
<html>
<head><title>在线支付</title></head>
<body>
<h1>在线支付</h1>
<p>缴费类型：<span id="fareType"><%= pay.getFareType(type) %></span></p>
<%
	try {
		if (amt == null) {
			throw new Exception("缴费金额不能为空！");
		}
		if ("alipay".equals(gate)) {
			Map result = PayUtil.aliPay(amt, unit, type, fareId, companyId, "fare " + type, "fare " + fareId);
%>
<p><a id="alipay" href="<%= result.get("url") %>">支付宝付款</a></p>
<%
		} else {
			Map result = pay.chinaPay(amt, unit, type, fareId, companyId);
%>
<form id="chinapay" action="<%= result.get("formAction") %>" method="post">
<input type="hidden" name="MerId" value="<%= result.get("merId") %>"/>
<input type="hidden" name="OrdId" value="<%= result.get("ordId") %>"/>
<input type="hidden" name="TransAmt" value="<%= result.get("transAmt") %>"/>
<input type="hidden" name="CuryId" value="156"/>
<input type="hidden" name="TransDate" value="<%= DateFormatter.getToday("yyyyMMdd") %>"/>
<input type="hidden" name="TransType" value="0001"/>
<input type="hidden" name="Priv1" value="<%= result.get("priv1") %>"/>
<input type="hidden" name="PageRetUrl" value="<%= result.get("pageRetUrl") %>"/>
<input type="hidden" name="BgRetUrl" value="<%= result.get("bgRetUrl") %>"/>
<input type="hidden" name="ChkValue" value="<%= result.get("checkValue") %>"/>
<input type="submit" value="银联支付"/>
</form>
<%
		}
	} catch (Exception e) {
		out.print("<p id=\"error\">" + e.getMessage() + "</p>");
	}
%>
</body>
</html>
