/*
 * Redirects requests that arrive without a Referer header when the URI ends in one of the
 * configured extensions, and passes all others down the chain; with enable false every request
 * passes. init reads the redirect path, the enable flag and the extension list. That list is
 * static, shared by all instances and filled only by the first init.
 */
package com.ixsarix.common.filter;

import com.ixsarix.common.validate.StringValidate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @class SecurityFilter.java
 * @package com.ixsarix.common.filter
 * @description 安全过滤器
 */
public class SecurityFilter implements Filter {

	// 无来源时需拦截的文件后缀列表
	public static List<String> fileterFilePostfix = null;

	/**
	 * Changed in init only when StringValidate.isBoolean accepts the enable parameter; otherwise
	 * checking stays on.
	 */
	private boolean enable = true;

	private String redirectPath = "";

	private static final String URI_SEPARATOR = ",";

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
		if (this.enable) {
			String referer = request.getHeader("Referer");
			boolean isHealthUrl = true;
			if (referer == null || referer.length() < 1) {
				String URI = request.getRequestURI();
				if (URI.lastIndexOf(".") > -1) {
					// The extension runs from the last dot in the whole URI and keeps the dot,
					// e.g. /app/report.jsp gives .jsp while /a.b/c gives .b/c and matches nothing.
					// The comparison is case-sensitive.
					String fileExtendName = URI.substring(URI.lastIndexOf("."), URI.length());
					if (fileExtendName != null && fileExtendName.length() > 0) {
						if (fileterFilePostfix.contains(fileExtendName)) {
							isHealthUrl = false;
						}
					}
				}
			}

			if (isHealthUrl) {
				chain.doFilter(servletRequest, servletResponse);
			} else {
				// redirectPath is appended without an added slash, so the default / goes to the
				// context root.
				response.sendRedirect(new StringBuilder(String.valueOf(request.getContextPath())).append(
						this.redirectPath).toString());
			}
		} else {
			chain.doFilter(servletRequest, servletResponse);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		this.redirectPath = filterConfig.getInitParameter("redirectPath");
		if (StringValidate.isEmpty(this.redirectPath)) {
			this.redirectPath = "/";
		}
		String enable = filterConfig.getInitParameter("enable");
		if (StringValidate.isBoolean(enable)) {
			this.enable = Boolean.valueOf(enable);
		}
		String checkPostfixStr = filterConfig.getInitParameter("checkPostfix");
		this.initcheckFilePostfix(checkPostfixStr);
	}

	/**
	 * @Title initcheckFilePostfix
	 */
	private synchronized void initcheckFilePostfix(String checkPostfixStr) {
		// Only the first call builds the list; later filter instances keep it whatever their
		// checkPostfix says.
		if (fileterFilePostfix == null) {
			fileterFilePostfix = new ArrayList<String>();
			if (!StringValidate.isEmpty(checkPostfixStr)) {
				String[] postfixs = checkPostfixStr.split(URI_SEPARATOR);
				if (postfixs != null && postfixs.length > 0) {
					for (String postfix : postfixs) {
						if (!StringValidate.isEmpty(postfix)) {
							// Entries gain a leading dot to match the extension taken in doFilter,
							// e.g. jsp,do gives [.jsp, .do], and empty entries are skipped.
							fileterFilePostfix.add(new StringBuilder(".").append(postfix)
									.toString());
						}
					}
				}
			}
		}
	}

}
