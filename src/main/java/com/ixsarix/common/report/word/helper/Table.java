/*
 * Drives Word tables through JACOB COM dispatch calls. A factory method captures the active
 * document, the Selection and the document's Tables collection, and later calls work on a
 * remembered current table. That current table is set by createTable, getTable and copyTable with
 * an index, and by any method that goes through getTable, such as getTableRowCount(int), mergeCell
 * with a table index and autoFitTable. Most row, column, cell, border and merge methods therefore
 * need one of these called first. Cell reads and writes go through the shared Selection: the cell
 * is selected first, then text is typed into it or read from it. mergeRows and mergeCols build on
 * getCellValue, mergeCell and setCellValue to join neighbouring cells that hold equal text.
 */
package com.ixsarix.common.report.word.helper;

import com.ixsarix.common.exception.FPException;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * The static newInstance factories build instances and fill the document, selection and tables
 * fields through the private setters.
 */
public class Table {

    /* Document对象*/
    private Dispatch document = null;
    /* Selection对象*/
    private Dispatch selection = null;
    /*Document对象的Tables属性*/
    private Dispatch tables = null;
    /*当前选择的Table对象*/
    private Dispatch table = null;

    /**
     * 构建Table对象
     * @param   word    ActiveXComponent对象
     * @return  Table      Table对象
     */
    public static Table newInstance(ActiveXComponent word) {
        // Delegates with no search text and isReplace true, so the document is left unedited.
        return newInstance(word, null, true);
    }

    /**
     * 构建Table对象
     * @param   word    ActiveXComponent对象
     * @return  Table      Table对象
     */
    public static Table newInstance(ActiveXComponent word, String find) {
        // Passes find through with isReplace kept true, so no empty paragraph is inserted.
        return newInstance(word, find, true);
    }

    /**
     * 构建Table对象，isReplace为false时在光标处插入空行
     * @param   word    ActiveXComponent对象
     * @return  Table      Table对象
     */
    public static Table newInstance(ActiveXComponent word, String find, boolean isReplace) {
        Table table = new Table();
        // ActiveDocument is read once here, and the instance keeps using this handle afterwards.
        Dispatch activeDocument = word.getProperty("ActiveDocument").toDispatch();
        table.setDocument(activeDocument);
        Dispatch selection = Dispatch.get(word, "Selection").toDispatch();
        table.setSelection(selection);
        // Caches the document's Tables collection, which createTable, getTable and copyTable use;
        // getWordTables instead re-reads Tables on each call.
        Dispatch tables = Dispatch.get(activeDocument, "Tables").toDispatch();
        table.setTables(tables);
        // With isReplace false, the cursor steps left, a paragraph break is typed, then the cursor
        // moves down and up, which adds an empty paragraph at the cursor before the instance is
        // returned.
        if(!isReplace) {
            // Selection is fetched again from the application for the cursor moves, while the
            // stored field keeps the handle taken earlier.
            selection = Dispatch.get(word, "Selection").toDispatch();
            //光标向左移动
            Dispatch.call(selection, "MoveLeft");
            //插入空行
            Dispatch.call(selection, "TypeParagraph");
            //光标下移
            Dispatch.call(selection, "MoveDown");
            //光标上移
            Dispatch.call(selection, "MoveUp");
        }
        return table;
    }

    /**
     * 构建Table对象
     * @param   word    ActiveXComponent对象
     * @param   selection   Selection对象
     * @return  Table      Table对象
     */
    public static Table newInstance(ActiveXComponent word, Dispatch selection) {
        // Unlike the other factories, this one stores the Selection handed in by the caller, so
        // later cell typing goes through that selection, and it never edits the document.
        Table table = new Table();
        Dispatch activeDocument = word.getProperty("ActiveDocument").toDispatch();
        table.setDocument(activeDocument);
        table.setSelection(selection);
        Dispatch tables = Dispatch.get(activeDocument, "Tables").toDispatch();
        table.setTables(tables);
        return table;
    }

        /**
     * 取得Tables对象
     * @return Dispatch
     */
    public Dispatch getWordTables() {
        // Reading Tables fresh from the document on each call means the count includes tables
        // added since construction.
        Dispatch tables = Dispatch.get(document, "Tables").toDispatch();
        return tables;
    }

    /**
     * 取得Table数量
     * @return int  Table数量
     */
    public int getTableCount() {
        Dispatch tables = getWordTables();
        int count = Dispatch.get(tables, "Count").getInt();
        return count;
    }

    /**
     * @param   row     行数
     * @param   col     列数
     * @return  Dispatch 建立的Table对象
     * @throws FPException
     * @功能描述 根据行列创建表格，返回Table，同时让整个活动往右移动一步
     */
    public Dispatch createTable(int row, int col) {
        try {
            Dispatch range = Dispatch.get(selection, "Range").toDispatch();
            // Tables.Add places a row-by-col table at the selection's range; any COM failure here
            // is rethrown wrapped in FPException.
            Dispatch newTable = Dispatch.call(tables, "Add", range, new Variant(row), new Variant(col)).toDispatch();
            //让表以向右进行移动一步
            Dispatch.call(selection, "MoveRight");
            // The new table becomes the current table for every later current-table method.
            table = newTable;
            return newTable;
        } catch (Exception e) {
            throw new FPException(e);
        }
    }

    /**
     * @param       tableIndex .
     * @return      Dispatch
     * @功能描述    根据表格的位置获得表格
     */
    public Dispatch getTable(int tableIndex) {
        // Only an index above the table count returns null; indexes are 1-based as in Word's Item,
        // so with 3 tables index 4 gives null and index 3 gives the last table.
        int tableCounter = getTableCount();
        if (tableIndex > tableCounter) {
            return null;
        }
        Dispatch table = Dispatch.call(tables, "Item", new Variant(tableIndex)).toDispatch();
        // Side effect: the fetched table replaces the current table, so getTableRowCount(int),
        // mergeCell with a table index and autoFitTable all move the current table.
        this.table = table ;
        return table;
    }

    /**
     * 获取当前Table对象的列集合
     * @return Dispatch
     */
    public Dispatch getTableColsObject() {
        // Uses the current table field, which createTable, getTable or copyTable must have set
        // first.
        return getTableColsObject(table);
    }

    /**
     * 获取指定的Table对象的列集合
     * @param table    Table对象
     * @return Dispatch
     */
    public Dispatch getTableColsObject(Dispatch table) {
        Dispatch cols = Dispatch.get(table, "Columns").toDispatch();
        return cols;
    }

    /**
     * 取得当前表某一行的列数
     * @param rowCount    行号
     * @return  int 列
     */
    public int getTableColCount(int rowCount) {
    	return getTableColCount(table,rowCount);
    }

    /**
     * 取得指定表某一行的列数
     * @param table    Table对象
     * @param rowCount    行号
     * @return  int 列数
     */
    public int getTableColCount(Dispatch table,int rowCount) {
        try {
            int colCount = 0;
            // Counts the Cells of one row rather than the table's Columns, so after horizontal
            // merges rows can differ, e.g. 4 in a plain row and 3 in a row where two cells were
            // merged.
            Dispatch rows = Dispatch.get(table, "Rows").toDispatch();
            Dispatch row = Dispatch.call(rows, "Item", new Variant(rowCount)).toDispatch();
            Dispatch cols = Dispatch.get(row, "Cells").toDispatch();
            colCount = Dispatch.get(cols, "Count").getInt();
            return colCount;
        } catch (Exception e) {
            // Any COM failure, such as a row number outside the table, is rethrown as FPException
            // with a fixed message.
            throw new FPException("获取Table的列数失败！",e);
        }
    }

    /**
     * 设置当前Table对象的边框大小
     * @param   w   边框大小
     */
    public void setTableBorderWidth(double w) {
        // Any width above 1 is replaced by 0.5, while values up to 1 pass through unchanged, e.g.
        // 1.5 becomes 0.5 and 0.75 stays 0.75.
        if (w > 1) {            //0.5为最细
            w = 0.5;
        }
        Dispatch borders = Dispatch.get(table, "Borders").toDispatch();
        Dispatch border = null;
        // Walks border items 1 through 6 of the current table's Borders collection, setting each
        // one's line width and making it visible.
        for (int i = 1; i < 7; i++) {
            /*设置边框线宽*/
            border = Dispatch.call(borders, "Item", new Variant(i)).toDispatch();
            Dispatch.put(border, "LineWidth", new Variant(w));
            Dispatch.put(border, "Visible", new Variant(true));
        }
    }

    /**
     * 设置当前Table对象的边框属性
     * @param   prop    属性
     * @param   value   值
     */
    public void setTableBorder(String prop, Object value) {
        Dispatch borders = Dispatch.get(table, "Borders").toDispatch();
        Dispatch border = null;
        // Applies the same property to border items 1 to 6 and forces each visible; value is
        // wrapped in a Variant, so its Java type must be one JACOB can convert.
        for (int i = 1; i < 7; i++) {
            /*设置边框属性*/
            border = Dispatch.call(borders, "Item", new Variant(i)).toDispatch();
            Dispatch.put(border, prop, new Variant(value));
            Dispatch.put(border, "Visible", new Variant(true));
        }
    }

     /**
     * 修改Table的表格属性
     * @param   prop    属性
     * @param   value   值
     */
    public void setTableProperty(String prop, Object value) {
        // Row count is taken once before the loop, and the property is set on each row's Cells
        // collection one row at a time, 1-based, rather than on the table itself.
        int totalRow = getTableRowCount();
        Dispatch rows = Dispatch.get(table, "Rows").toDispatch();
        for (int i = 1; i <= totalRow; i ++) {
            Dispatch row = Dispatch.call(rows, "Item", new Variant(i)).toDispatch();
            Dispatch cols = Dispatch.get(row, "Cells").toDispatch();
            Dispatch.put(cols, prop, new Variant(value));
        }
    }

    /**
     * 获取当前Table对象的行集合
     * @return  Dispatch    行集合
     */
    public Dispatch getTableRowsObject() {
        Dispatch rows = Dispatch.get(table, "Rows").toDispatch();
        return rows;
    }

    /**
     * 获取当前Table对象中的某一行
     * @param rowIndex 行号
     * @return  Dispatch
     */
    public Dispatch getTableRowObject(int rowIndex) {
        // rowIndex is 1-based and passed straight to Rows.Item; the current table must already be
        // set.
        Dispatch rows = getTableRowsObject();
        Dispatch row = Dispatch.call(rows, "Item", new Variant(rowIndex)).toDispatch();
        return row;
    }

    /**
     * 获取当前Table对象的行数
     * @return int  行数
     * {@link #getTableRowCount(int) }
     */
    public int getTableRowCount() {
        return getTableRowCount(table);
    }

    /**
     * 获取指定Table对象的行数
     * @param tableIndex    Table的位置
     * @return int  行数
     * {@link #getTableRowCount(Dispatch) }
     */
    public int getTableRowCount(int tableIndex) {
       // Goes through getTable, so this call also makes the indexed table current.
       Dispatch table = getTable(tableIndex);
       return getTableRowCount(table);
    }

    /**
     * 获取指定Table对象的行数
     * @param table    Table对象
     * @return int  行数
     *
     */
    public int getTableRowCount(Dispatch table) {
        int rowCount = 0;
        Dispatch rows = Dispatch.get(table, "Rows").toDispatch();
        rowCount = Dispatch.get(rows, "Count").getInt();
        return rowCount;
    }

    /**
     * 在当前Table对象的列集合的后面增加一列
     */
    public void addCol() {
        Dispatch cols = getTableColsObject();
        // Columns.Add with no argument appends a column at the right end; AutoFit then resizes the
        // columns to their content.
        Dispatch.call(cols, "Add").toDispatch();
        Dispatch.call(cols, "AutoFit");
    }

    /**
     * 在当前Table对象的列集合的某一列之前插入一列
     * @param colIndex, 需要插入的列号
     */
    public Dispatch insertCol(int colIndex) {
        Dispatch cols = getTableColsObject();
        // The existing column at colIndex is passed to Add as the column to insert before; the
        // method returns that existing column, now one place to the right, not the new one.
        Dispatch col = Dispatch.call(cols, "Item", new Variant(colIndex)).toDispatch();
        Dispatch.call(cols, "Add", new Variant(col));
        Dispatch.call(cols, "AutoFit");
        return col;
    }

    /**
     * 在当前Table对象的第一列插入一列
     */
    public Dispatch insertFirstCol() {
        Dispatch cols = getTableColsObject();
        // First gives the leftmost column; the new column goes before it and the returned handle
        // is the old first column.
        Dispatch col = Dispatch.call(cols, "First").toDispatch();
        Dispatch.call(cols, "Add", new Variant(col));
        Dispatch.call(cols, "AutoFit");
        return col;
    }

    /**
     * 在当前Table对象的最后一列插入一列
     */
    public Dispatch insertLastCol() {
        Dispatch cols = getTableColsObject();
        // Inserting before the last column makes the new column second to last; the returned
        // handle is the last column.
        Dispatch col = Dispatch.call(cols, "Last").toDispatch();
        Dispatch.call(cols, "Add", new Variant(col));
        Dispatch.call(cols, "AutoFit");
        return col;
    }


    /**
     * 在当前Table对象的行集合的后面增加一行
     */
    public void addRow() {
        Dispatch rows = getTableRowsObject();
        // Rows.Add with no argument appends a row at the bottom, followed by an AutoFit of the
        // rows collection.
        Dispatch.call(rows, "Add");
        Dispatch.call(rows, "AutoFit");
    }

    /**
     * 在当前Table对象的行集合的某一行之前插入一行
     * @param rowIndex, 需要插入的行号
     */
    public Dispatch insertRow(int rowIndex) {
        Dispatch rows = getTableRowsObject();
        // The new row goes before the existing row at rowIndex, whose handle is returned; later
        // row numbers shift by one.
        Dispatch row = Dispatch.call(rows, "Item", new Variant(rowIndex)).toDispatch();
        Dispatch.call(rows, "Add", new Variant(row));
        Dispatch.call(rows, "AutoFit");
        return row;
    }

    /**
     * 在当前Table对象的第一行插入一行
     */
    public Dispatch insertFirstRow() {
        Dispatch rows = getTableRowsObject();
        Dispatch row = Dispatch.call(rows, "First").toDispatch();
        // Unlike insertRow, no AutoFit follows the insertion.
        Dispatch.call(rows, "Add", new Variant(row));
        return row;
    }

    /**
     * 在当前Table对象的最后一行插入一行
     */
    public Dispatch insertLastRow() {
        Dispatch rows = getTableRowsObject();
        // Inserting before the last row makes the new row second to last; no AutoFit follows.
        Dispatch row = Dispatch.call(rows, "Last").toDispatch();
        Dispatch.call(rows, "Add", new Variant(row));
        return row;
    }

    /**
     * 得到当前Table对象的某一列
     * @Param columnIndex
     * @return Dispatch     列对象
     */
    public Dispatch getColumn(int columnIndex) {
        Dispatch columns = getTableColsObject();
        // columnIndex is 1-based on the current table; setColumnWidth reaches its column through
        // this call.
        return Dispatch.call(columns, "Item", new Variant(columnIndex)).toDispatch();
    }

   /**
    * 得到当前Table对象的某一个单元格对象并选中，失败时返回null
    * @Param rowIndex 行号
    * @Param colIndex 列号
    * @return 单元格对象
    */
    public Dispatch getCellObject(int rowIndex, int colIndex) {
        try {
            // The cell is addressed 1-based by row and column on the current table; selecting it
            // moves the shared Selection, which setCellValue, getCellValue and setCellPerperty
            // depend on.
            Dispatch cell = Dispatch.call(table, "Cell", new Variant(rowIndex), new Variant(colIndex)).toDispatch();
            Dispatch.call(cell, "Select");
            return cell;
        } catch (Exception e) {
            // Any failure, such as coordinates that name no cell, returns null instead of
            // throwing.
            return null;
        }
    }

    /**
    * 在指定的单元格写值
    * @Param rowIndex 行号
    * @Param colIndex 列号
    * @Param text要写到单元格的字符串
    */
    public boolean setCellValue(int rowIndex, int colIndex, String text) {
        Dispatch cell = getCellObject(rowIndex, colIndex);
        Dispatch.call(cell, "Select");
        // TypeText writes through the shared Selection, so the cell must be selected first; the
        // method returns true whenever no exception escapes.
        Dispatch.call(selection, "TypeText", text);
        return true;
    }

    /**
     * 在指定的单元格写值并设置对齐方式
     * @Param rowIndex
     * @Param colIndex
     * @Param text
     * @Param align
     */
    public boolean setCellValue(int rowIndex, int colIndex, String text, int align) {
        Dispatch cell = getCellObject(rowIndex, colIndex);
        Dispatch.call(cell, "Select");
        Dispatch.call(selection, "TypeText", text);
        // Alignment is set on the selection's paragraph format after typing, so it applies to the
        // paragraph holding the selection inside that cell.
        Dispatch alignment = Dispatch.get(selection, "ParagraphFormat").toDispatch();
        Dispatch.put(alignment, "Alignment", align);
        return true;
    }

     /**
     * 设置当前单元对象的属性
     * 西文字符：字号、字体英文字符、粗体、划线、(无法修改)颜色
     * 中文字符：字号、字体中文字符、粗体
     * @param   prop    属性
     * @param   value   属性值
     * @return  boolean
     */
    public boolean setCellPerperty(String prop, Object value) {
        // Works on whatever cells the Selection covers, normally the cell last selected by
        // getCellObject, setCellValue or getCellValue, not a cell chosen by argument.
        Dispatch cells = Dispatch.get(selection, "Cells").toDispatch();
        Dispatch.put(cells, prop, new Variant(value));
        return true;
    }

    /**
    * @Param rowIndex:行
    * @Param colIndex:列
    * @return 返回当前Table指定行、列单元格的值
    */
    public String getCellValue(int rowIndex, int colIndex) {
    	try {
            String ret ="";

            // A null cell from getCellObject leaves the result as an empty string.
            Dispatch cell = getCellObject(rowIndex, colIndex);
            if (cell != null){
                //选定整个单元格
                Dispatch.call(cell, "Select");
                //得到整个单元格值，去掉末尾的单元格结束符
                ret = Dispatch.get(selection, "Text").toString();
                // Word reports a cell's text followed by a two-character end-of-cell marker, so a
                // cell showing "ABC" reads as five characters and returns "ABC".
                ret = ret.substring(0,ret.length() - 2);
            }
            return ret;
		} catch (Exception e) {
			// Failures are rethrown as FPException carrying the original message.
			throw new FPException(e.getMessage(), e);
		}
    }

    /**
    * 设置表格某列宽度
    * @Param columnIndex - 第几列
    * @Param columnWidth - 要设置的宽度
    */
    public void setColumnWidth(int columnIndex, float columnWidth) {
        //设置指定列的宽度
        Dispatch.put(getColumn(columnIndex), "Width", new Variant(columnWidth));
    }

    /**
     * 设定表格的某一行的行高
     * @param rowIndex
     * @param rowHeight
     */
    public void setRowHeight(int rowIndex, float rowHeight) {
        Dispatch row = getTableRowObject(rowIndex);
        Dispatch.put(row, "Height", new Variant(rowHeight));
    }

    /**
     * 设定表格所有行的行高
     * @param rowHeight
     */
    public void setRowHeight(float rowHeight) {
        // Rows are counted once, then each row is fetched by its 1-based index and given the same
        // height.
        int totalRow = getTableRowCount();
        for ( int i = 1; i <= totalRow; i ++ ) {
            Dispatch row = getTableRowObject(i);
            Dispatch.put(row, "Height", new Variant(rowHeight));
        }
    }

    /**
     * @功能描述 使文档中所有表格的列自适应内容
     */
    public void autoFitTable() {
        int count = getTableCount();
        // Loops 0-based but asks getTable for i + 1, since Word collections are 1-based; each
        // getTable call resets the current table, so afterwards the document's last table is
        // current.
        for (int i = 0; i < count; i ++ ) {
            Dispatch table = getTable(i + 1);
            Dispatch cols = getTableColsObject(table);
            Dispatch.call(cols, "AutoFit");
        }
    }

    /**
    *合并当前表格的单元格
    * @Param fstRowIndex 第一个单元格的行坐标
    * @Param fstColIndex 第一个单元格的列坐标
    * @Param secRowIndex 另一个单元格的行坐标
    * @Param secColIndex 另一个单元格的列坐标
    */
    public boolean mergeCell(int fstRowIndex, int fstColIndex, int secRowIndex, int secColIndex) {
        try {
            // Both cells come from the current table; Merge joins the area they span, and any COM
            // error is reported as false instead of thrown.
            Dispatch fstCell = Dispatch.call(table, "Cell", new Variant(fstRowIndex), new Variant(fstColIndex)).toDispatch();
            Dispatch secCell = Dispatch.call(table, "Cell", new Variant(secRowIndex), new Variant(secColIndex)).toDispatch();

            Dispatch.call(fstCell, "Merge", secCell);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
    *合并单元格
    * @Param tableIndex 欲操作的表格的表格顺序号
    * @Param fstRowIndex 第一个单元格的行坐标
    * @Param fstColIndex 第一个单元格的列坐标
    * @Param secRowIndex 另一个单元格的行坐标
    * @Param secColIndex 另一个单元格的列坐标
    */
   public void mergeCell(int tableIndex, int fstRowIndex, int fstColIndex, int secRowIndex, int secColIndex) {
       // Unlike the four-argument form, this one makes the indexed table current and lets any COM
       // error propagate.
       Dispatch table = getTable(tableIndex);
       Dispatch fstCell = Dispatch.call(table, "Cell", new Variant(fstRowIndex), new Variant(fstColIndex)).toDispatch();
       Dispatch secCell = Dispatch.call(table, "Cell", new Variant(secRowIndex), new Variant(secColIndex)).toDispatch();
       Dispatch.call(fstCell, "Merge", secCell);
   }

    /**
     * 合并行的相同单元格
     * @param startRow 开始行，-1表示从第一行开始
     * @param endRow 结束行，-1表示到最后一行
     * @param totalCols 表格的总列数
     * @param mergerRowCols 需要合并的列序号，为null时所有列都合并
     */
    public boolean mergeRows( int startRow, int endRow , int totalCols, String mergerRowCols ) {
    	// A startRow of -1 means row 1 and an endRow of -1 means the current table's row count;
    	// other values are used as given.
    	if(startRow == -1) {
    		startRow = 1;
    	}
    	int totalRow = endRow;
    	if(endRow == -1) {
    		totalRow = getTableRowCount();
    	}
        int totalCol = totalCols;
        String cellValue = "";
        String curCellValue = "";
        boolean mergeResult = false;
        for ( int i = 1; i <= totalCol; i ++ ){
            // A column is processed when mergerRowCols is null or its number appears in that
            // string, e.g. "1,3" selects columns 1 and 3.
            if ( mergerRowCols == null || mergerRowCols.indexOf(i + "") != -1 ) {
                int beginRow = startRow;
                int curRow = startRow;
                cellValue = "";
                // Walks rows downward in each selected column, with beginRow as the top of the
                // current run of equal values and cellValue as the previous row's text.
                for ( int j = startRow; j <= totalRow; j ++ ) {
                    curCellValue = getCellValue( j, i );
                    // A new run starts at the current row when the previous text is empty or
                    // differs, so empty cells never merge; values A, A, B in rows 1 to 3 merge
                    // rows 1 and 2 and start a new run at row 3.
                    if ( "".equals(cellValue) || !curCellValue.equals(cellValue)) {
                        beginRow = curRow; //将开始合并的位置指向当前位置
                    } else {
                        // Merges from the run's top down to row j, so three equal rows are merged
                        // twice, first rows 1 to 2 and then 1 to 3; a failure restarts the run at
                        // the current row.
                        mergeResult = mergeCell(beginRow, i, j, i);
                        if ( !mergeResult ) {
                            beginRow = curRow; //行合并失败让起始行等于当前行
                        } else {
                            setCellValue(beginRow, i, curCellValue); //这里主要是应付行合并后,值原来在每个格子都有，现只需要开始行
                        }
                            }
                    // curRow advances together with j, so it always equals the row just read, and
                    // cellValue carries that row's text into the next comparison.
                    curRow += 1; //行移动
                    cellValue = curCellValue;
                }
            }
        }
        // Returns true regardless of how many merges failed.
        return true;
    }


    /**
     * 合并列的相同单元格
     * @param startRow 开始行，-1表示从第一行开始
     * @param endRow 结束行，-1表示到最后一行
     * @param totalCols 表格的总列数
     */
    public boolean mergeCols( int startRow, int endRow, int totalCols ) {
    	try {
    		if(startRow == -1) {
	    		startRow = 1;
	    	}
	    	int totalRow = endRow;
	    	if(endRow == -1) {
	    		totalRow = getTableRowCount();
	    	}
	        int totalCol = totalCols;
	        String cellValue = "";
	        String curCellValue = "";
	        String mergeCellValue = "";
	        boolean mergeResult = false;
	        // Each row is scanned left to right; beginCol and endCol bound the current run of
	        // equal cells in physical column numbers, and reduceCol counts the columns that
	        // earlier merges in this row removed.
	        for ( int rowIndex = startRow; rowIndex <= totalRow; rowIndex ++ ) { //遍历所有行
	            int beginCol = 1;
	            int endCol = 1;
	            int curCol = beginCol;
	            cellValue = "";
	            mergeCellValue = "";
	            int reduceCol = 0;

	            for ( int colIndex = 1; colIndex <= totalCol; colIndex ++) {
	            	// colIndex is the logical column; subtracting reduceCol maps it to the
	            	// physical column left after earlier merges, e.g. after columns 1 and 2 merge,
	            	// logical column 4 is read from physical column 3.
	            	curCellValue = getCellValue (rowIndex, colIndex - reduceCol); //取当前列值
	            	// For a row holding A, A, B: column 1 starts a run at 1, column 2 extends
	            	// endCol to 2, and column 3 differs, so columns 1 and 2 merge, reduceCol
	            	// becomes 1 and the next run starts at physical column 2.
	            	if ( "".equals(cellValue) || !curCellValue.equals(cellValue) ) {
	                	/***************这里主要是不满足合并列的条件*******************/
	                	if( !"".equals(cellValue) && !curCellValue.equals(cellValue) && endCol > beginCol ) {
	                		mergeResult = mergeCell(rowIndex, beginCol, rowIndex, endCol);
	                		if ( !mergeResult ) { //列合并失败让起始列等于当前列
		                    	beginCol = curCol;
		                    	reduceCol = 0;
		                    } else {
		                    	// Merging beginCol through endCol removes endCol - beginCol
		                    	// columns, e.g. merging 1 to 3 adds 2 to reduceCol, and the next
		                    	// run starts at the current cell's physical position.
		                    	reduceCol = reduceCol + endCol - beginCol;
		                    	setCellValue(rowIndex, beginCol, mergeCellValue);
	                			beginCol = colIndex - reduceCol;
	                			endCol = 0;
	                			/*************将要进行下次合并的开始位置信息重置******************************/
			                }
	                    } else {
	                    	// With no merge pending, the run simply restarts at the current cell's
	                    	// physical column.
	                    	beginCol = colIndex - reduceCol;
	                    }
	                } else {
	                    // The cell equals the previous one, so the run extends to this physical
	                    // column and the shared value is kept for rewriting after the merge.
	                    endCol = colIndex - reduceCol ;
	                    mergeCellValue = curCellValue;
	                    // A run that reaches the last column never meets a differing cell, so it
	                    // is merged here instead.
	                    if( colIndex == totalCol ) {
	    	                mergeResult = mergeCell( rowIndex, beginCol, rowIndex, endCol );
	    	                if ( !mergeResult ) { //列合并失败让起始列等于当前列
	    	                    beginCol = curCol;
	    	                } else {
	    	                	setCellValue( rowIndex, beginCol, mergeCellValue );
	    	                }
	                    }
	                }
	                curCol = curCol + 1; //列移动
	                cellValue = curCellValue;
	            }
	        }
	        return true;
		} catch (Exception e) {
			// Any failure, including one raised by getCellValue, surfaces as FPException with a
			// fixed message.
			throw new FPException("合并列失败！",e);
		}
    }

    /**
    *合并表格
    * @Param startRow 开始行
    * @Param totalCols 表格的总列数
    */
    public boolean mergeTable(int startRow, int totalCols) {
    	// Passes endRow -1 and a null column list, so rows and columns are merged across the whole
    	// table from startRow down.
    	return mergeTable(startRow,-1, totalCols, null);
	}

    /**
    *合并表格
    * @Param startRow 开始行
    * @Param endRow 结束行
    * @Param totalCols 表格的总列数
    * @Param mergerRowCols 需要合并的列序号，为null时所有列都合并
    */
   public boolean mergeTable(int startRow, int endRow, int totalCols ,String mergerRowCols) {
	   // Row merging runs before column merging, and the column pass reads values from the table
	   // as the row pass left it; both results are ignored and true is returned.
	   mergeRows(startRow, endRow, totalCols, mergerRowCols); //合并行
       mergeCols(startRow, endRow, totalCols); //合并列
       return true;
   }

   /**
    * 复制表格
    * @param tableIndex 表格顺序号，-1表示复制当前表格
    */
   public void copyTable(int tableIndex) {
   	if(tableIndex != -1) {
   		// A given index also replaces the current table, just as getTable does.
   		table = Dispatch.call(tables, "Item", new Variant(tableIndex)).toDispatch();
   	}
   	Dispatch range = Dispatch.get(table, "Range").toDispatch();
   	// Copies the whole table's range to the clipboard, replacing what was there.
   	Dispatch.call(range, "Copy");
   }

   /**
    * 设置Document对象
    * @param   document Document对象
    * @return  无
    */
    private void setDocument(Dispatch document) {
        this.document = document;
    }

    /**
     * 设置Selection对象
     * @param   selection Selection对象
     * @return  无
     */
    private void setSelection(Dispatch selection) {
        this.selection = selection;
    }

    /**
     * 设置Tables属性
     * @param   tables  Tables属性
     * @return  无
     */
    private void setTables(Dispatch tables) {
        this.tables = tables;
    }

    /**
     * 设置表格行颜色
     * @param rowIndex
     * @param bgColor
     * @param fgColor
     */
    public void setRowColor(int rowIndex, int bgColor, int fgColor) {
        // Shading goes on the current table's row at rowIndex; -1 for either colour leaves that
        // colour unchanged.
        Dispatch row = getTableRowObject(rowIndex);
        Dispatch shading = Dispatch.get(row, "Shading").toDispatch();
        if (bgColor != -1){
            // Colour indexes outside 1 to 16 are clamped to 16, so 0 and 20 both become 16 while 5
            // stays 5.
            if (bgColor > 16 || bgColor < 1)
                bgColor = 16;
            Dispatch.put(shading, "BackgroundPatternColorIndex", new Variant (bgColor));
        }
        if (fgColor != -1){
            if (fgColor > 16 || fgColor < 1)
                fgColor = 16;
            Dispatch.put(shading, "ForegroundPatternColorIndex",new Variant(fgColor));
        }
    }

    /**
     * 功能描述: 在当前选区中查找指定文本
     * @param word
     * @param toFindText
     * @return
     */
    @Deprecated
    private boolean find(ActiveXComponent word, String toFindText){
        // Null or empty search text returns false without touching the Find object.
        if(toFindText == null || toFindText.equals("")){
            return false;
        }
        // The Find object belongs to the stored Selection, so the search runs from that selection.
        Dispatch find = ActiveXComponent.call(selection, "Find").toDispatch();
        // 设置查找文本
        Dispatch.put(find, "Text", toFindText);
        // 设置向前查找
        Dispatch.put(find, "Forward", "True");
        // 设置格式匹配
        Dispatch.put(find, "Format", "True");
        // 设置大小写匹配
        Dispatch.put(find, "MatchCase", "True");
        // 设置全字匹配
        Dispatch.put(find, "MatchWholeWord", "True");
        // Execute's boolean result is returned directly: true when the text was found.
        return Dispatch.call(find, "Execute").getBoolean();
    }
}
