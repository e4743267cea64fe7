package com.ixsarix.common.report.excel;

import java.util.Date;

/**
 * <p/>
 * Description: excel工作表接口
 * </p>
 */
public interface ExcelSheet {

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, String value)
			throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param fontStyle
	 *            字体风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, String value,
			FontStyle fontStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param cellStyle
	 *            单元格风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, String value,
			CellStyle cellStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, double value)
			throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param fontStyle
	 *            字体风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, double value,
			FontStyle fontStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param cellStyle
	 *            单元格风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, double value,
			CellStyle cellStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param format
	 *            格式
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, double value, String format)
			throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param format
	 *            格式
	 * @param fontStyle
	 *            字体风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, double value, String format,
			FontStyle fontStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param format
	 *            格式
	 * @param cellStyle
	 *            单元格风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, double value, String format,
			CellStyle cellStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, boolean value)
			throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param fontStyle
	 *            字体风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, boolean value,
			FontStyle fontStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param cellStyle
	 *            单元格风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, boolean value,
			CellStyle cellStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, Date value)
			throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param fontStyle
	 *            字体风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, Date value,
			FontStyle fontStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param cellStyle
	 *            单元格风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, Date value,
			CellStyle cellStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param format
	 *            格式
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, Date value, String format)
			throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param format
	 *            格式
	 * @param fontStyle
	 *            字体风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, Date value, String format,
			FontStyle fontStyle) throws ExcelException;

	/**
	 * 在指定单元格设置值
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param value
	 *            值
	 * @param format
	 *            格式
	 * @param cellStyle
	 *            单元格风格
	 * @throws ExcelException
	 */
	public void setCellValue(int row, int column, Date value, String format,
			CellStyle cellStyle) throws ExcelException;

	/**
	 * 在指定单元格设置Excel公式
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param formula
	 *            Excel公式
	 * @throws ExcelException
	 */
	public void setCellFormula(int row, int column, String formula)
			throws ExcelException;

	/**
	 * 导入下拉格式值
	 * 
	 * @param row
	 *            行（从1开始）
	 * @param column
	 *            列（从1开始）
	 * @param cellList
	 *            下拉列表
	 * @throws ExcelException
	 */
	public void setCellList(int row, int column, String[] cellList)
			throws ExcelException;

	/**
	 * 导入下拉格式值
	 * 
	 * @param row
	 *            行
	 * @param column
	 *            列
	 * @param cells
	 *            下拉列表
	 * @param delisiter
	 *            列表分隔符
	 * @throws ExcelException
	 */
	public void setCellList(int row, int column, String[] cells, String delisiter)
			throws ExcelException;

	/**
	 * 设置字体风格
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param fontStyle
	 *            字体风格
	 * @throws ExcelException
	 */
	public void setFontStyle(int row, int column, FontStyle fontStyle)
			throws ExcelException;

	/**
	 * 设置单元格风格
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param column
	 *            列号（从1开始）
	 * @param cellStyle
	 *            单元格风格
	 * @throws ExcelException
	 */
	public void setCellStyle(int row, int column, CellStyle cellStyle)
			throws ExcelException;

	/**
	 * 设置指定区域的单元格风格
	 */
	public void setCellStyle(int startRow, int startCol, int endRow,
			int endCol, CellStyle cellStyle) throws ExcelException;

	/**
	 * 设置列宽
	 * 
	 * @param col
	 *            列号（从1开始）
	 * @param width
	 *            列宽
	 * @throws ExcelException
	 */
	public void setColumnWidth(int col, int width) throws ExcelException;

	/**
	 * 设置行高
	 * 
	 * @param row
	 *            行号（从1开始）
	 * @param height
	 *            行高
	 * @throws ExcelException
	 */
	public void setRowHeight(int row, int height) throws ExcelException;

	/**
	 * 绘制边线
	 * 
	 * @param startRow
	 *            起始行（从1开始）
	 * @param startCol
	 *            起始列（从1开始）
	 * @param endRow
	 *            结束行
	 * @param endCol
	 *            结束列
	 * @throws ExcelException
	 */
	public void drowTableBorder(int startRow, int startCol, int endRow,
			int endCol) throws ExcelException;

	/**
	 * 合并指定区域
	 * 
	 * @param startRow
	 *            起始行（从1开始）
	 * @param startCol
	 *            起始列（从1开始）
	 * @param endRow
	 *            结束行
	 * @param endCol
	 *            结束列
	 * @throws ExcelException
	 */
	public void mergerdRegion(int startRow, int startCol, int endRow, int endCol)
			throws ExcelException;

	/**
	 * 插入图片
	 * 
	 * @param startRow
	 *            起始行（从1开始）
	 * @param startCol
	 *            起始列（从1开始）
	 * @param endRow
	 *            结束行
	 * @param endCol
	 *            结束列
	 * @param imagePath
	 *            图片路径
	 * @throws ExcelException
	 */
	public void insertImg(int startRow, int startCol, int endRow, int endCol,
			String imagePath) throws ExcelException;

	/**
	 * 绘制图形
	 * 
	 * @param row1
	 *            起始行（从1开始）
	 * @param col1
	 *            起始列（从1开始）
	 * @param row2
	 *            结束行
	 * @param col2
	 *            结束列
	 * @param shapeType
	 *            图形类型
	 * @throws ExcelException
	 */
	public void drowShape(int row1, int col1, int row2, int col2, int shapeType)
			throws ExcelException;

	/**
	 * 保护工作表
	 * 
	 * @param cowesor
	 */
	public void protectSheet(String cowesor);

	/**
	 * 把Excel转换成String[][]
	 * 
	 * @param startRow
	 *            起始行（从1开始）
	 * @param startCol
	 *            起始列（从1开始）
	 * @param endRow
	 *            结束行
	 * @param endCol
	 *            结束列
	 * @return String[][]
	 * @throws ExcelException
	 */
	public String[][] parseSheetToArray(int startRow, int startCol, int endRow,
			int endCol) throws ExcelException;

	/**
	 * 获取指定单元格的值
	 * 
	 * @param row
	 *            行（从1开始）
	 * @param column
	 *            列（从1开始）
	 * @return 值
	 * @throws ExcelException
	 */
	public String getCellValue(int row, int column) throws ExcelException;

	/**
	 * 获取行数
	 * 
	 * @return 行数
	 */
	public int getRowCount();

	/**
	 * 获取列数
	 * 
	 * @return 列数
	 */
	public int getColumnCount();

	/**
	 * 获取指定行上的列数
	 * 
	 * @param row
	 *            行（从1开始）
	 * @return 列数
	 */
	public int getColumnCount(int row);

	/**
	 * 设置打印风格
	 * 
	 * @param printStyle
	 *            打印风格
	 */
	public void setPrintStyle(PrintStyle printStyle);

}
