/*
 * Renders a report as PDF, either to a file path or to a caller-supplied stream, through
 * JasperExportManager. The three constructors only forward the template path, the parameters and
 * an optional connection or data source to ReportExportBase. Both export methods take the print
 * from the inherited getJasperPrint before writing it out.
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
 * <p/>
 * Description: 输出PDF格式报表
 * </p>
 */
public class ReportExportToPDF extends ReportExportBase {

    public ReportExportToPDF(String sourceFilePath, Map paramMap) {
        super(sourceFilePath, paramMap);
    }

    public ReportExportToPDF(String sourceFilePath, Map paramMap, Connection connection) {
        super(sourceFilePath, paramMap, connection);
    }

    public ReportExportToPDF(String sourceFilePath, Map paramMap, JRDataSource dataSource) {
        super(sourceFilePath, paramMap, dataSource);
    }

    public void exportFile(String filePath) throws JRException {
        JasperPrint jasperPrint = getJasperPrint();
        JasperExportManager.exportReportToPdfFile(jasperPrint, filePath);
    }

    public void exportStream(OutputStream out) throws JRException {
        JasperPrint jasperPrint = getJasperPrint();
        JasperExportManager.exportReportToPdfStream(jasperPrint, out);
    }

    /**
     * Returned with its leading dot, so it can be appended straight to a base file name.
     */
    public String getReportPostfix() {
        return ".pdf";
    }
}
