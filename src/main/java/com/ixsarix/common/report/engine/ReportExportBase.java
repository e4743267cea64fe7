package com.ixsarix.common.report.engine;

import java.io.OutputStream;
import java.sql.Connection;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

/**
 * 基础的exporter父类
 */
public abstract class ReportExportBase implements ReportExport {

	protected String sourceFilePath;

	protected Map paramMap;

	protected Connection connection;

	protected JRDataSource dataSource;

	/**
	 * @param filePath           模板文件路径
	 * @param paramMap          参数map集合
	 */
	public ReportExportBase(String filePath, Map paramMap) {
		this.sourceFilePath = filePath;
		this.paramMap = paramMap;
	}

	/**
	 * @param filePath           模板文件路径
	 * @param paramMap          参数map集合
	 * @param connection        数据库连接
	 */
	public ReportExportBase(String filePath, Map paramMap, Connection connection) {
		this.sourceFilePath = filePath;
		this.paramMap = paramMap;
		this.connection = connection;
	}

	/**
	 * @param filePath           模板文件路径
	 * @param paramMap          参数map集合
	 * @param dataSource        数据源对象
	 */
	public ReportExportBase(String filePath, Map paramMap, JRDataSource dataSource) {
		this.sourceFilePath = filePath;
		this.paramMap = paramMap;
		this.dataSource = dataSource;
	}

	/**
	 * 获取JasperPrint
	 * @return JasperPrint 
	 * @throws JRException
	 */
	protected JasperPrint getJasperPrint() throws JRException{
		JasperReport jasperReport = JasperCompileManager.compileReport(sourceFilePath);
		JasperPrint jasperPrint = null;
		//生成JasperPrint对象
		if(connection != null){
			jasperPrint = JasperFillManager.fillReport(jasperReport, paramMap, connection);
		}else{
			jasperPrint = JasperFillManager.fillReport(jasperReport, paramMap, dataSource);
		}
		return jasperPrint;
	}

	/**
	 * 导出文件
	 * @param fileName 导出的文件名称
	 * @throws JRException
	 */
	public abstract void exportFile(String fileName) throws JRException;

	/**
	 * 导出流
	 * @param os 待写入的输出流
	 * @throws JRException
	 */
	public abstract void exportStream(OutputStream os) throws JRException;

	/**
	 * 获取导出对象的文件指定后缀
	 * @return 返回导出文件后缀
	 */
	public abstract String getReportPostfix();
}
