/*
 * Wraps one HttpURLConnection per request: getInstance opens it, through an HTTP proxy when the
 * RequestParam asks for one, then applies headers, flags and proxy credentials from that
 * parameter. Callers then use getOutputStream, getInputStream and getResponseMimeHeaders on the
 * same instance. URL and I/O failures are logged and rethrown as the unchecked HttpException.
 * Reading the input stream or headers sends the request, so any body must be written through
 * getOutputStream first.
 */
package com.ixsarix.common.net.http.core;

import static com.ixsarix.common.net.http.core.HTTPConstants.*;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.net.http.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;

import javax.xml.soap.MimeHeaders;

/**
 * HttpClient需要独立申请连接，每次请求应新建一个HttpClient
 * 
 */
public class HttpClient {
	private static BaseLog logger = LogFactory.getLogger(HttpClient.class);
	
	/**
	 * The single connection this client owns; set once in getInstance and used by every instance
	 * method.
	 */
	private HttpURLConnection con;


	public static HttpClient getInstance(String urlValue){
		// Without a RequestParam no headers, flags or proxy are applied and the connection keeps
		// HttpURLConnection defaults.
		return HttpClient.getInstance(urlValue, null);
	}
	
	public static HttpClient getInstance(String urlValue, RequestParam param){
		HttpClient client = new HttpClient();
		
		try {
			URL url = new URL(urlValue);
			HttpURLConnection conn = null;
			if(param != null && param.isProxy()){
				InetSocketAddress addr = new InetSocketAddress(param.getHost(), param.getPort());
				Proxy proxy = new Proxy(Proxy.Type.HTTP, addr); // http 代理
				
				// Opening a connection does not yet connect; the socket opens when a stream or
				// header is first requested.
				conn = (HttpURLConnection) url.openConnection(proxy);
			}else{
				conn = (HttpURLConnection) url.openConnection();
			}
			// setCon must run before setParam, because setParam writes to the stored connection.
			client.setCon(conn);
			client.setParam(param);
		} catch (MalformedURLException e) {
			logger.error("【FP】URL信息不符合规则，请检查！" + e);
			throw new HttpException("【FP】URL信息不符合规则，请检查！" + e);
		} catch (IOException e) {
			logger.error("【FP】打开URL连接不成功，请检查！" + e);
			throw new HttpException("FP】打开URL连接不成功，请检查！" + e);
		} 
		return client;
	}
	
	public OutputStream getOutputStream(){
		OutputStream out = null;
		try {
			out = this.getCon().getOutputStream();
		} catch (IOException e) {
			logger.error("【FP】获取URL连接的输出流出现异常，请检查！" + e);
			throw new HttpException("FP】获取URL连接的输出流出现异常，请检查！" + e);
		}
		return out;
	}

	public InputStream getInputStream(){
		InputStream in = null;
		try {
			in = this.getCon().getInputStream();
		} catch (IOException e) {
			logger.error("【FP】获取URL连接的输入流出现异常，请检查！" + e);
			throw new HttpException("FP】获取URL连接的输入流出现异常，请检查！" + e);
		}
		
		return in;
	}
	
	public MimeHeaders getResponseMimeHeaders(){
		int i = 1;
		String key, val;
		MimeHeaders headers = new MimeHeaders();
		// Keys are read from index 1 because index 0 is the status line, which has no key; the
		// loop ends at the first index without a key.
		while ((key = this.getCon().getHeaderFieldKey(i)) != null) {
			val = this.getCon().getHeaderField(i);
			try{
			headers.addHeader(key, val);
			}catch(IllegalArgumentException e){
				logger.error("获取Http Connection头信息异常！" + e);
			}
			i = i + 1;
		}
		return headers;
	}
	
	/**
	 * Installs a process-wide default Authenticator, affecting every connection in the JVM; it
	 * answers only proxy challenges from this exact host (case ignored) and port, returning null
	 * otherwise. Nothing is installed when username is null or empty.
	 */
	public void initProxy(final String host, final int port, final String username, final String password){
		if(username != null && !"".equals(username)){
			Authenticator.setDefault(new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					if(getRequestorType() != RequestorType.PROXY || !host.equalsIgnoreCase(getRequestingHost()) || getRequestingPort() != port){
						return null;
					}
					// A null password is sent as an empty character array.
					return new PasswordAuthentication(username, password == null ? new char[0] : password.toCharArray());
				}
			});
		}
	}
	
	/**
	 * Must run before any stream is obtained, since request properties and doInput/doOutput cannot
	 * be changed once connected.
	 */
	private void setParam(RequestParam param){
		if(param == null){
			return;
		}

		// Empty strings count as unset, so such a header is left off the request.
		if(param.getContentType() != null && !"".equals(param.getContentType())){
			this.getCon().setRequestProperty(HTTP_REQUEST_PROPERTY_CONTENT_TYPE, param.getContentType());
		}
		
		if(param.getRange() != null && !"".equals(param.getRange())){
			this.getCon().setRequestProperty(HTTP_REQUEST_PROPERTY_RANGE, param.getRange());
		}
		
		if(param.getUserAgent() != null && !"".equals(param.getUserAgent())){
			this.getCon().setRequestProperty(HTTP_REQUEST_PROPERTY_USER_AGENT, param.getUserAgent());
		}
		
		this.getCon().setDoInput(param.isDoInput());
		this.getCon().setDoOutput(param.isDoOutput());
		this.getCon().setUseCaches(param.isUserCaches());
		
		//for Proxy
		if(param.isProxy()){
			// A port of 0 counts as unset; this exception is not an IOException, so it leaves
			// getInstance unchanged.
			if(param.getHost() == null || param.getPort() == 0){
				logger.warn("【FP】连接代理的参数设置不完整，请检查！");
				throw new HttpException("FP】连接代理的参数设置不完整，请检查！");
			}
			initProxy(param.getHost(), param.getPort(), param.getUsername(), param.getPassword());
			
		}
	}
		
	private HttpURLConnection getCon() {
		return con;
	}

	private void setCon(HttpURLConnection con) {
		this.con = con;
	}

}
