/*
 * Shows the tag body only when the current request's user holds the permission named by code.
 * Otherwise the body is skipped, and the rest of the page still renders.
 */
package com.ixsarix.common.tag;

import com.ixsarix.common.security.Permission;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * 验证页内容是否可以呈现
 * 
 * 
 */
public class CodeValidTag extends SupperTag {

	private static final long serialVersionUID = -5880448663139282573L;

	private String code;

	public int doStartTag() throws JspException {
		// 分配给用户的权限资源
		HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
		// The check uses the Permission instance obtained for this request, with the code set
		// through setCode.
		boolean hasPermission = Permission.getInstance(req).judgePriv(code);
		if (hasPermission) {
			return EVAL_BODY_INCLUDE;
		}
		return SKIP_BODY;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
