/*
 * Sets the character encoding used to decode each request's body and parameters, then passes the
 * request down the chain and logs the encoding at debug level. The encoding defaults to GBK, and
 * init replaces it with the filter's encoding parameter when that parameter is non-empty.
 */
package com.ixsarix.common.filter;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.validate.StringValidate;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * @class CharEncodingFilter.java
 * @package com.ixsarix.common.filter
 */
public class CharEncodingFilter implements Filter {

	private BaseLog log = LogFactory.getLogger(CharEncodingFilter.class);

	/**
	 * Used whenever the encoding init parameter is absent or empty.
	 */
	private String encoding = "GBK";

	protected FilterConfig filterConfig;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
	 * javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		log.debug(new StringBuilder("request encoding is ").append(this.encoding).toString());
		// This must run before anything reads parameters or the body, since the servlet API
		// ignores a new encoding once the request has been parsed.
		request.setCharacterEncoding(this.encoding);
		chain.doFilter(request, response);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		String tempEncoding = filterConfig.getInitParameter("encoding");
		if (!StringValidate.isEmpty(tempEncoding)) {
			this.encoding = tempEncoding;
		}
		this.filterConfig = filterConfig;
	}

	/**
	 * Destroy method for this filter
	 */
	public void destroy() {
		this.filterConfig = null;
		this.log = null;
	}

}
