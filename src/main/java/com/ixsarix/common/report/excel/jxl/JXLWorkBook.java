/*
 * Wraps a JExcelApi writable workbook behind the ExcelWorkBook interface, bound either to a file
 * path or to an output stream. When the path names an existing file, the constructor opens a
 * writable copy at the path plus TMP_POSTFIX. save or saveAs then writes and closes that copy,
 * reads it back, writes it to the target path and deletes the temporary file. New files and
 * streams are written directly by save or writeStream. Sheet wrappers are cached by name in a map
 * shared by addSheet and both getSheet methods.
 */
package com.ixsarix.common.report.excel.jxl;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.report.excel.ExcelException;
import com.ixsarix.common.report.excel.ExcelSheet;
import com.ixsarix.common.report.excel.ExcelWorkBook;
import com.ixsarix.common.validate.StringValidate;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class JXLWorkBook implements ExcelWorkBook
{

	WritableWorkbook workbook;

	/**
	 * Maps sheet name to JXLSheet wrapper so repeated getSheet(String) calls return the same
	 * wrapper; addSheet and getSheet(int) replace the entry with a new one.
	 */
	private Map sheetMap = new HashMap();
	
	/**
	 * Stays null for the stream constructor, which is how save and saveAs detect a stream-bound
	 * workbook.
	 */
	private String filePath;
	
	// 1 when an existing file is edited through a temporary copy
	private int dealType=0;
	
	/**
	 * Appended to the original path, so "a.xls" is edited as "a.xlsTMP".
	 */
	private static final String TMP_POSTFIX = "TMP";

	public JXLWorkBook(String filePath)
			throws ExcelException
	{	
		File file = new File(filePath);
	    try
		{
	    	if (file.exists())
			{
				Workbook wb = jxl.Workbook.getWorkbook(file);
				// Edits go to the temporary copy, leaving the original file unchanged until save
				// or saveAs.
				this.workbook =jxl.Workbook.createWorkbook(new File(filePath + TMP_POSTFIX),wb);
				dealType=1;
			}
	    	else
	    	{
	    		this.workbook = jxl.Workbook.createWorkbook(file);	    		
	    	}
		}
		catch (IOException e)
		{
			throw new ExcelException(e);
		}
		catch (BiffException e)
		{
			throw new ExcelException(e);
		}
		// Set only after the workbook opened, so a failed open throws before any path is stored.
		this.filePath = filePath;
	}

	public JXLWorkBook(OutputStream in)
			throws ExcelException
	{
		try
		{
			this.workbook = jxl.Workbook.createWorkbook(in);
		}
		catch (IOException e)
		{
			throw new ExcelException(e);
		}
	}

	public int getSheetCount()
	{
		return workbook.getSheets().length;
	}

	public List<ExcelSheet> getSheets()
	{
		int sheetCount = this.getSheetCount();
		// Stays null, not an empty list, when the workbook has no sheets.
		List<ExcelSheet> list = null;
		if(sheetCount>0)
		{
			list = new ArrayList<ExcelSheet>();
			for(int i=0; i<sheetCount; i++)
			{
				list.add(this.getSheet(i));
			}
		}
		return list;
	}

	public ExcelSheet addSheet(String sheetName)
	{
		// Appends at the end: with two sheets, the new one gets index 2.
		int index = workbook.getSheets().length;
		// A sheet with the same name is reused rather than created a second time.
		WritableSheet sheet = workbook.getSheet(sheetName);
		if (sheet == null)
		{
			sheet = workbook.createSheet(sheetName, index);
		}
		JXLSheet lsheet = new JXLSheet(sheet);
		this.sheetMap.put(sheetName, lsheet);
		return lsheet;
	}

	public ExcelSheet getSheet(String sheetName) {
        if(this.sheetMap.get(sheetName)!=null)
        {
        	return (ExcelSheet) this.sheetMap.get(sheetName);
        }
		WritableSheet sheet = workbook.getSheet(sheetName);
		if (sheet == null)
			return null;
		JXLSheet lsheet = new JXLSheet(sheet);
		this.sheetMap.put(sheetName, lsheet);
		return lsheet;
	}

	public ExcelSheet getSheet(int index) {
		WritableSheet sheet = workbook.getSheet(index);
		if (sheet == null)
			return null;
		JXLSheet lsheet = new JXLSheet(sheet);
		// Builds a fresh wrapper on each call and overwrites any cached wrapper under the sheet's
		// name.
		this.sheetMap.put(sheet.getName(), lsheet);
		return lsheet;
	}

	public void save()
			throws ExcelException
	{
		// A stream-bound workbook has no path to write to.
		if(StringValidate.isEmpty(filePath))
		{
			throw new ExcelException("OutputStream type,please use writeStream method");
		}
		try
		{
			
	    	if (dealType==1)
			{
				this.workbook.write();
				this.workbook.close();
				// The temporary copy was closed above, so it is read back and copied onto the
				// original path before being deleted.
				Workbook wb = jxl.Workbook.getWorkbook(new File(filePath + TMP_POSTFIX));
				WritableWorkbook modWorkbook = jxl.Workbook.createWorkbook(new File(filePath),wb);
				modWorkbook.write();
				modWorkbook.close();
				wb.close();
				FileFactory.getFileManager().deleteFile(filePath + TMP_POSTFIX);
			}
	    	else 
	    	{
	    		this.workbook.write();
				this.workbook.close();
	    	}

		}
		catch (IOException e)
		{
			throw new ExcelException(e);
		}
		catch (WriteException e)
		{
			throw new ExcelException(e);
		}
		catch (BiffException e)
		{
			throw new ExcelException(e);
		}
	}
	
	public void saveAs(String newFilePath) throws ExcelException {
		if(StringValidate.isEmpty(filePath))
		{
			throw new ExcelException("OutputStream type,please use writeStream method");
		}
		try
		{	
	    	if (dealType==1)
			{
				this.workbook.write();
				this.workbook.close();
				Workbook wb = jxl.Workbook.getWorkbook(new File(filePath + TMP_POSTFIX));
				// Same sequence as save, except the copy goes to newFilePath and the original file
				// is left as it was.
				WritableWorkbook modWorkbook = jxl.Workbook.createWorkbook(new File(newFilePath),wb);
				modWorkbook.write();
				modWorkbook.close();
				wb.close();
				FileFactory.getFileManager().deleteFile(filePath + TMP_POSTFIX);

			}
	    	else
	    	{
	    		// A new file has no temporary copy to read back, so this mode rejects saveAs.
	    		throw new ExcelException("new file not support saveAs method");
	    	}
			
		}
		catch (IOException e)
		{
			throw new ExcelException(e);
		}
		catch (WriteException e)
		{
			throw new ExcelException(e);
		}
		catch (BiffException e)
		{
			throw new ExcelException(e);
		}
	}

	public void writeStream() 
			throws ExcelException
	{
		try
		{
			// Writes to the file or stream given at construction, and close completes the output.
			this.workbook.write();
			this.workbook.close();
		}
		catch (IOException e)
		{
			throw new ExcelException(e);
		}
		catch (WriteException e)
		{
			throw new ExcelException(e);
		}
	}

	/**
	 * 设置打印时标题栏，一般是跨页行/列,该方法指定行/列序号,不是逻辑上的行/列号
	 * @param sheetIndex sheet序号
	 * @param firstRow 行跨页头起始序号
	 * @param lastRow 行跨页头结束序号
	 * @param firstCol 列跨页头起始序号
	 * @param lastCol 列跨页头结束序号
	 */
	public void setSheetPrintTitle(int sheetIndex, int firstRow, int lastRow, int firstCol, int lastCol) {
		WritableSheet sheet = workbook.getSheet(sheetIndex);
		// Nothing is changed when no sheet is returned for the index.
		if (sheet != null) {
			sheet.getSettings().setPrintTitles(firstRow, lastRow, firstCol, lastCol);
		}
	}
}
