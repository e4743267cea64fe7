/*
 * Wraps a POI HSSF workbook, the binary .xls format, behind ExcelWorkBook in one of two modes
 * chosen by the constructor: a file path that is loaded if present and later written by save or
 * saveAs, or a caller-given output stream that starts with an empty workbook and is written by
 * writeStream. Sheets are handed out as POISheet wrappers that hold both the workbook and the HSSF
 * sheet. Each wrapper made is also stored in sheetMap under its sheet name.
 */
package com.ixsarix.common.report.excel.poi;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.FileManager;
import com.ixsarix.common.report.excel.ExcelException;
import com.ixsarix.common.report.excel.ExcelSheet;
import com.ixsarix.common.report.excel.ExcelWorkBook;
import com.ixsarix.common.validate.StringValidate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class POIWorkBook implements ExcelWorkBook {
	private OutputStream stream;
	/**
	 * Cache of POISheet wrappers keyed by sheet name. Lookups by name reuse an entry, while
	 * lookups by index and addSheet replace it with a new wrapper.
	 */
	private Map sheetMap = new HashMap();
	/**
	 * 文件路径
	 */
	private String filePath;

	HSSFWorkbook workbook;

	/**
	 * 打开或创建一个新工作簿
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public POIWorkBook(String filePath) throws ExcelException {
		File file = new File(filePath);
		try {
			// An existing file is read into the workbook so saving keeps its sheets. A missing
			// file gives an empty workbook that save will create at this path.
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				POIFSFileSystem pss = new POIFSFileSystem(fis);
				workbook = new HSSFWorkbook(pss);
			} else {
				workbook = new HSSFWorkbook();
			}
		} catch (FileNotFoundException e) {
			throw new ExcelException(e);
		} catch (IOException e) {
			throw new ExcelException(e);
		}
		// Kept for save(). The stream constructor leaves it null, which saveAs then rejects.
		this.filePath = filePath;
	}

	/**
	 * 通过文件流创建工作簿
	 * 
	 * @param stream
	 */
	public POIWorkBook(OutputStream stream) throws ExcelException {
		// Nothing reaches the stream until writeStream is called.
		workbook = new HSSFWorkbook();
		this.stream = stream;
	}

	/**
	 * 统计工作簿中工作表的数量
	 */
	public int getSheetCount() {
		return workbook.getNumberOfSheets();
	}

	/**
	 * Returns null rather than an empty list when there are no sheets. Otherwise it returns one
	 * wrapper per index; for example, 3 sheets give indexes 0, 1 and 2. Each of those wrappers is
	 * also put in the cache.
	 */
	public List<ExcelSheet> getSheets() {
		int sheetCount = getSheetCount();
		List<ExcelSheet> list = null;
		if (sheetCount > 0) {
			list = new ArrayList<ExcelSheet>();
			for (int i = 0; i < sheetCount; i++)
				list.add(getSheet(i));
			return list;
		}
		return list;
	}

	/**
	 * 通过工作表名称查找工作表,如果没有这个工作表则返回null
	 */
	public ExcelSheet getSheet(String name) {
		// A cached wrapper is returned without asking the workbook again, so it stays valid only
		// while that sheet keeps this name.
		if (sheetMap.get(name) != null)
			return (ExcelSheet) sheetMap.get(name);
		HSSFSheet sheet = null;
		if (workbook != null) {
			sheet = workbook.getSheet(name);
			// POI returns null for an unknown name, and nothing is cached in that case.
			if (sheet == null)
				return null;
		}
		POISheet poiSheet = new POISheet(workbook, sheet);
		sheetMap.put(name, poiSheet);
		return poiSheet;
	}

	/**
	 * 通过工作表位置查找工作表
	 */
	public ExcelSheet getSheet(int index) {
		if (workbook != null) {
			HSSFSheet sheet = workbook.getSheetAt(index);
			if (sheet == null)
				return null;
			POISheet poiSheet = new POISheet(workbook, sheet);
			// Always builds a fresh wrapper and overwrites any cached one under the same name.
			sheetMap.put(sheet.getSheetName(), poiSheet);
			return poiSheet;
		}
		return null;
	}

	/**
	 * 增加一个工作表
	 * 如果已经存在同名的sheet，则返回这个sheet
	 */
	public ExcelSheet addSheet(String sheetName) {
		HSSFSheet sheet = null;
		if (workbook != null) {
			// An existing sheet of this name is reused, so calling this twice does not create a
			// second sheet with the same name.
			sheet = workbook.getSheet(sheetName);
			if (sheet == null)
				sheet = workbook.createSheet(sheetName);
		}
		POISheet poiSheet = new POISheet(workbook, sheet);
		sheetMap.put(sheetName, poiSheet);
		return poiSheet;
	}
	
	/**
	 * 保存工作簿。
	 * 文件路径是通过构造函数初始化赋值。
	 * 如果构造函数使用的是文件流则不能使用此方法
	 */
	public void save() throws ExcelException {
		saveAs(filePath);
	}
	
	/**
	 * 将工作簿另存为另一个文件
	 * 
	 * @param filePath 文件保存路径
	 */
	public void saveAs(String filePath) throws ExcelException {
		// A path that StringValidate reports as empty is refused, with a message pointing
		// stream-mode callers to writeStream.
		if (StringValidate.isEmpty(filePath))
			throw new ExcelException("OutputStream type,please use writeStream method");
		
		FileOutputStream out = null;
		try {
			FileManager fileManager = FileFactory.getFileManager();
			// Any existing file at the path is deleted through the FileManager from FileFactory
			// before the new stream is opened.
			fileManager.deleteFile(filePath);
			out = new FileOutputStream(filePath);
			workbook.write(out);
			out.flush();
			out.close();
		} catch (IOException e) {
			throw new ExcelException(e);
		} finally {
			// Also closes the stream when write or flush threw. Errors from close are dropped so
			// the ExcelException from the catch is the one the caller sees.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
				out = null;
			}
		}
	}
	/**
	 * 通过workbook写入文件流
	 */
	public void writeStream() throws ExcelException {
		try {
			workbook.write(stream);
		} catch (IOException e) {
			throw new ExcelException(e);
		}
	}

	public void setSheetPrintTitle(int sheetIndex, int firstRow, int lastRow,
			int firstCol, int lastCol) {
		// POI takes the repeating columns before the rows, so the arguments are passed on in that
		// order.
		workbook.setRepeatingRowsAndColumns(sheetIndex, firstCol, lastCol,
				firstRow, lastRow);
	}
}
