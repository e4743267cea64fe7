<%--
  Stand-in for the sign-in service (not rebuilt): puts an AppUserInfo built from the form into the
  session key SESSION_USER that the filters, the permission tags and the workflow read. No password.
--%><%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"
	import="com.powerbos.framework.login.domain.AppUserInfo,java.util.*"%><%!
	private static String param(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		return value == null ? "" : value.trim();
	}
%><%
	AppUserInfo user = null;
	if ("POST".equals(request.getMethod()) && param(request, "userId").length() > 0) {
		user = new AppUserInfo();
		user.setUserID(param(request, "userId"));
		user.setEntID(param(request, "entId"));
		user.setOrgID(param(request, "orgId"));
		user.setOrgCode(param(request, "orgCode"));
		user.setRoleCode(param(request, "roleCode"));
		List<String> codes = new ArrayList<String>();
		for (String code : param(request, "permission").split("[,\\s]+")) {
			if (code.length() > 0) {
				codes.add(code);
			}
		}
		user.setPermission(codes);
		session.setAttribute("SESSION_USER", user);
	} else if (request.getParameter("logout") != null) {
		session.removeAttribute("SESSION_USER");
	} else {
		user = (AppUserInfo) session.getAttribute("SESSION_USER");
	}
%><html>
<head><title>Sign in (stand-in)</title></head>
<body>
<% if (user != null) { %>
<p>Signed in: <span id="user"><%= user.getUserID().replace("<", "&lt;") %></span> <%= user.getPermission() %></p>
<p><a href="<%= request.getContextPath() %>/secure/index.jsp">protected page</a> |
<a href="<%= request.getContextPath() %>/login.jsp?logout">sign out</a></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/login.jsp">
User id <input name="userId"/><br/>
Permission codes (comma separated) <input name="permission"/><br/>
Company <input name="entId"/> Org id <input name="orgId"/> Org code <input name="orgCode"/> Role <input name="roleCode"/><br/>
<input type="submit" value="Sign in"/>
</form>
</body>
</html>
