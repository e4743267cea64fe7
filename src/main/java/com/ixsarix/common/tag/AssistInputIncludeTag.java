/*
 * Emits the stylesheet and the three script references that the quick-match input widget needs,
 * all rooted at the web application's context path, once the tag ends. The tag body is passed
 * through unchanged before this markup is written.
 */
package com.ixsarix.common.tag;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class AssistInputIncludeTag extends TagSupport {

	/**
	 * 错误日志
	 */
	private BaseLog logger = LogFactory.getLogger(this.getClass());

	private static final long serialVersionUID = 5377537817056032494L;

	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		// 程序当前路径
		String contextPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
		// Every path starts with contextPath: an application deployed at /app gets
		// /app/framework/lib/..., and one deployed at the root context gets /framework/lib/....
		// The scripts load in the written order: prototype, then buffalo, then assistinput.
		String includeStr = new StringBuffer("<link type='text/css' rel='stylesheet' href='")
				.append(contextPath).append("/framework/lib/assistinput/assistinput.css'/>")
				.append(
						"<script language='javascript' src='" + contextPath
								+ "/framework/lib/buffalo/prototype.js'></script>").append(
						"<script language='javascript' src='" + contextPath
								+ "/framework/lib/buffalo/buffalo.js'></script>").append(
						"<script language='javascript' src='" + contextPath
								+ "/framework/lib/assistinput/assistinput.js'></script>")
				.toString();
		try {
			pageContext.getOut().print(includeStr);
		} catch (IOException e) {
			// A write failure is only logged, and EVAL_PAGE is still returned, so the rest of the
			// page renders without these assets.
			logger.error("标签输出失败!", e);
		}
		return EVAL_PAGE;
	}

}
