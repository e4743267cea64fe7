/*
 * Exports a filled Jasper report as HTML to a named file. Like the CSV variant, it compiles and
 * fills the template on each call, using the connection if present and otherwise the data source.
 * The stream method only throws, so the file route is the only one that produces output.
 */
package com.ixsarix.common.report.engine;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRHtmlExporter;

/**
 * 输出成为html格式的文件
 */
public class ReportExportToHtml extends ReportExportBase {
	/**
	 * Without a connection or data source, the fill receives a null data source.
	 */
	public ReportExportToHtml(String filePath, Map paramMap) {
		super(filePath, paramMap);
	}

	public ReportExportToHtml(String filePath, Map paramMap, Connection connection) {
		super(filePath, paramMap, connection);
	}
	public ReportExportToHtml(String filePath, Map paramMap, JRDataSource dataSource){
		super(filePath, paramMap, dataSource);
	}

	/**
	 * 功能：导出为文件
	 */
	public void exportFile(String fileName) throws JRException{
		// Rebuilds the report from the template on each call, just as exportStream would if it
		// rendered.
		JasperPrint jasperPrint = getJasperPrint();
		JRHtmlExporter jRHtmlExporter = new JRHtmlExporter();
		jRHtmlExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		jRHtmlExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
		jRHtmlExporter.exportReport();
	}

	/**
	 * 功能：HTML不支持导出为流对象，总是抛出异常
	 */
	public void exportStream(OutputStream os) throws JRException{
		// Any caller that streams, such as a download servlet, receives this JRException in place
		// of output.
		throw new JRException("HTML has no stream method");
	}

	/**
	 * 功能：返回文件的后缀
	 */
	public String getReportPostfix() {
		return ".html";
	}
}
