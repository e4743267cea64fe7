/*
 * Writes a report as plain text using JRTextExporter, either to a named file or to an output
 * stream; the constructors forward their arguments unchanged to ReportExportBase. Each export call
 * fetches the print from getJasperPrint and builds a fresh exporter. It then sets the print, the
 * destination and the fixed character grid, and only afterwards calls exportReport, which reads
 * those parameters.
 */
package com.ixsarix.common.report.engine;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;

/**
 *
 * Description:输出文本格式报表
 *
 */
public class ReportExportToTxt extends ReportExportBase
{
    public ReportExportToTxt(String sourceFilePath, Map paramMap)
    {
        super(sourceFilePath, paramMap);
    }

    public ReportExportToTxt(String sourceFilePath, Map paramMap, Connection connection)
    {
        super(sourceFilePath, paramMap, connection);
    }

    public ReportExportToTxt(String sourceFilePath, Map paramMap, JRDataSource dataSource)
    {
        super(sourceFilePath, paramMap, dataSource);
    }

    /**
     * Both exports fix the page at 80 by 25 characters.
     */
    public void exportFile(String filePath) throws JRException
    {
        JasperPrint jasperPrint = getJasperPrint();
		// A new exporter is made on every call, so no parameter set for one export carries over to
		// the next.
		JRTextExporter txtExporter = new JRTextExporter();
        txtExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
        txtExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, filePath);
        // The text exporter measures page width and height in characters, so a change to these
        // numbers has to be made in exportStream too for file and stream output to match.
        txtExporter.setParameter(JRTextExporterParameter.PAGE_WIDTH, new Integer(80));
        txtExporter.setParameter(JRTextExporterParameter.PAGE_HEIGHT, new Integer(25));
        txtExporter.exportReport();
    }

    public void exportStream(OutputStream out) throws JRException
    {
        JasperPrint jasperPrint = getJasperPrint();
		JRTextExporter txtExporter = new JRTextExporter();
        txtExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
        // The same 80 by 25 grid as exportFile. The stream is left open for the caller to close.
        txtExporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
        txtExporter.setParameter(JRTextExporterParameter.PAGE_WIDTH, new Integer(80));
        txtExporter.setParameter(JRTextExporterParameter.PAGE_HEIGHT, new Integer(25));
        txtExporter.exportReport();
    }

    /**
     * Returned with its leading dot, ready to append to a file name.
     */
    public String getReportPostfix()
    {
        return ".txt";
    }
}
