/*
 * Drives a local Excel instance over COM through JACOB. Construction joins the calling thread to a
 * single-threaded COM apartment, starts Excel.Application and fetches its Workbooks collection.
 * openExcel must run before any workbook or sheet method, because they all dereference the
 * workbook field it sets. The sheet getters also store their result in the sheet field that
 * setValue writes into. closeExcel closes the workbook, quits Excel and releases COM, so the
 * object cannot be reused afterwards and both steps belong on the constructing thread.
 */
package com.ixsarix.common.report.excel.jacob;

import com.ixsarix.common.exception.FPException;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class JacobExcel {

    /**
     * Passed as the ReadOnly argument of Workbooks.Open; it is static and false, so every instance
     * opens files writable.
     */
    private static boolean readonly = false;

    private ActiveXComponent xls;

    private Dispatch workbooks;
    private Dispatch workbook;
    private Dispatch sheets;
    private Dispatch sheet;

    /**
     * File-format code that excelToHtml passes to SaveAs.
     */
    public static final int EXCEL_HTML = 44;

    public JacobExcel() {
        initCom();
        if ( xls == null ) {
            xls = new ActiveXComponent("Excel.Application");
            // With alerts off, Excel does not stop on dialog prompts during Open, SaveAs or Close.
            Dispatch.put(xls, "displayalerts", new Variant(false));
        }

        if ( workbooks == null ) {
            workbooks = xls.getProperty("Workbooks").toDispatch();
        }
    }

    /**
     * Same as the default constructor, except the caller chooses whether Excel shows its alert
     * prompts.
     */
    public JacobExcel(boolean showAlerts) {
        initCom();
        if ( xls == null ) {
            xls = new ActiveXComponent("Excel.Application");
            Dispatch.put(xls, "displayalerts", new Variant(showAlerts));
        }

        if ( workbooks == null ) {
            workbooks = xls.getProperty("Workbooks").toDispatch();
        }
    }

    /**
     * open a excelfile
     * 
     * @param fileName
     * @param visible
     */
    public void openExcel(String fileName, boolean visible) {
        try {
            xls.setProperty("Visible", new Variant(visible));

            // The positional arguments are file name, UpdateLinks false and ReadOnly; the int
            // array receives the index of a rejected argument.
            workbook =
                Dispatch.invoke(
                    workbooks,
                    "Open",
                    Dispatch.Method,
                    new Object[] {fileName, new Variant(false), new Variant(readonly)},
                    new int[1]).toDispatch();
        } catch (Exception e) {
            e.printStackTrace();
            // The method declares no checked exception, so FPException must be unchecked; the
            // failure reaches the caller after the trace is printed.
            throw new FPException(e);
        }
    }

    /**
     * add new sheet
     */
    public void addSheet() {
        // Calls Add on the workbook's Sheets collection and discards the result, so the sheet
        // field still refers to the previously selected sheet.
        Dispatch.get(Dispatch.get(workbook, "sheets").toDispatch(), "add");
    }

    /**
     * 得到workbookName
     * 
     * @return
     */
    public String getWorkbookName() {
        return Dispatch.get(workbook, "name").toString();
    }

    /**
     * get Sheets
     * 
     * @return
     */
    public Dispatch getSheets() {
        sheets = Dispatch.get(workbook, "sheets").toDispatch();
        return sheets;
    }

    /**
     * get current Sheet
     * 
     * @return
     */
    public Dispatch getCurrentSheet() {
        // Updates the sheet field, so later setValue calls write to the active sheet.
        sheet = Dispatch.get(workbook, "ActiveSheet").toDispatch();
        return sheet;
    }

    /**
     * get sheet by sheet name
     * 
     * @param sheetName
     * @return
     */
    public Dispatch getSheetByName(String sheetName) {
        // An unknown name makes the COM call throw rather than return null.
        sheet = Dispatch.invoke(workbook, "Sheets", Dispatch.Get, new Object[] {sheetName}, new int[1]).toDispatch();
        return sheet;
    }

    /**
     * get sheet by sheet index
     * 
     * @param sheetIndex
     * @return
     */
    public Dispatch getSheetByIndex(int sheetIndex) {
        // Excel sheet indexes start at 1, so index 1 is the first sheet.
        sheet = Dispatch.invoke(workbook, "Sheets", Dispatch.Get, new Object[] {sheetIndex}, new int[1]).toDispatch();
        return sheet;
    }

    /**
     * get sheet name
     * 
     * @param theSheet
     * @return
     */
    public String getSheetName(Dispatch theSheet) {
        return Dispatch.get(theSheet, "name").toString();
    }

    /**
     * modify sheet name
     * 
     * @param theSheet
     * @param newName
     */
    public void modifySheetName(Dispatch theSheet, String newName) {
        Dispatch.put(theSheet, "name", newName);
    }

    /**
     * 获取sheet的总数
     * 
     * @return
     */
    public int getSheetCount() {
        // Excel returns the count as a Variant, which is read as text and parsed; getSheets also
        // refreshes the sheets field.
        String count = Dispatch.get(getSheets(), "count").toString();
        return Integer.parseInt(count);
    }

    /**
     * get used range of sheet
     * 
     * @param theSheet
     * @return
     */
    public Dispatch getSheetUsedRange(Dispatch theSheet) {
        Dispatch range = Dispatch.get(theSheet, "UsedRange").toDispatch();
        return range;
    }

    /**
     * get range of sheet between two positions
     * 
     * @param theSheet
     * @param beginPosi
     * @param endPosi
     * @return
     */
    public Dispatch getSheetRange(Dispatch theSheet, String beginPosi, String endPosi) {
        // Both corners are included, so "A1" and "C3" select a 3 by 3 block.
        Dispatch range =
            Dispatch.invoke(theSheet, "Range", Dispatch.Get, new Object[] {beginPosi, endPosi}, new int[1]).toDispatch();
        return range;
    }

    /**
     * copy used range of sheet
     * 
     * @param sheet
     * @return
     */
    public boolean copySheetContent(Dispatch sheet) {
        // Copy without a destination puts the range on the clipboard; a failure throws, so true is
        // the only value returned.
        Dispatch.call(getSheetUsedRange(sheet), "Copy");
        return true;
    }

    /**
     * get all used row count
     * 
     * @param sheet
     * @return
     */
    public String getTotalRowCount(Dispatch sheet) {
        // Counts rows of UsedRange, not up to the last row: a range spanning rows 3 to 10 gives
        // "8".
        Dispatch range = getSheetUsedRange(sheet);
        Dispatch rows = Dispatch.get(range, "rows").toDispatch();
        return Dispatch.get(rows, "count").toString();
    }

    /**
     * get all used col count
     * 
     * @param sheet
     * @return
     */
    public String getTotalColCount(Dispatch sheet) {
        Dispatch range = getSheetUsedRange(sheet);
        Dispatch rows = Dispatch.get(range, "columns").toDispatch();
        return Dispatch.get(rows, "count").toString();
    }

    /**
     * set Value
     * 
     * @param position
     * @param type
     * @param value
     */
    public void setValue(String position, String type, String value) {
        // Writes to the sheet field, so a sheet getter must run first; type names the property to
        // set, such as "Value" or "Formula".
        Dispatch cell = Dispatch.invoke(sheet, "Range", Dispatch.Get, new Object[] {position}, new int[1]).toDispatch();
        Dispatch.put(cell, type, value);
    }

    /**
     * get Value
     * 
     * @param position
     * @param currentSheet
     * @return
     */
    public String getValue(String position, Dispatch currentSheet) {
        Dispatch cell =
            Dispatch.invoke(currentSheet, "Range", Dispatch.Get, new Object[] {position}, new int[1]).toDispatch();
        String value = Dispatch.get(cell, "Value").toString();
        return value;
    }

    /**
     * close excel File
     */
    public void closeExcel(boolean flag) {
        try {
            // The flag is Close's SaveChanges argument.
            Dispatch.call(workbook, "Close", new Variant(flag));
        } catch (Exception e) {
            throw new FPException(e);
        } finally {
            // Runs in finally so Excel quits and COM is released even when Close fails.
            xls.invoke("Quit", new Variant[] {});
            releaseCom();
        }
    }

    /**
     * save Excel
     * 
     * @param flag
     */
    public void saveExcel(boolean flag) {
        try {
            // Saves in place under the workbook's current name and format.
            Dispatch.call(workbook, "Save");
        } catch (Exception e) {
            throw new FPException(e);
        }
    }

    /**
     * 将Excel文件转换为Html文件
     * 
     * @param excelFileName
     *            :源文件
     * @param htmlFileName
     *            ：生成的目标文件
     */
    public boolean excelToHtml(String excelFileName, String htmlFileName) {
        // Opens the file hidden and leaves it open; the caller must still call closeExcel.
        openExcel(excelFileName, false);
        Dispatch.invoke(workbook, "SaveAs", Dispatch.Method, new Object[] {htmlFileName, new Variant(EXCEL_HTML)},
            new int[1]);
        return true;
    }

    /**
     * 将Html文件转换为Excel文件
     * 
     * @param htmlFileName
     *            :源文件
     * @param excelFileName
     *            :生成的目标文件
     */
    public boolean htmlToExcel(String htmlFileName, String excelFileName) {
        openExcel(htmlFileName, false);
        // SaveAs with format code 2 writes the target; the opened source stays the current
        // workbook.
        Dispatch.invoke(workbook, "SaveAs", Dispatch.Method, new Object[] {excelFileName, new Variant(2)}, new int[1]);
        return true;
    }

    /**
     * initial COM
     */
    private void initCom() {
        // Joins this thread to a single-threaded COM apartment; closeExcel undoes it with Release.
        ComThread.InitSTA();
    }

    /**
     * release COM
     */
    private void releaseCom() {
        ComThread.Release();
    }

    public static void main(String[] args) {
        JacobExcel test = new JacobExcel();
        test.htmlToExcel("d:\\text.html", "d:\\text_1.xls");
        // Closes without saving, since SaveAs has already written the output, then quits Excel.
        test.closeExcel(false);
        System.out.println("==========Test End=============");
    }

}
