package com.ixsarix.common.report.excel;

import java.util.List;

/**
 * <p/>
 * Description:Excel工作簿接口
 * </p>
 */
public interface ExcelWorkBook {

	/**
	 * 添加工作表
	 * 
	 * @param name
	 *            工作表名称
	 * @return
	 */
	public ExcelSheet addSheet(String name);

	/**
	 * 得到工作表
	 * 
	 * @param sheetName
	 *            工作表名称
	 * @return
	 */
	public ExcelSheet getSheet(String sheetName);

	/**
	 * 得到工作表
	 * 
	 * @param sheetIndex
	 *            工作表索引
	 * @return
	 */
	public ExcelSheet getSheet(int sheetIndex);

	/**
	 * 保存
	 * 
	 * @throws ExcelException
	 */
	public void save() throws ExcelException;

	/**
	 * 保存到指定路径
	 * 
	 * @param filePath
	 *            路径
	 * @throws ExcelException
	 */
	public void saveAs(String filePath) throws ExcelException;

	/**
	 * 写入输出流
	 * 
	 * @throws ExcelException
	 */
	public void writeStream() throws ExcelException;

	/**
	 * 设置工作表打印标题
	 * 
	 * @param sheetIndex
	 *            工作表索引
	 * @param startRow
	 *            起始行
	 * @param endRow
	 *            结束行
	 * @param startColumn
	 *            起始列
	 * @param endColumn
	 *            结束列
	 */
	public void setSheetPrintTitle(int sheetIndex, int startRow, int endRow,
			int startColumn, int endColumn);

	/**
	 * 得到工作表个数
	 * 
	 * @return
	 */
	public int getSheetCount();

	/**
	 * 得到工作表集合
	 * 
	 * @return List
	 */
	public List<ExcelSheet> getSheets();

}
