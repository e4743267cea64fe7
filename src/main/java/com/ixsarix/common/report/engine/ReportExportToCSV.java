/*
 * Exports a filled Jasper report as CSV, either to a named file or to a caller's stream. Each
 * export call goes through getJasperPrint, which compiles the template and fills it again every
 * time. That fill uses the connection when one was given and otherwise the data source. The
 * JasperPrint and the destination are then set on a new JRCsvExporter.
 */
package com.ixsarix.common.report.engine;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRCsvExporter;

/**
 * 输出成为csv格式的文件
 */
public class ReportExportToCSV extends ReportExportBase {
	/**
	 * Neither a connection nor a data source is set, so the fill receives a null data source.
	 */
	public ReportExportToCSV(String filePath, Map paramMap) {
		super(filePath, paramMap);
	}

	public ReportExportToCSV(String filePath, Map paramMap, Connection connection) {
		super(filePath, paramMap, connection);
	}
	public ReportExportToCSV(String filePath, Map paramMap, JRDataSource dataSource){
		super(filePath, paramMap, dataSource);
	}

	/**
	 * 功能：导出为文件
	 */
	public void exportFile(String fileName) throws JRException{
		// Compiles and fills on every call, so exporting twice runs the report twice.
		JasperPrint jasperPrint = getJasperPrint();
		JRCsvExporter csvExporterFromFile = new JRCsvExporter();
		csvExporterFromFile.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		csvExporterFromFile.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
		csvExporterFromFile.exportReport();
	}

	/**
	 * 功能：导出为流对象
	 */
	public void exportStream(OutputStream os) throws JRException{
		JasperPrint jasperPrint = getJasperPrint();
		JRCsvExporter csvExporterFromStream = new JRCsvExporter();
		csvExporterFromStream.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		// The stream is handed to the exporter and is not closed by this method.
		csvExporterFromStream.setParameter(JRExporterParameter.OUTPUT_STREAM, os);
		csvExporterFromStream.exportReport();
	}

	/**
	 * 功能：返回文件的后缀
	 */
	public String getReportPostfix() {
		return ".csv";
	}
}
