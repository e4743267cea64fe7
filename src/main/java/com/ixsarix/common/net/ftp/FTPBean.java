/*
 * Mutable holder for FTP connection settings, filled through setters; nothing is validated, so
 * port stays 0 and the strings stay null until set.
 */
package com.ixsarix.common.net.ftp;

/**
 * FTP连接信息：服务器地址、端口、用户名、密码
 * 
 */
public class FTPBean {
	private String host;
	private int port;
	private String userName;
	private String passWord;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
