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
import javax.servlet.http.HttpSession;

/**
 * @class CheckLoginFilter.java
 * @package com.ixsarix.common.filter
 */
public class CheckLoginFilter implements Filter {

	private String checkSessionKey = "";

	private String redirectPath = "";

	// 白名单列表
	public static List<String> discheckUriList = null;

	private boolean enable = true;

	protected FilterConfig filterConfig;

	private static final String URI_SEPARATOR = ",";

	/**
	 * Destroy method for this filter
	 */
	public void destroy() {
		this.filterConfig = null;
	}

	/**
	 * @Title doFilter
	 * @Description Do filter
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
	 *      javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {

		if (this.enable) {
			boolean isHealth = true;
			HttpServletRequest req = (HttpServletRequest) request;
			HttpSession session = req.getSession();
			if (this.checkIsNeedCheck(req)) {
				if (session.getAttribute(this.checkSessionKey) == null) {
					isHealth = false;
				}
			}
			if (isHealth) {
				chain.doFilter(request, response);
			} else {
				req.setAttribute("discheckUriList", CheckLoginFilter.discheckUriList);
				((HttpServletResponse) response).sendRedirect(new StringBuilder(String.valueOf(req.getContextPath()))
						.append(this.redirectPath).toString());
			}
		} else {
			chain.doFilter(request, response);
		}
	}

	private boolean checkIsNeedCheck(HttpServletRequest req) {
		String requestURI = req.getRequestURI();
		if (requestURI.equalsIgnoreCase(req.getContextPath())
				|| requestURI.equalsIgnoreCase(new StringBuilder(String.valueOf(req.getContextPath())).append("/")
						.toString())) { // 为登录文件
			return false;
		}
		if (CheckLoginFilter.discheckUriList.size() > 0) {
			for (int i = 0; i < CheckLoginFilter.discheckUriList.size(); i++) {
				if (requestURI.indexOf(CheckLoginFilter.discheckUriList.get(i)) > -1) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * @Title init
	 * @Description Init method for this filter
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		this.checkSessionKey = filterConfig.getInitParameter("checkSessionKey");
		this.redirectPath = filterConfig.getInitParameter("redirectPath");
		if (StringValidate.isEmpty(this.redirectPath)) {
			this.redirectPath = "/";
		}
		String enable = filterConfig.getInitParameter("enable");
		if (StringValidate.isBoolean(enable)) {
			this.enable = Boolean.valueOf(enable);
		}
		String discheckUriStr = filterConfig.getInitParameter("discheckUri");
		this.initDischeckUriList(discheckUriStr);
	}

	/**
	 * @Title initDischeckUriList
	 * @Description Initialize the list of discheck Uri
	 * @param discheckUriStr
	 */
	private synchronized void initDischeckUriList(String discheckUriStr) {
		if (CheckLoginFilter.discheckUriList == null) {
			CheckLoginFilter.discheckUriList = new ArrayList<String>();
			if (!"/".equals(this.redirectPath)) {
				CheckLoginFilter.discheckUriList.add(this.redirectPath);
			}
			if (!StringValidate.isEmpty(discheckUriStr)) {
				String[] discheckUris = discheckUriStr.split(CheckLoginFilter.URI_SEPARATOR);
				if (discheckUris != null && discheckUris.length > 0) {
					for (String uri : discheckUris) {
						if (!StringValidate.isEmpty(uri)) {
							CheckLoginFilter.discheckUriList.add(uri);
						}
					}
				}
			}
		}
	}

}
