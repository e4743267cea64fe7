/*
 * Exports a filled JasperReports print as DOCX through JRDocxExporter. The constructors pass the
 * report path and parameters, plus optionally a JDBC connection or a data source, on to
 * ReportExportBase, and getJasperPrint from that base class supplies the print. Each export call
 * creates its own exporter, so separate calls share no exporter state.
 */
package com.ixsarix.common.report.engine;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;

/**
 * 输出成为docx格式的文件
 */
public class ReportExportToDocx extends ReportExportBase {
	public ReportExportToDocx(String filePath, Map paramMap) {
		super(filePath, paramMap);
	}

	public ReportExportToDocx(String filePath, Map paramMap, Connection connection) {
		super(filePath, paramMap, connection);
	}
	public ReportExportToDocx(String filePath, Map paramMap, JRDataSource dataSource){
		super(filePath, paramMap, dataSource);
	}

	/**
	 * 功能：导出为文件
	 */
	public void exportFile(String fileName) throws JRException{
		JasperPrint jasperPrint = getJasperPrint();
		JRDocxExporter exporterFromFile = new JRDocxExporter();
		exporterFromFile.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		// The exporter opens and writes the named file itself.
		exporterFromFile.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
		exporterFromFile.exportReport();
	}

	/**
	 * 功能：导出为流对象
	 */
	public void exportStream(OutputStream os) throws JRException{
		JasperPrint jasperPrint = getJasperPrint();
		JRDocxExporter exporterFromStream = new JRDocxExporter();
		exporterFromStream.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		// This method does not close the stream; the caller keeps ownership of it.
		exporterFromStream.setParameter(JRExporterParameter.OUTPUT_STREAM, os);
		exporterFromStream.exportReport();
	}

	/**
	 * 功能：返回文件的后缀
	 */
	public String getReportPostfix() {
		// Includes the leading dot, so it can be appended directly to a base file name.
		return ".docx";
	}
}
