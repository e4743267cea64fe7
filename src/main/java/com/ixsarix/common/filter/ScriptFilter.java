/*
 * Rejects any request in which a parameter value contains one of the configured forbidden
 * substrings, printing the offending parameter and redirecting to the illegal page. Requests that
 * pass the check go down the chain. The forbidden list is built once in init from two init
 * parameters.
 */
package com.ixsarix.common.filter;

import com.ixsarix.common.config.SystemConfig;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @class ScriptFilter.java
 * @package com.ixsarix.common.filter
 */
public class ScriptFilter implements Filter {
	private String[] filterScriptArray;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
	 * javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		request.setCharacterEncoding("GBK");
		Enumeration enumeration = request.getParameterNames();
		boolean checkResult = true;
		String curValue = "";
		String name = "";
		while (enumeration.hasMoreElements()) {
			name = enumeration.nextElement().toString();
			String[] values = request.getParameterValues(name);
			// Stops at the first failing value; name and curValue then hold the pair printed in
			// the message.
			for (int j = 0; j < values.length && checkResult; j++) {
				curValue = values[j];
				checkResult = this.checkParameterValue(curValue);
			}
			if (!checkResult) {
				break;
			}
		}
		if (checkResult) {
			chain.doFilter(servletRequest, response);
		} else {
			String message = "您的访问存在安全隐患，系统自动对您的访问进行屏蔽，如有任何疑问请联系系统管理员！";
			System.out.println(new StringBuilder("参数").append(name).append("值：").append(curValue)
					.append("，提示信息：").append(message).toString());
			String rediectPath = SystemConfig.getInstance().getRedirectInfo().getUrl("illegal");
			// Built as the context path, a slash, then the URL stored under illegal.
			response.sendRedirect(new StringBuilder(String.valueOf(request.getContextPath())).append("/").append(
					rediectPath).toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		String filterScriptChars = filterConfig.getInitParameter("filterScriptChar");
		String splitChar = filterConfig.getInitParameter("spliteChar");
		// Both parameters must be present, and spliteChar is a regular expression, so a separator
		// such as | or . needs escaping in the configuration.
		this.filterScriptArray = filterScriptChars.split(splitChar);
	}

	/**
	 * @Title checkParameterValue
	 * @param value
	 * @return
	 */
	private boolean checkParameterValue(String value) {
		// A case-sensitive substring test: with the list [<script, javascript:], a<script> fails
		// but <SCRIPT> passes. An empty entry, which split keeps between adjacent separators,
		// matches every value.
		int len = this.filterScriptArray.length;
		boolean result = true;
		for (int i = 0; i < len; i++) {
			if (value.indexOf(this.filterScriptArray[i]) > -1) {
				result = false;
				break;
			}
		}
		return result;
	}

}
