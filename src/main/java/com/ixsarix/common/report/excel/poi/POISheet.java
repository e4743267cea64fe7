/*
 * Wraps one sheet of a legacy Excel workbook so callers can write values, formulas, styles,
 * borders, merges, drop-down lists, pictures and shapes, and read cell contents back as strings.
 * Each writer first finds or creates the target row and cell, then applies a value and,
 * optionally, a style. Styles and fonts are always created on the shared workbook, while cells,
 * validations and drawings go onto the wrapped sheet. Reading turns each cell type into text,
 * formatting dates and numbers in fixed patterns. A drawing patriarch is created on first use and
 * kept, so every picture and shape drawn through one instance shares it.
 */
package com.ixsarix.common.report.excel.poi;

import com.ixsarix.common.report.excel.CellStyle;
import com.ixsarix.common.report.excel.ExcelException;
import com.ixsarix.common.report.excel.ExcelSheet;
import com.ixsarix.common.report.excel.FontStyle;
import com.ixsarix.common.report.excel.PrintStyle;
import com.ixsarix.common.validate.StringValidate;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddressList;

public class POISheet implements ExcelSheet {
    /**
     * Owns every style, font, data format and picture made here, so the sheet passed in must
     * belong to it.
     */
    private HSSFWorkbook workbook;
    private HSSFSheet sheet;
    /**
     * Created lazily by insertImg or drowShape and reused for all later drawings on this sheet.
     */
    private HSSFPatriarch patriarch = null;

    /**
     * Only stores the references; nothing is created or checked until a method is called.
     */
    public POISheet(HSSFWorkbook workbook, HSSFSheet sheet) {
        this.workbook = workbook;
        this.sheet = sheet;
    }

    /**
     * Every writer starts the same way: it fetches the row and creates it if missing, then fetches
     * or creates the cell through getCell, so writing to an empty sheet position never fails for
     * lack of a row or cell. This overload sets text only and leaves the cell's current style
     * alone.
     */
    public void setCellValue(int row, int col, String value)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(new HSSFRichTextString(value));
    }

    public void setCellValue(int row, int col, String value, FontStyle fontStyle)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(new HSSFRichTextString(value));
        // A new style is made on each call, so any earlier formatting of the cell is replaced
        // rather than merged, and every call adds one style and one font to the workbook.
        HSSFCellStyle style = workbook.createCellStyle();
        style.setFont(createFont(fontStyle));
        cell.setCellStyle(style);
    }

    public void setCellValue(int row, int col, String value,
                             CellStyle cellStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(new HSSFRichTextString(value));
        // getCellStyle reuses the cell's own style when it has one, so alignment, fill and lock
        // settings are written onto that object and reach every cell sharing it.
        HSSFCellStyle style = getCellStyle(cell);
        setCellStyle(style, cellStyle);
        cell.setCellStyle(style);
    }

    public void setCellValue(int row, int col, double value)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        // Replaces the cell's value in place; its existing style, and so its number format, stays
        // as it was.
        cell.setCellValue(value);
    }

    public void setCellValue(int row, int col, double value, FontStyle fontStyle)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(value);
        HSSFCellStyle style = workbook.createCellStyle();
        style.setFont(createFont(fontStyle));
        cell.setCellStyle(style);
    }

    public void setCellValue(int row, int col, double value,
                             CellStyle cellStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(value);
        HSSFCellStyle style = getCellStyle(cell);
        setCellStyle(style, cellStyle);
        cell.setCellStyle(style);
    }

    public void setCellValue(int row, int col, double value, String format)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        HSSFCellStyle st = workbook.createCellStyle();
        // getFormat returns the index of the given pattern, adding the pattern to the workbook
        // first if it is new, so repeated calls with the same pattern reuse one index.
        short df = workbook.createDataFormat().getFormat(format);
        st.setDataFormat(df);
        cell.setCellValue(value);
        cell.setCellStyle(st);
    }

    public void setCellValue(int row, int col, double value, String format,
                             FontStyle fontStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        HSSFCellStyle st = workbook.createCellStyle();
        short df = workbook.createDataFormat().getFormat(format);
        st.setDataFormat(df);
        cell.setCellValue(value);
        st.setFont(createFont(fontStyle));
        cell.setCellStyle(st);
    }

    public void setCellValue(int row, int col, double value, String format,
                             CellStyle cellStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        HSSFCellStyle st = workbook.createCellStyle();
        short df = workbook.createDataFormat().getFormat(format);
        st.setDataFormat(df);
        cell.setCellValue(value);
        // The number format is set before the CellStyle is applied; setCellStyle never touches the
        // data format, so both survive.
        setCellStyle(st, cellStyle);
        cell.setCellStyle(st);
    }

    public void setCellValue(int row, int col, boolean value)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(value);
    }

    public void setCellValue(int row, int col, boolean value,
                             FontStyle fontStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(value);
        HSSFCellStyle style = workbook.createCellStyle();
        style.setFont(createFont(fontStyle));
        cell.setCellStyle(style);
    }

    public void setCellValue(int row, int col, boolean value,
                             CellStyle cellStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(value);
        // Unlike the String and double overloads, this one always starts from a new style, so
        // earlier formatting on the cell is dropped.
        HSSFCellStyle style = workbook.createCellStyle();
        setCellStyle(style, cellStyle);
        cell.setCellStyle(style);
    }

    public void setCellValue(int row, int col, Date value)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        // The date is stored as a numeric serial; without a date format on the cell's style it
        // appears as a plain number, which the format overloads below avoid.
        cell.setCellValue(value);
    }

    public void setCellValue(int row, int col, Date value,
                             FontStyle fontStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(value);
        HSSFCellStyle style = workbook.createCellStyle();
        style.setFont(createFont(fontStyle));
        cell.setCellStyle(style);
    }

    public void setCellValue(int row, int col, Date value,
                             CellStyle cellStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellValue(value);
        HSSFCellStyle style = workbook.createCellStyle();
        setCellStyle(style, cellStyle);
        cell.setCellStyle(style);
    }

    public void setCellValue(int row, int col, Date value, String format)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        HSSFCellStyle st = workbook.createCellStyle();
        short df = workbook.createDataFormat().getFormat(format);
        st.setDataFormat(df);
        cell.setCellValue(value);
        cell.setCellStyle(st);
    }

    public void setCellValue(int row, int col, Date value, String format,
                             FontStyle fontStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        HSSFCellStyle st = workbook.createCellStyle();
        short df = workbook.createDataFormat().getFormat(format);
        st.setDataFormat(df);
        cell.setCellValue(value);
        st.setFont(createFont(fontStyle));
        cell.setCellStyle(st);
    }

    public void setCellValue(int row, int col, Date value, String format,
                             CellStyle cellStyle) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        HSSFCellStyle st = workbook.createCellStyle();
        short df = workbook.createDataFormat().getFormat(format);
        st.setDataFormat(df);
        cell.setCellValue(value);
        setCellStyle(st, cellStyle);
        cell.setCellStyle(st);
    }

    /**
     * Any error raised while the formula text is parsed is not wrapped in ExcelException and
     * reaches the caller as thrown.
     */
    public void setCellFormula(int row, int col, String formula) {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        cell.setCellFormula(formula);
    }

    /**
     * Adds an explicit-list validation to exactly one cell (the range runs from row to row and col
     * to col); the cell's row and value are not created or changed.
     */
    public void setCellList(int row, int col, String[] arr) {
        CellRangeAddressList regions = new CellRangeAddressList(row, row, col,
                col);
        DVConstraint constraint = DVConstraint
                .createExplicitListConstraint(arr);
        HSSFDataValidation dataValidation = new HSSFDataValidation(regions,
                constraint);
        // Both boxes use fixed text here; the overload below takes the prompt text from the
        // caller.
        dataValidation
                .createPromptBox("提示", "请选择下拉列表中的内容！");
        dataValidation.createErrorBox("无效输入!",
                "请选择下拉列表!");
        sheet.addValidationData(dataValidation);
    }

    public void setCellList(int row, int col, String[] arr, String clue) {
        CellRangeAddressList regions = new CellRangeAddressList(row, row, col,
                col);
        DVConstraint constraint = DVConstraint
                .createExplicitListConstraint(arr);
        HSSFDataValidation dataValidation = new HSSFDataValidation(regions,
                constraint);
        // Only the prompt message comes from the caller; the prompt title and the error box stay
        // fixed.
        dataValidation.createPromptBox("提示", clue);
        dataValidation.createErrorBox("无效输入!",
                "请选择下拉列表!");
        sheet.addValidationData(dataValidation);
    }

    /**
     * Replaces only the font; a cell on the default style gets a fresh style first, so other
     * default cells keep the default font.
     */
    public void setFontStyle(int row, int col, FontStyle fontStyle)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        HSSFCellStyle style = getCellStyle(cell);
        HSSFFont font = createFont(fontStyle);
        style.setFont(font);
        cell.setCellStyle(style);
    }

    public void setColumnWidth(int col, int width) throws ExcelException {
        // Both arguments are cast to short, so widths above 32767 wrap to negative values; POI
        // measures column width in 1/256 of a character.
        sheet.setColumnWidth((short) col, (short) width);
    }

    public void setRowHeight(int row, int height) throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        // POI takes row height in twentieths of a point, so 400 gives a 20-point row; values above
        // 32767 wrap when cast.
        hrow.setHeight((short) height);
    }

    /**
     * Bounds are inclusive. Cells with their own style get the borders on that style. Cells with
     * the default style, and the cells of missing rows, share one bordered style made on the first
     * of them, so a large table stays within the workbook's style limit.
     */
    public void drowTableBorder(int rowStart, int colStart, int rowEnd,
                                int colEnd) throws ExcelException {
        HSSFCellStyle border = null;
        for (int i = rowStart; i <= rowEnd; i++) {
            HSSFRow row = sheet.getRow(i);
            if (row != null) {
                for (int j = colStart; j <= colEnd; j++) {
                    HSSFCell cell = getCell(row, (short) j);
                    // Index 15 marks the workbook's default style, as noted in getCellStyle.
                    boolean plain = cell.getCellStyle().getIndex() == 15;
                    // The first plain cell gets a new style from getCellStyle and later plain
                    // cells reuse it. A cell with its own style has that style edited in place, so
                    // every other cell using the same style gains the borders too.
                    HSSFCellStyle style = plain && border != null ? border : getCellStyle(cell);
                    style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
                    style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
                    style.setBorderRight(HSSFCellStyle.BORDER_THIN);
                    style.setBorderTop(HSSFCellStyle.BORDER_THIN);
                    cell.setCellStyle(style);
                    // Only a plain cell's style is remembered; for example, in rows 0 to 1 where
                    // the first cell of row 0 is plain and row 1 is missing, every cell of row 1
                    // reuses that first style.
                    border = plain ? style : border;
                }
            } else {
                row = sheet.createRow(i);
                for (int j = colStart; j <= colEnd; j++) {
                    HSSFCell cell = row.createCell((short) j);
                    // Cells of a created row are always plain, so the shared style is made on the
                    // first of them or taken from an earlier plain cell.
                    HSSFCellStyle style = border != null ? border : workbook.createCellStyle();
                    style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
                    style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
                    style.setBorderRight(HSSFCellStyle.BORDER_THIN);
                    style.setBorderTop(HSSFCellStyle.BORDER_THIN);
                    cell.setCellStyle(style);
                    border = style;
                }
            }
        }
    }

    public void mergerdRegion(int rowStart, int colStart, int rowEnd, int colEnd)
            throws ExcelException {
        // Both corners are inclusive, so (0, 0, 1, 2) joins two rows by three columns; column
        // numbers are cast to short.
        sheet.addMergedRegion(new Region(rowStart, (short) colStart, rowEnd,
                (short) colEnd));
    }

    /**
     * Returns the cell's own style unless it is the default, in which case a new empty style is
     * made and returned without being attached; callers must set it on the cell. Returns null for
     * a null cell.
     */
    private HSSFCellStyle getCellStyle(HSSFCell cell) {
        HSSFCellStyle style = null;
        if (cell != null) {
            style = cell.getCellStyle();
            //索引15为默认单元格样式，为避免多个单元格共用样式产生冲突，新建单元格样式
            if (style.getIndex() == 15) {
                style = workbook.createCellStyle();
            }
        }
        return style;
    }

    /**
     * Returns the existing cell or creates an empty one at that column, so callers always get a
     * non-null cell.
     */
    private HSSFCell getCell(HSSFRow row, short col) {
        HSSFCell cell = row.getCell(col);
        if (cell == null) {
            cell = row.createCell(col);
        }
        return cell;
    }

    /**
     * Keeps an existing non-default style and edits it, so the change also reaches other cells
     * sharing that style object.
     */
    public void setCellStyle(int row, int col, CellStyle cellStyle)
            throws ExcelException {
        HSSFRow hrow = sheet.getRow(row);
        if (hrow == null) {
            hrow = sheet.createRow(row);
        }
        HSSFCell cell = getCell(hrow, (short) col);
        HSSFCellStyle style = getCellStyle(cell);
        setCellStyle(style, cellStyle);
        cell.setCellStyle(style);
    }

    /**
     * Applies the style cell by cell over an inclusive range; each default-styled cell gets its
     * own new style, so a large range adds many styles to the workbook.
     */
    public void setCellStyle(int rowStart, int colStart, int rowEnd,
                             int colEnd, CellStyle cellStyle) throws ExcelException {
        for (int i = rowStart; i <= rowEnd; i++) {
            for (int j = colStart; j <= colEnd; j++) {
                setCellStyle(i, j, cellStyle);
            }
        }
    }

    /**
     * Writes all attributes of the CellStyle onto the given POI style; alignment, fill, lock and
     * wrap are always overwritten, while the font changes only when a FontStyle is present.
     */
    private void setCellStyle(HSSFCellStyle style, CellStyle cellStyle) {
        if (cellStyle.getFontStyle() != null) {
            //为避免修改共用的字体样式，新建字体
            style.setFont(createFont(cellStyle.getFontStyle()));
        }
        style.setAlignment(cellStyle.getAlign());
        style.setVerticalAlignment(cellStyle.getVertical());
        // Foreground and background both take the same colour index, together with the fixed fill
        // pattern on the next lines.
        style.setFillForegroundColor(cellStyle.getBackgroundColor()
                .getPoiColorIndex());
        style.setFillBackgroundColor(cellStyle.getBackgroundColor()
                .getPoiColorIndex());
        style.setFillPattern((short) 4);
        // Locking has an effect in a spreadsheet program only once the sheet is protected through
        // protectSheet.
        style.setLocked(cellStyle.isLocked());
        style.setWrapText(cellStyle.isWarpText());
    }

    /**
     * Each call adds a new font to the workbook, so changing it later never alters fonts already
     * used by other styles.
     */
    private HSSFFont createFont(FontStyle fontStyle) {

        HSSFFont font = workbook.createFont();
        font.setStrikeout(fontStyle.getStrikeout());
        font.setItalic(fontStyle.getItalic());
        // Underline and bold are only switched on; a false flag leaves the new font's default in
        // place.
        if (fontStyle.getUnderlined()) {
            font.setUnderline(HSSFFont.U_SINGLE);
        }
        if (fontStyle.getBold()) {
            font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        }
        // The size is given in points and cast to short.
        font.setFontHeightInPoints((short) fontStyle.getSize());
        // An empty or missing name keeps the workbook's default font name.
        if (!StringValidate.isEmpty(fontStyle.getName())) {
            font.setFontName(fontStyle.getName());
        }
        font.setColor(fontStyle.getColor().getPoiColorIndex());
        return font;
    }

    /**
     * The picture spans width columns and height rows from its top-left cell, so colStart 1 and
     * width 3 anchor it from column 1 to column 4. It is always stored as JPEG, whatever the
     * source format.
     */
    public void insertImg(int rowStart, int colStart, int width, int height,
                          String imgPath) throws ExcelException {
        if (patriarch == null) {
            patriarch = sheet.createDrawingPatriarch();
        }
        // The zero offsets align the picture exactly to cell corners rather than to points inside
        // cells.
        HSSFClientAnchor anchor = new HSSFClientAnchor(0, 0, 0, 0,
                (short) colStart, rowStart, (short) (colStart + width), rowStart +
                height);

        ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
        BufferedImage bufferImg = null;
        try {
            bufferImg = ImageIO.read(new File(imgPath));
            if (bufferImg == null) {
                // ImageIO.read returns null when no reader knows the file's format, so that case
                // is turned into an IOException and then wrapped in ExcelException below.
                throw new IOException("Unsupported image format: " + imgPath);
            }
            // JPEG has no alpha channel: draw the picture onto an RGB image first.
            BufferedImage rgbImg = new BufferedImage(bufferImg.getWidth(),
                    bufferImg.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Transparent pixels are painted onto white, since the RGB copy has no alpha channel
            // to keep them.
            rgbImg.createGraphics().drawImage(bufferImg, 0, 0, java.awt.Color.WHITE, null);
            ImageIO.write(rgbImg, "jpg", byteArrayOut);
            // addPicture returns the workbook's index of the stored bytes, which the picture shape
            // then refers to.
            patriarch.createPicture(anchor, workbook.addPicture(byteArrayOut
                    .toByteArray(), HSSFWorkbook.PICTURE_TYPE_JPEG));
        } catch (IOException e) {
            throw new ExcelException(e);
        }
    }

    /**
     * Uses the same corner logic as insertImg: the shape runs from (row, col) to (row + height,
     * col + width) with zero offsets. shapeType is passed to POI unchecked.
     */
    public void drowShape(int row, int col, int width, int height, int shapeType)
            throws ExcelException {
        if (patriarch == null) {
            patriarch = sheet.createDrawingPatriarch();
        }
        HSSFClientAnchor anchor = new HSSFClientAnchor();
        anchor.setAnchor((short) col, row, 0, 0, (short) (col + width), row +
                height, 0, 0);
        HSSFSimpleShape shape = patriarch.createSimpleShape(anchor);
        shape.setShapeType(shapeType);
    }

    public void protectSheet(String password) {
        // Turns on sheet protection with the given password; cell locking from setCellStyle only
        // matters once this is called.
        sheet.protectSheet(password);
    }

    /**
     * Reads an inclusive block into a string array; for rows 2 to 4 and columns 0 to 1 the array
     * is 3 by 2, with result[0][0] holding cell (2, 0). Missing rows or cells give empty strings.
     * The first failing cell stops the whole read with an ExcelException.
     */
    public String[][] parseSheetToArray(int firstRowIndex, int lastRowIndex,
                                        int firstColIndex, int lastColIndex) throws ExcelException {
        String[][] result = new String[lastRowIndex - firstRowIndex + 1][lastColIndex -
                firstColIndex + 1];
        for (int r = firstRowIndex, row = 0; r <= lastRowIndex; r++, row++) {
            for (int c = firstColIndex, col = 0; c <= lastColIndex; c++, col++) {
                try {
                    result[row][col] = getCellValue(r, c);
                } catch (Exception ex) {
                    result[row][col] = "";
                    throw new ExcelException(ex);
                }
            }
        }
        return result;
    }

    //表示日期的数据格式索引
    private final static int[] dateFomarts = {0X1f, 0X39, 0X3A};

    /**
     * Always returns text and never null: an empty string for a null sheet, a row past the last
     * one, a missing row or cell, a blank cell or an error cell. Any exception from POI is wrapped
     * in ExcelException.
     */
    public String getCellValue(int row, int col) throws ExcelException {
        String result = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // getLastRowNum is zero-based, so the check allows rows 0 through the last row.
            if (sheet != null && row < sheet.getLastRowNum() + 1) {
                HSSFRow hrow = sheet.getRow(row);
                // getLastCellNum is one past the last cell, so col must be strictly less than it.
                if (hrow == null || col >= hrow.getLastCellNum()) {
                    return result;
                }
                HSSFCell cell = hrow.getCell((short) col);

                if (cell == null) {
                    return result;
                }
                switch (cell.getCellType()) {

                    case HSSFCell.CELL_TYPE_BLANK: {
                        result = "";
                        break;
                    }
                    case HSSFCell.CELL_TYPE_FORMULA:
                        //按公式类型取得计算结果
                        String formula = cell.getCellFormula();
                        // Formulas are sorted by their text: one containing DATE( is read as an
                        // Excel date and shown with Date.toString, not with the pattern used for
                        // date-formatted numeric cells.
                        if (formula.indexOf("DATE(") >= 0) {
                            result = HSSFDateUtil.getJavaDate(cell.getNumericCellValue()).
                                    toString();
                            break;
                        }
                        // SUM results use Double.toString, so a sum of 6 reads as "6.0", while the
                        // same value in a plain numeric cell reads as "6".
                        if (formula.indexOf("SUM(") >= 0) {
                            result = Double.toString(cell.getNumericCellValue());
                            break;
                        }
                        // Other formulas with a cached numeric result also use Double.toString;
                        // every other formula is read as text.
                        if (cell.getCachedFormulaResultType() == HSSFCell.CELL_TYPE_NUMERIC) {
                            result = Double.toString(cell.getNumericCellValue());
                            break;
                        }
                        //其他公式按字符串结果返回
                        result = cell.getRichStringCellValue().getString();
                        break;
                    case HSSFCell.CELL_TYPE_BOOLEAN: {
                        result = Boolean.toString(cell.getBooleanCellValue());
                        break;
                    }
                    case HSSFCell.CELL_TYPE_STRING: {
                        result = cell.getRichStringCellValue().getString();
                        break;
                    }
                    case HSSFCell.CELL_TYPE_NUMERIC: {
                        //先按内置日期格式判断，再按自定义的日期格式索引判断
                        if (HSSFDateUtil.isCellInternalDateFormatted(cell)) {
                            result = dateFormat.format(cell.getDateCellValue());
                        } else if (Arrays.binarySearch(dateFomarts, cell.getCellStyle().
                                getDataFormat()) >= 0) {
                            // Arrays.binarySearch needs the format index table sorted in ascending
                            // order; an entry added out of order may no longer be found.
                            result = dateFormat.format(cell.getDateCellValue());
                        } else {
                            // Up to ten decimal places, with no grouping: 1234.5 gives "1234.5",
                            // 1.0 gives "1", and 1/3 gives "0.3333333333".
                            DecimalFormat df = new DecimalFormat("#.##########");
                            result = df.format(cell.getNumericCellValue());
                            // Removes a trailing decimal point together with any zeros that follow
                            // it, so a result such as "7." or "7.00" becomes "7".
                            result = result.replaceAll("\\.0*$", "");
                        }
                        break;
                    }
                    case HSSFCell.CELL_TYPE_ERROR: {
                        // Error cells fall through with the empty string set at the start.
                        break;
                    }
                }
            }
            return result;
        } catch (Exception ex) {
            throw new ExcelException(ex);
        }
    }

    /**
     * Copies scale, paper size, orientation, the four margins and centering from the PrintStyle
     * onto the sheet; margins are in inches, as POI expects. The scale is cast to short.
     */
    public void setPrintStyle(PrintStyle printStyle) {
        PrintSetup printSetup = sheet.getPrintSetup();
        printSetup.setScale((short) printStyle.getScale());
        printSetup.setPaperSize(printStyle.getPOIPaperSize());
        printSetup.setLandscape(printStyle.isLandscape());
        sheet.setMargin(Sheet.TopMargin, printStyle.getTopMargin());
        sheet.setMargin(Sheet.LeftMargin, printStyle.getLeftMargin());
        sheet.setMargin(Sheet.RightMargin, printStyle.getRightMargin());
        sheet.setMargin(Sheet.BottomMargin, printStyle.getBottomMargin());
        sheet.setVerticallyCenter(printStyle.isVerticalCentre());
        sheet.setHorizontallyCenter(printStyle.isHorizontalCentre());
    }

    /**
     * Returns the widest row: with rows of 3 and 5 cells, the result is 5. Each row up to
     * getRowCount is read through getColumnCount(int), so missing rows count as 0.
     */
    public int getColumnCount() {
        int result = 0;
        int rowCount = getRowCount();
        int tRowCount;
        for (int i = 0; i < rowCount; i++) {
            tRowCount = getColumnCount(i);
            result = result < tRowCount ? tRowCount : result;
        }
        return result;
    }

    public int getColumnCount(int row) {
        int result = 0;
        HSSFRow r = sheet.getRow(row);
        if (r != null) {
            // getLastCellNum is one past the last used column, so a row whose last cell is at
            // column 4 reports 5.
            result = r.getLastCellNum();
        }
        return result;
    }

    public int getRowCount() {
        // getLastRowNum is zero-based, so adding one gives the number of row positions up to the
        // last row, counting any missing rows in between.
        return sheet.getLastRowNum() + 1;
    }

}
