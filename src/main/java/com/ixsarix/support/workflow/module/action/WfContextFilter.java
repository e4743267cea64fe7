/*
 * Wraps every request so that the thread's workflow context is closed afterwards; init and destroy
 * do nothing.
 */
package com.ixsarix.support.workflow.module.action;

import com.ixsarix.support.workflow.WfConfiguration;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 请求结束时关闭当前线程的工作流上下文：提交并关闭其Hibernate会话。
 */
public class WfContextFilter implements Filter {

	public void init(FilterConfig filterConfig) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		try {
			chain.doFilter(request, response);
		} finally {
			// Runs in finally, so the context is closed even when a later filter or the servlet
			// throws.
			WfConfiguration.getInstance().getCurrentWfContext().close();
		}
	}

	public void destroy() {
	}
}
