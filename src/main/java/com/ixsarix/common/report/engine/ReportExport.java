package com.ixsarix.common.report.engine;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;

/**
 * 定义jasper reports的导出
 */
public abstract interface ReportExport {

	/**
	 * 导出报表文件
	 * @param fileName 导出的文件名称
	 * @throws JRException
	 */
	public abstract void exportFile(String fileName) throws JRException;

	/**
	 * 导出报表对象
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
