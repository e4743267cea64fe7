/*
 * Checks the permission code for the current request at the end tag. With permission, the page
 * continues. Without it, the response is cleared and redirected to the URL configured under
 * "illegal", and the rest of the page is skipped.
 */
package com.ixsarix.common.tag;

import com.ixsarix.common.config.SystemConfig;
import com.ixsarix.common.security.Permission;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * 权限标签，在每个jsp页面强制加上这个标签，如果没有权限会自动被重定向到错误页面
 */
public class PermissionTag extends SupperTag {

	private static final long serialVersionUID = 1723988672206195598L;

	/**
	 * 权限编码
	 */
	private String code;

	public int doEndTag() throws JspException {
		try {
			SystemConfig systemConfig = SystemConfig.getInstance();
			// 分配给用户的权限资源
			HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
			boolean hasPermission = Permission.getInstance(req).judgePriv(code);
			if (hasPermission) {
				return EVAL_PAGE;
			}
			String url = systemConfig.getRedirectInfo().getUrl("illegal");
			HttpServletResponse res = (HttpServletResponse) pageContext.getResponse();
			// Resetting clears buffered output and headers. This works only while the response is
			// uncommitted, so the tag has to run before buffered output is flushed.
			res.reset();
			res.resetBuffer();
			// For context /app and a configured URL error.jsp, the redirect goes to
			// /app/error.jsp.
			res.sendRedirect(req.getContextPath() + "/" + url);
			return SKIP_PAGE;
		} catch (IOException e) {
			// On IOException, control falls through and EVAL_PAGE is returned, so the page still
			// renders.
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
