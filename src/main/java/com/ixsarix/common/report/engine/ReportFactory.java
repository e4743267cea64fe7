package com.ixsarix.common.report.engine;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * <p>
 * Description: 报表工厂类
 * </p>
 */
public class ReportFactory {

	/**
	 * Excel
	 */
	public static final int REPORT_EXCEL_TYPE = 1;
	/**
	 * Word
	 */
	public static final int REPORT_WORD_TYPE = 2;
	/**
	 * PDF
	 */
	public static final int REPORT_PDF_TYPE = 3;
	/**
	 * HTML
	 */
	public static final int REPORT_HTML_TYPE = 4;
	/**
	 * Txt
	 */
	public static final int REPORT_TXT_TYPE = 5;
	/**
	 * Csv
	 */
	public static final int REPORT_CSV_TYPE = 6;
	/**
	 * Xml
	 */
	public static final int REPORT_XML_TYPE = 7;
	/**
	 * Docx
	 */
	public static final int REPORT_DOCX_TYPE = 8;
	/**
	 * jrxml后缀
	 */
	public static final String JRXML_TEMPLATE_POSTFIX = ".jrxml";

	/**
	 * jasper后缀
	 */
	public static final String JASPER_TEMPLATE_POSTFIX = ".jasper";
	
	/**
	 * 报表配置文件
	 */
	private static ReportConfig config = ReportConfig.getInstence();

	/**
	 * 设置数据库连接
	 * 
	 * @param conn
	 */
	public static void setConnection(Connection conn) {
		// config is one shared static instance. The connection set here is used by every later
		// call to getReportExport that takes no connection, whatever thread makes it.
		config.setConn(conn);
	}

	/**
	 * 得到ReportExport对象
	 * 
	 * @param templateName 模板文件名称
	 * @param paramMap 参数列表
	 * @param connection  数据库连接
	 * @param reportType 报表类型
	 * @return ReportExport
	 */
	public static ReportExport getReportExport(String templateName,
			Map paramMap, Connection connection, int reportType) {
		// The path is built by plain concatenation, so the template path must end with a
		// separator: "/tpl/" + "a.jasper" gives "/tpl/a.jasper", but "/tpl" gives "/tpla.jasper".
		String sourceFilePath = config.getTemplatePath() + templateName;
		return getReportExportByPath(sourceFilePath, paramMap, connection,
				reportType);
	}

	/**
	 * 得到ReportExport对象
	 * 
	 * @param templateName 模板文件名称
	 * @param paramMap 参数列表
	 * @param reportType 报表类型
	 * @return ReportExport
	 */
	public static ReportExport getReportExport(String templateName,
			Map paramMap, int reportType) {
		// This uses whatever connection was last passed to setConnection, read at call time. If
		// none was set, config.getConn() decides what is passed on.
		return getReportExport(templateName, paramMap, config.getConn(),
				reportType);
	}

	/**
	 * 得到ReportExport对象
	 * 
	 * @param sourceFilePath 模板文件路径
	 * @param paramMap 参数列表
	 * @param connection  数据库连接
	 * @param reportType 报表类型
	 * @return ReportExport
	 */
	public static ReportExport getReportExportByPath(String sourceFilePath,
			Map paramMap, Connection connection, int reportType) {
		ReportExport result = null;
		// The case labels are literals that must match the REPORT_*_TYPE constants; renumbering a
		// constant without changing them breaks the mapping silently.
		switch (reportType) {
		case 1:
			result = new ReportExportToExcel(sourceFilePath, paramMap,
					connection);
			break;
		case 2:
			result = new ReportExportToWord(sourceFilePath, paramMap,
					connection);
			break;
		case 3:
			result = new ReportExportToPDF(sourceFilePath, paramMap, connection);
			break;
		case 4:
			result = new ReportExportToHtml(sourceFilePath, paramMap,
					connection);
			break;
		case 5:
			result = new ReportExportToTxt(sourceFilePath, paramMap, connection);
			break;
		case 6:
			result = new ReportExportToCSV(sourceFilePath, paramMap, connection);
			break;
		case 7:
			result = new ReportExportToXml(sourceFilePath, paramMap, connection);
			break;
		case 8:
			result = new ReportExportToDocx(sourceFilePath, paramMap,
					connection);
			break;
		// An unknown type, including 0 or a negative value, gets an Excel exporter rather than an
		// error.
		default:
			result = new ReportExportToExcel(sourceFilePath, paramMap,
					connection);
			break;
		}
		return result;
	}

	/**
	 * 得到ReportExport对象
	 * 
	 * @param templateName 模板文件名称
	 * @param paramMap 参数列表
	 * @param dataSource  数据源
	 * @param reportType 报表类型
	 * @return ReportExport
	 */
	public static ReportExport getReportExport(String templateName,
			Map paramMap, JRDataSource dataSource, int reportType) {
		String sourceFilePath = config.getTemplatePath() + templateName;
		return getReportExportByPath(sourceFilePath, paramMap, dataSource,
				reportType);
	}

	/**
	 * 得到ReportExport对象
	 * 
	 * @param sourceFilePath 模板文件路径
	 * @param paramMap 参数列表
	 * @param dataSource  数据源
	 * @param reportType 报表类型
	 * @return ReportExport
	 */
	public static ReportExport getReportExportByPath(String sourceFilePath,
			Map paramMap, JRDataSource dataSource, int reportType) {
		ReportExport result = null;
		// This switch repeats the connection version above; the two must change together.
		switch (reportType) {
		case 1:
			result = new ReportExportToExcel(sourceFilePath, paramMap,
					dataSource);
			break;
		case 2:
			result = new ReportExportToWord(sourceFilePath, paramMap,
					dataSource);
			break;
		case 3:
			result = new ReportExportToPDF(sourceFilePath, paramMap, dataSource);
			break;
		case 4:
			result = new ReportExportToHtml(sourceFilePath, paramMap,
					dataSource);
			break;
		case 5:
			result = new ReportExportToTxt(sourceFilePath, paramMap, dataSource);
			break;
		case 6:
			result = new ReportExportToCSV(sourceFilePath, paramMap, dataSource);
			break;
		case 7:
			result = new ReportExportToXml(sourceFilePath, paramMap, dataSource);
			break;
		case 8:
			result = new ReportExportToDocx(sourceFilePath, paramMap,
					dataSource);
			break;
		default:
			result = new ReportExportToExcel(sourceFilePath, paramMap,
					dataSource);
			break;
		}
		return result;
	}

	/**
	 * 得到ReportExport对象
	 * 
	 * @param sourceFilePath 模板文件路径
	 * @param paramMap 参数列表
	 * @param list  数据源
	 * @param reportType 报表类型
	 * @return ReportExport
	 */
	@SuppressWarnings("unchecked")
	public static ReportExport getReportExportByPath(String sourceFilePath,
			Map paramMap, List list, int reportType) {
		// The list becomes the report's data source through CustomDataSource, and type selection
		// follows the data source overload.
		CustomDataSource dataSource = new CustomDataSource(list);
		return getReportExportByPath(sourceFilePath, paramMap, dataSource,
				reportType);
	}

	/**
	 * 得到ReportExport对象
	 * 
	 * @param templateName 模板文件名称
	 * @param paramMap 参数列表
	 * @param list  数据源
	 * @param reportType 报表类型
	 * @return ReportExport
	 */
	@SuppressWarnings("unchecked")
	public static ReportExport getReportExport(String templateName,
			Map paramMap, List list, int reportType) {
		// As in the other overloads, templateName is appended to the configured template path, so
		// the same trailing separator rule applies.
		String sourceFilePath = config.getTemplatePath() + templateName;
		CustomDataSource dataSource = new CustomDataSource(list);
		return getReportExportByPath(sourceFilePath, paramMap, dataSource,
				reportType);
	}

}
