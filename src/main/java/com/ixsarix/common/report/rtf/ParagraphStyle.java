/*
 * Holds the paragraph settings that RTFDocument.addParagraph copies onto an iText paragraph: font,
 * first-line indent, spacing before, and alignment.
 */
package com.ixsarix.common.report.rtf;

public class ParagraphStyle {

    /**
     * These values are passed unchanged to iText's setAlignment, so they must match its left,
     * center, right and justified codes.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_JUSTIFIED = 3;

    /**
     * Each style starts with its own default font.
     */
    private RTFFont font = new RTFFont();
    private int firstLineIndent;
    private int spacingBefore;
    private int Alignment;

    public RTFFont getFont() {
        return font;
    }

    public void setFont(RTFFont font) {
        this.font = font;
    }

    public int getFirstLineIndent() {
        return firstLineIndent;
    }

    public void setFirstLineIndent(int firstLineIndent) {
        this.firstLineIndent = firstLineIndent;
    }

    public int getSpacingBefore() {
        return spacingBefore;
    }

    public void setSpacingBefore(int spacingBefore) {
        this.spacingBefore = spacingBefore;
    }

    public int getAlignment() {
        return Alignment;
    }

    public void setAlignment(int alignment) {
        Alignment = alignment;
    }

}
