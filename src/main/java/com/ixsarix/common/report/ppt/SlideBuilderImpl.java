/*
 * Draws shapes on one slide that its constructor appends to the document's slide show, so each new
 * builder adds one slide. Text, hyperlink and bullet methods build a POI TextBox, style its first
 * rich text run from a SlideFont, and add it. Pictures and backgrounds first register image data
 * with the show and use the returned index.
 */
package com.ixsarix.common.report.ppt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hslf.model.AutoShape;
import org.apache.poi.hslf.model.Fill;
import org.apache.poi.hslf.model.Hyperlink;
import org.apache.poi.hslf.model.Line;
import org.apache.poi.hslf.model.Picture;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.SlideMaster;
import org.apache.poi.hslf.model.Table;
import org.apache.poi.hslf.model.TextBox;
import org.apache.poi.hslf.usermodel.RichTextRun;

public class SlideBuilderImpl implements SlideBuilder {
    
    private Slide slide;
    
    public SlideBuilderImpl(PPTDocument doc) {
        slide = doc.getSlideShow().createSlide();
    }
        
        @SuppressWarnings("deprecation")
        public void addTextBox(Point position,Dimension size,String text, SlideFont font, int alignment) {
                TextBox txt = new TextBox();
                txt.setText(text);
                txt.setAnchor(new Rectangle(position,size));
                // Font settings and alignment go on the first rich text run only, after setText
                // has filled the box.
                RichTextRun rt = txt.getTextRun().getRichTextRuns()[0];
                rt.setFontSize(font.getSize());
                rt.setFontName(font.getName());
                rt.setBold(font.isBold());
                rt.setItalic(font.isItalic());
                rt.setUnderlined(font.isUnderlined());                
                rt.setFontColor(font.getColor());                                
                rt.setAlignment(alignment);
                slide.addShape(txt);
        }

        public void addTextBox(Point position, Dimension size, String text) {
                addTextBox(position,size,text,SlideFont.defaultFont,TextBox.AlignLeft);
        }
    
    public void addTextBox(Point position,Dimension size,String text, SlideFont font){
        addTextBox(position,size,text, font,TextBox.AlignLeft);
    }
    
    
    
    /**
     * lineStyle is passed through as a POI line style; the anchor rectangle spans the line's
     * bounding box.
     */
    public void addLine(Point position, Dimension size, Color color, int lineStyle){
        Line line = new Line();
        line.setAnchor(new Rectangle(position,size));
        line.setLineColor(color);
        line.setLineStyle(lineStyle);
       this.slide.addShape(line);
    }
    
    @SuppressWarnings("deprecation")
	public void addHyperlink(Point position,Dimension size,String title, String address, SlideFont font){
        TextBox txt = new TextBox();
        Hyperlink link = new Hyperlink();
        link.setType(Hyperlink.LINK_URL);
        link.setAddress(address);
        link.setTitle(title);
        txt.setText(title);
        // The link is added to the slide show first and only then attached to the text box; the
        // title serves as both link title and visible text.
        this.slide.getSlideShow().addHyperlink(link);
        txt.setHyperlink(link);
        txt.setAnchor(new Rectangle(position,size));
        RichTextRun rt = txt.getTextRun().getRichTextRuns()[0];
        rt.setFontSize(font.getSize());
        rt.setFontName(font.getName());
        rt.setBold(font.isBold());
        rt.setItalic(font.isItalic());
        rt.setUnderlined(font.isUnderlined());                
        rt.setFontColor(font.getColor());                                
        // Hyperlink text is always left-aligned; there is no alignment parameter.
        rt.setAlignment(TextBox.AlignLeft);
        slide.addShape(txt);
    }
    
    public void addAutoShape(Point position,Dimension size,int shapeType,Color color) {
        // shapeType picks the POI shape kind, and the color fills its interior.
        AutoShape sh = new AutoShape(shapeType);
        sh.setAnchor(new Rectangle(position,size));
        sh.setFillColor(color);
        slide.addShape(sh);
    }
        
    public void addPicture(Point position,Dimension size,String imgPath) throws IOException {
        // The image file's bytes are stored in the slide show as JPEG data; the returned index
        // ties the Picture shape to that stored data.
        int idx = slide.getSlideShow().addPicture(new File(imgPath), Picture.JPEG);
        Picture pict = new Picture(idx);
        pict.setAnchor(new Rectangle(position, size));
        slide.addShape(pict);
    }    
    
    public void setTitle(String titleName) {
        TextBox title = slide.addTitle();
        title.setText(titleName);        
    }

    public void setBackground(String imgPath) throws IOException {
        // The picture goes on the first slide master's background, not this slide's own, so slides
        // using that master show it too.
        SlideMaster master = slide.getSlideShow().getSlidesMasters()[0];
            Fill fill = master.getBackground().getFill();
            int idx = slide.getSlideShow().addPicture(new File(imgPath), Picture.JPEG);
            fill.setFillType(Fill.FILL_PICTURE);
            fill.setPictureData(idx);
    }
    
    public void setBackground(Color backColor,Color foreColor) {
        // Unlike the picture variant, this changes only this slide's own background.
        Fill fill = slide.getBackground().getFill();
        // shaded fill from the background color to the foreground color
        fill.setFillType(4);
        fill.setBackgroundColor(backColor);
        fill.setForegroundColor(foreColor);
    }

    @SuppressWarnings("deprecation")
    public void addBulletedLists(Point anchor, Dimension size,
            List<String> strList, SlideFont font, char bulletChar) {
        TextBox shape = new TextBox();
        shape.setAnchor(new Rectangle(anchor,size));
        RichTextRun rt = shape.getTextRun().getRichTextRuns()[0];
        // Entries are joined with carriage returns, the paragraph break here; for entries a and b
        // the buffer holds a\rb\r and the last character is cut to give a\rb, so an empty list
        // would give an end index of -1.
        StringBuffer sb = new StringBuffer();
        for(String str : strList) {
            sb.append(str).append("\r");
        }
        shape.setText(sb.substring(0, sb.length()-1));
        rt.setFontSize(font.getSize());
        rt.setFontName(font.getName());
        rt.setFontColor(font.getColor());
        rt.setBold(font.isBold());
        rt.setItalic(font.isItalic());
        rt.setUnderlined(font.isUnderlined());
        // The bullet sits at offset 0 and the text is indented 50 units after it, using the given
        // bullet character.
        rt.setBullet(true);
        rt.setBulletOffset(0);
        rt.setTextOffset(50);
        rt.setBulletChar(bulletChar);
        this.slide.addShape(shape);

    }

    public void addTable(Point anchor,SlideTable slideTable){
        Table table =  slideTable.getTable();
        // Only a non-null table is added; it joins the slide first and is then moved so its
        // top-left corner is at the anchor.
        if(table != null) {
          slide.addShape(table);
              table.moveTo(anchor.x,anchor.y);
        }
    }

}
