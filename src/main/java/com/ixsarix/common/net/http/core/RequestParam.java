/*
 * Mutable settings for opening an HTTP connection: content type, optional range and user agent,
 * input, output and cache flags, and optional proxy details. By default the connection reads and
 * writes binary content; every other value is unset until a setter runs. No value is checked here.
 */
package com.ixsarix.common.net.http.core;

/**
 * HttpClient建立连接时的请求参数，默认可读可写（上传以POST方式写出数据）
 * 
 */
public class RequestParam {
	//上传写出的是二进制数据：不按表单(application/x-www-form-urlencoded)发送，以免过滤器解析请求体
	private String contentType = "application/octet-stream";
	/**
	 * Range and user agent stay null unless set.
	 */
	private String range;
	private String userAgent;
	private boolean doInput = true;
	private boolean doOutput = true;
	/**
	 * False by default, unlike the two direction flags, which start true.
	 */
	private boolean userCaches;
	//代理设置
	private boolean proxy;
	/**
	 * Proxy host, port and credentials stay null or 0 until assigned.
	 */
	private String host;
	private int port;
	private String username;
	private String password;

	public RequestParam() {
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public boolean isDoInput() {
		return doInput;
	}

	public void setDoInput(boolean doInput) {
		this.doInput = doInput;
	}

	public boolean isDoOutput() {
		return doOutput;
	}

	public void setDoOutput(boolean doOutput) {
		this.doOutput = doOutput;
	}

	public boolean isUserCaches() {
		return userCaches;
	}

	public void setUserCaches(boolean userCaches) {
		this.userCaches = userCaches;
	}

	public boolean isProxy() {
		return proxy;
	}

	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
