/*
 * Reads /conf/report.properties from the classpath and builds outputPath and templatePath by
 * prefixing property values with the directory two levels above the classpath root. getInstence()
 * returns one shared lazily created instance, while getInstence(conn) returns a new, uncached
 * instance each call. The database connection is opened lazily from the same properties through
 * DriverManager unless one was supplied. Constructor failures are only printed, leaving the paths
 * null.
 */
package com.ixsarix.common.report.engine;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 报表配置
 * */
public class ReportConfig {
	
	/**
	 * config实例
	 * */
	private static ReportConfig config = null;
	
	/**
	 * 报表生成路径
	 * */
	private String outputPath;
	
	/**
	 * 报表模板路径
	 * */
	private String templatePath;

	/**
	 * 数据库连接
	 * */
	private Connection conn;
	
	/**
	 * 默认的配置文件路径
	 * */
	private static final String confFilePath = "/conf/report.properties";
	
	/**
	 * 构造函数
	 * */
	private ReportConfig(){
		Properties prop = new Properties();
		InputStream iStream = null;
		try{
			iStream = getClass().getResourceAsStream(confFilePath);
			prop.load(iStream);
			// Example: a root of "/srv/app/WEB-INF/classes/" loses its trailing slash, then
			// "classes", then "WEB-INF", leaving "/srv/app/".
			String root = getClass().getResource("/").toURI().getPath();
			root = root.replaceAll("file:/", "");
			root = root.substring(0, root.length() - 1);
			root = root.substring(0, root.lastIndexOf("/"));
			root = root.substring(0, root.lastIndexOf("/") + 1);
			// A missing property makes getProperty return null, and concatenation then appends the
			// text "null" to the path.
			this.outputPath = root + prop.getProperty("outputPath");
			this.templatePath = root + prop.getProperty("templatePath");
		}
		catch(Exception e){
			// A missing properties file makes load fail here; the error is only printed, so both
			// paths stay null.
			e.printStackTrace();
		}
		finally{
			if(iStream != null){
				try {iStream.close();}catch (IOException e) {e.printStackTrace();}
			}
		}
	}
	
	/**
	 * 数据库连接
	 * */
	private Connection doConn(){
		Connection conn = null;
		Properties prop = new Properties();
		InputStream iStream = getClass().getResourceAsStream(confFilePath);
		try{
			prop.load(iStream);
			String className = prop.getProperty("driverClassName");
			String URL = prop.getProperty("dbUrl");
			String user = prop.getProperty("username");
			String password = prop.getProperty("password");
			// Loading the driver class lets it register itself with DriverManager before
			// getConnection.
			Class<?> cls = Class.forName(className);
			cls.getInterfaces();
			conn = DriverManager.getConnection(URL, user, password);
			
		}catch (IOException e) {
			// Checked failures are rethrown unchecked; a missing properties file makes prop.load
			// throw a NullPointerException that passes through uncaught.
			throw new IllegalStateException("数据库连接失败", e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("数据库连接失败", e);
		} catch (SQLException e) {
			throw new IllegalStateException("数据库连接失败", e);
		}finally{
			if(iStream != null){
				try {iStream.close();}catch (IOException e) {e.printStackTrace();}
			}
		}
		return conn;
	}
	
	/**
	 * 构造函数
	 * */
	private ReportConfig(Connection conn){
		Properties prop = new Properties();
		InputStream iStream = null;
		try{
			iStream = getClass().getResourceAsStream(confFilePath);
			prop.load(iStream);
			String root = getClass().getResource("/").toURI().getPath();
			// The same two-levels-up trimming as the no-argument constructor, without removing
			// "file:/".
			root = root.substring(0, root.length() - 1);
			root = root.substring(0, root.lastIndexOf("/"));
			root = root.substring(0, root.lastIndexOf("/") + 1);
			this.outputPath = root + prop.getProperty("outputPath");
			this.templatePath = root + prop.getProperty("templatePath");
			// Assigned only after the paths succeed, so a properties failure leaves conn null and
			// getConn will open a new one.
			this.conn = conn;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(iStream != null){
				try {iStream.close();}catch (IOException e) {e.printStackTrace();}
			}
		}
	}
	
	/**
	 * 获取单例
	 * */
	public static synchronized ReportConfig getInstence(){
		// Synchronization ensures at most one shared instance is created.
		if(config == null){
			config = new ReportConfig();
		}
		return config;
	}
	
	/**
	 * 获取使用指定数据库连接的新实例
	 * */
	public static ReportConfig getInstence(Connection conn){
		// Does not touch the shared instance returned by getInstence().
		return new ReportConfig(conn);
	}
	
	/**
	 * 获取数据库连接
	 * */
	public Connection getConn(){
		// Opens the connection on first use only, and every later call returns the same
		// connection.
		if(conn == null){
			conn = doConn();
		}
		return conn;
	}
	
	/**
	 * 设置数据库连接
	 * */
	public void setConn(Connection conn){
		this.conn = conn;
	}
	
	/**
	 * 获取路径
	 * */
	public String getOutputPath(){
		return outputPath;
	}
	
	/**
	 * 设置路径
	 * */
	public void setOutputPath(String outputPath){
		this.outputPath = outputPath;
	}
	
	/**
	 * 获取路径
	 * */
	public String getTemplatePath(){
		return templatePath;
	}
	
	/**
	 * 设置路径
	 * */
	public void setTemplatePath(String templatePath){
		this.templatePath = templatePath;
	}
}
