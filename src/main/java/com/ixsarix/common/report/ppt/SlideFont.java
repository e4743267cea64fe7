/*
 * Value object describing how a slide's text run is drawn. It is built either from a name and size
 * alone, or with every style setting at once. defaultFont is one shared instance, so calling a
 * setter on it changes it for every holder of that reference.
 */
package com.ixsarix.common.report.ppt;

import java.awt.Color;

/**
 * Font of a slide's text run: name, size in points, bold, italic, underlined and colour.
 */
public class SlideFont {

    /**
     * Used by the overloads that take no font: Arial, 18 points, plain, black.
     */
    public static final SlideFont defaultFont = new SlideFont("Arial", 18);

    private String name;

    private int size;

    private boolean bold;

    private boolean italic;

    private boolean underlined;

    /**
     * Black is kept only by the two-argument constructor. The six-argument one stores whatever
     * colour it receives, including null.
     */
    private Color color = Color.BLACK;

    /**
     * This constructor leaves bold, italic and underlined false.
     */
    public SlideFont(String name, int size) {
        this.name = name;
        this.size = size;
    }

    public SlideFont(String name, int size, boolean bold, boolean italic, boolean underlined, Color color) {
        // Delegates first, so that name and size are set in one place, then overwrites the flags
        // and the colour.
        this(name, size);
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
