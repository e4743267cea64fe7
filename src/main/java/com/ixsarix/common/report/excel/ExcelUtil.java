/*
 * Picks the workbook implementation behind ExcelWorkBook, for either a file name or an output
 * stream. The overloads without a type always build a POIWorkBook. The typed overloads choose
 * JXLWorkBook for 1 and POIWorkBook for 2, and throw ExcelException for any other value instead of
 * picking a default.
 */
package com.ixsarix.common.report.excel;

import com.ixsarix.common.report.excel.jxl.JXLWorkBook;
import com.ixsarix.common.report.excel.poi.POIWorkBook;

import java.io.OutputStream;

/**
 * <p/>
 * Description: excel输出工具类
 * </p>
 */
public class ExcelUtil {

	/**
	 * 采用JXL输出excel
	 */
	public static final int JXL_EXCEL_UTIL = 1;

	/**
	 * 采用POI输出excel
	 */
	public static final int POI_EXCEL_UTIL = 2;

	public static ExcelWorkBook getWorkBook(String fileName)
			throws ExcelException {
		return new POIWorkBook(fileName);
	}

	/**
	 * For example, getWorkBook(name, 3) throws, whereas the one-argument overload would have used
	 * POI.
	 */
	public static ExcelWorkBook getWorkBook(String fileName, int excelUtilType)
			throws ExcelException {
		if (excelUtilType == JXL_EXCEL_UTIL) {
			return new JXLWorkBook(fileName);
		} else if (excelUtilType == POI_EXCEL_UTIL) {
			return new POIWorkBook(fileName);
		} else {
			throw new ExcelException(
					"not support this util type ,the right type is 1 or 2.");
		}
	}

	public static ExcelWorkBook getWorkBook(OutputStream os)
			throws ExcelException {
		return new POIWorkBook(os);
	}

	public static ExcelWorkBook getWorkBook(OutputStream os, int excelUtilType)
			throws ExcelException {
		if (excelUtilType == JXL_EXCEL_UTIL) {
			return new JXLWorkBook(os);
		} else if (excelUtilType == POI_EXCEL_UTIL) {
			return new POIWorkBook(os);
		} else {
			throw new ExcelException(
					"not support this util type ,the right type is 1 or 2.");
		}

	}

}
