/*
 * Holds a POI table with a fixed row and column count, built at construction, which callers fill
 * cell by cell and size before SlideBuilderImpl.addTable places it on a slide. The cell setters
 * put text or a hyperlink title into a cell, style its first rich text run from a SlideFont, set
 * both alignments, and return the cell for further changes.
 */
package com.ixsarix.common.report.ppt;

import java.awt.Color;

import org.apache.poi.hslf.model.Hyperlink;
import org.apache.poi.hslf.model.Line;
import org.apache.poi.hslf.model.Table;
import org.apache.poi.hslf.model.TableCell;
import org.apache.poi.hslf.usermodel.RichTextRun;

public class SlideTable {

    private Table table = null;    
    
    public SlideTable(int numrows, int numcols){
        table = new Table(numrows,numcols);
    }
    
    /**
     * Package-private, so only the slide builder in this package reaches the raw table.
     */
    Table getTable() {
        return this.table;
    }
    
    @SuppressWarnings("deprecation")
    public TableCell setCellText(int row,int col, String text, SlideFont font,int verticalAlignmen, int horizontalAlignment){
        // row and col are zero-based positions passed to POI; the font is applied after setText so
        // it styles the run holding this text.
        TableCell cell = table.getCell(row,col);
        cell.setText(text);
        RichTextRun rt = cell.getTextRun().getRichTextRuns()[0];
        rt.setFontName(font.getName());
        rt.setFontSize(font.getSize());
        rt.setFontColor(font.getColor());
        rt.setBold(font.isBold());
        rt.setItalic(font.isItalic());
        rt.setUnderlined(font.isUnderlined());
        cell.setVerticalAlignment(verticalAlignmen);
        cell.setHorizontalAlignment(horizontalAlignment);
        return cell;
    }
    
    public TableCell setCellText(int row,int col, String text, SlideFont font){
        // Defaults: text is centered both vertically and horizontally.
        return setCellText(row, col, text, font, TableCell.AnchorMiddle,TableCell.AlignCenter);
    }
    
    public TableCell setCellText(int row,int col, String text){
        return setCellText(row, col, text, SlideFont.defaultFont, TableCell.AnchorMiddle,TableCell.AlignCenter);
    }
    
    public TableCell setCellHyperlink(int row,int col, Hyperlink link, SlideFont font,int verticalAlignmen, int horizontalAlignment){
        TableCell cell = table.getCell(row,col);
        // The cell shows the link's title as its text.
        cell.setText(link.getTitle());
        cell.setHyperlink(link);
        RichTextRun rt = cell.getTextRun().getRichTextRuns()[0];
        rt.setFontName(font.getName());
        rt.setFontSize(font.getSize());
        rt.setFontColor(font.getColor());
        rt.setBold(font.isBold());
        rt.setItalic(font.isItalic());
        rt.setUnderlined(font.isUnderlined());
        cell.setVerticalAlignment(verticalAlignmen);
        cell.setHorizontalAlignment(horizontalAlignment);
        return cell;
    }
    public TableCell setCellHyperlink(int row,int col, Hyperlink link, SlideFont font){
       return setCellHyperlink(row, col, link, font, TableCell.AnchorMiddle, TableCell.AlignCenter);
    }
    
    public TableCell setCellHyperlink(int row,int col, Hyperlink link){
        return setCellHyperlink(row, col, link, SlideFont.defaultFont, TableCell.AnchorMiddle, TableCell.AlignCenter);
     }
    
    public void setTableBorders(double width,Color color) {
            // One border line is built and applied to every border of the table, so width and
            // color are uniform.
            Line border = table.createBorder();
            border.setLineColor(color);
            border.setLineWidth(width);
            table.setAllBorders(border);
    }
    
    /**
     * Widths and heights are passed to POI unchanged, in the table's own units.
     */
    public void setColumnWidth(int col, int width){
        this.table.setColumnWidth(col, width);
    }
    
    public void setRowHeight(int row, int height){
        this.table.setRowHeight(row, height);
    }
    
}
