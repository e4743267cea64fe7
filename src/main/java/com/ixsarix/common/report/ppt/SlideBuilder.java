/*
 * Declares the drawing operations for one slide; each shape is placed by a top-left point and a
 * size, and SlideBuilderImpl forwards style, alignment and shape-type integers to POI unchanged.
 */
package com.ixsarix.common.report.ppt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;
import java.util.List;

public interface SlideBuilder {
    public void addTextBox(Point anchor,Dimension size,String text, SlideFont font, int alignment);    
    /**
     * In SlideBuilderImpl the text goes left-aligned in SlideFont.defaultFont.
     */
    public void addTextBox(Point anchor,Dimension size, String text);       
    public void addTextBox(Point anchor,Dimension size, String text, SlideFont font);
    public void addLine(Point anchor, Dimension size, Color color, int lineStyle);   
    public void addAutoShape(Point anchor,Dimension size,int shapeType,Color color);
    public void addPicture(Point position,Dimension sise,String imgPath) throws IOException;
    public void setTitle(String title);
    public void setBackground(String imagePath) throws IOException;
    public void setBackground(Color backColor,Color foreColor);
    /**
     * Each list entry becomes one bulleted paragraph; the list needs at least one entry.
     */
    public void addBulletedLists(Point anchor, Dimension size, List<String> strList, SlideFont font, char bulletChar);
    public void addHyperlink(Point anchor,Dimension size,String title, String address, SlideFont font);
    public void addTable(Point anchor,SlideTable table);
}
