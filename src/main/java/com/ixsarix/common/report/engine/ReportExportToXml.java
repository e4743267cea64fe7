/*
 * Writes a report as JasperReports XML through JasperExportManager, to a file or to a stream,
 * after taking the print from the inherited getJasperPrint. The constructors pass their arguments
 * straight to ReportExportBase.
 */
package com.ixsarix.common.report.engine;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 *
 * Description:输出XML格式报表
 *
 */
public class ReportExportToXml extends ReportExportBase
{
    public ReportExportToXml(String sourceFilePath, Map paramMap)
    {
        super(sourceFilePath, paramMap);
    }

    public ReportExportToXml(String sourceFilePath, Map paramMap, Connection connection)
    {
        super(sourceFilePath, paramMap, connection);
    }

    public ReportExportToXml(String sourceFilePath, Map paramMap, JRDataSource dataSource)
    {
        super(sourceFilePath, paramMap, dataSource);
    }

    public void exportFile(String filePath) throws JRException
    {
        JasperPrint jasperPrint = getJasperPrint();
        // The third argument, true, asks the exporter to embed images inside the XML file instead
        // of writing them as separate files beside it.
        JasperExportManager.exportReportToXmlFile(jasperPrint, filePath, true);
    }

    public void exportStream(OutputStream out) throws JRException
    {
        JasperPrint jasperPrint = getJasperPrint();
        JasperExportManager.exportReportToXmlStream(jasperPrint, out);
    }

    public String getReportPostfix()
    {
        // Includes the leading dot so it can be appended to a file name.
        return ".xml";
    }
}
