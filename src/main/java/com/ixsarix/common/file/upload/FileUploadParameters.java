/*
 * Wraps the request, and for page-context uploads the page context as well, so each upload
 * component can use whichever it needs.
 */
package com.ixsarix.common.file.upload;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * 上传请求的参数封装：Apache与COS组件读取请求，SmartUpload组件读取页面上下文
 * 
 */
public class FileUploadParameters {
	private HttpServletRequest request;
	private PageContext pageContext;

	public FileUploadParameters(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * 由页面上下文构造，请求取自页面上下文
	 */
	public FileUploadParameters(PageContext pageContext) {
		this.pageContext = pageContext;
		// The page context must be non-null; its request is cast to HttpServletRequest.
		this.request = (HttpServletRequest) pageContext.getRequest();
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public PageContext getPageContext() {
		return pageContext;
	}
}
