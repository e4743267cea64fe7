<%@ page contentType="text/plain; charset=GBK" trimDirectiveWhitespaces="true" import="com.ixsarix.support.pay.PayUtil"%>
<% PayUtil.getInstance().aliPayReturn(application, request, response); %>
