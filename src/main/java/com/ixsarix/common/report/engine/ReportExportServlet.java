/*
 * Serves a report as a file download for GET and POST. The last segment of the request URI, plus
 * ".jrxml", names the template. The first value of each request parameter becomes a report
 * parameter, and the "type" parameter selects the export kind, defaulting to 1. ReportFactory
 * builds the exporter with the connection from getConn, or without one when it returns null. The
 * result is streamed into the response as an attachment named after the template and the
 * exporter's suffix.
 */
package com.ixsarix.common.report.engine;

import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRException;

/**
 * 
 * @ClassName: ReportExportServlet 
 * @Description: report的servlet
 */
public class ReportExportServlet extends HttpServlet {

	private static final long serialVersionUID = -5485417589745248326L;

	/**
	 * 功能：根据请求路径中的模板名称导出报表
	 *
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		//获得模板名称
		String templateName = getTemplateName(req.getRequestURI());
		//获取需要导出的类型
		int reportType;
		// An absent or empty "type" falls back to 1.
		if(req.getParameter("type") != null && req.getParameter("type").length() >= 1){
			reportType = Integer.valueOf(req.getParameter("type"));
		}else{
			reportType = 1;
		}
		Map<String, String[]> paramPreMap = req.getParameterMap();
		Map paramMap = new HashMap();
		if(paramPreMap != null && paramPreMap.size() > 0){
			for(Map.Entry<String, String[]> entry : paramPreMap.entrySet()){
				// Only the first value of a multi-valued parameter is kept, and "type" itself is
				// passed through as a report parameter too.
				paramMap.put(entry.getKey(), entry.getValue()[0]);
			}
		}
		try {
			Connection connection = getConn(req,res);
			ReportExport report = null;
			// The null default of getConn selects the factory overload without a connection.
			if(connection == null){
				report = ReportFactory.getReportExport(templateName + ".jrxml", paramMap, reportType);
			}else{
				report = ReportFactory.getReportExport(templateName + ".jrxml", paramMap, connection, reportType);
			}
			// Clears anything already buffered, so the headers below start clean; it must run
			// before output is written.
			res.reset();
			res.setContentType("application/x-msdownload");	
			String fileNmae = templateName + report.getReportPostfix();
			// Encodes the name as GBK bytes and carries them as ISO-8859-1 characters, so the
			// header sends the GBK bytes unchanged; e.g. template "sales" with ".csv" gives
			// "sales.csv".
			res.setHeader("Content-disposition", "attachment; filename=" + new String(fileNmae.getBytes("gbk"),"iso8859-1"));
			report.exportStream(res.getOutputStream());
		} catch (JRException e) {
			// Report failures surface to the container as ServletException.
			throw new ServletException(e);
		}		
	}
	
	/**
	 * 获取数据库连接，默认返回null，可由子类覆盖
	 *
	 * @param req 
	 * @param res 
	 *
	 * @return
	 */
	protected Connection getConn(HttpServletRequest req, HttpServletResponse res){
		// Override to supply a connection when templates run their own SQL.
		return null;
	}

	/**
	 * 功能：转交doPost处理
	 *
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doPost(req, res);
	}
	
	
	/**
	 * 解析uri，取最后一个"/"之后的部分作为模板名称
	 *
	 * @param requestUri 
	 *
	 * @return
	 */
	private String getTemplateName(String requestUri){
		// Example: "/app/report/sales" yields "sales"; a trailing slash yields an empty name.
		String templateName = requestUri.substring(requestUri.lastIndexOf("/") + 1, requestUri.length());
		return templateName;
	}

}
