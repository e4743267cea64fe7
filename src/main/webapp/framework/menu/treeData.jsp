<%-- Children of the tree node "root" (the custom tree tag's servicesURL): DataParse's JSON of the menu functions. --%><%@ page contentType="application/json; charset=UTF-8" pageEncoding="UTF-8"
	import="com.ixsarix.framework.config.SysFunctionConfig,com.ixsarix.framework.domain.SysFunction,com.ixsarix.support.customtree.DataParse,java.util.*"%><%
	String root = request.getParameter("root");
	List<SysFunction> children = new ArrayList<SysFunction>();
	for (SysFunction function : SysFunctionConfig.getInstance().getFunctionList()) {
		if (function.getNodeParentId().equals(root)) {
			children.add(function);
		}
	}
	out.print(new DataParse().fpCustomTreeListToJSONstr(children));
%>
