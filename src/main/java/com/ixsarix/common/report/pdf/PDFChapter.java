/*
 * Builds one iText Chapter whose title, nested sections and paragraphs each take a PDFFont, and
 * each overload without a font uses a new default PDFFont. Sections come back to the caller so
 * they can be nested through the sectionParent overloads or filled with addParagraph. The finished
 * chapter is passed to PDFDocument.addChapter through getChapter.
 */
package com.ixsarix.common.report.pdf;

import com.lowagie.text.Chapter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;

public class PDFChapter {

	private Chapter chapter;

	public PDFChapter(String title, PDFFont font) {
		Paragraph title1 = new Paragraph(title, font.getFont());
		// The chapter number is 1, and a number depth of 0 keeps iText from printing numbers
		// before the titles.
		Chapter chapter = new Chapter(title1, 1);
		chapter.setNumberDepth(0);
		this.chapter = chapter;
	}

	public PDFChapter(String title) {
		this(title, new PDFFont());
	}

	public Section addSection(String title) {
		return addSection(title, new PDFFont());
	}

	public Section addSection(String title, PDFFont font) {
		Paragraph paragraph = new Paragraph(title, font.getFont());
		// Adds a section directly under the chapter. Deeper levels go through the overloads that
		// take a parent section.
		Section section = chapter.addSection(paragraph);
		return section;
	}

	public Section addSection(Section sectionParent, String title) {
		return addSection(sectionParent, title, new PDFFont());
	}

	public Section addSection(Section sectionParent, String title, PDFFont font) {
		Paragraph paragraph = new Paragraph(title, font.getFont());
		Section section = sectionParent.addSection(paragraph);
		return section;
	}

	public void addParagraph(Section section, String text) {
		addParagraph(section, text, new PDFFont());
	}

	public void addParagraph(Section section, String text, PDFFont font) {
		Paragraph paragraph = new Paragraph(text, font.getFont());
		section.add(paragraph);
	}

	/**
	 * @return the chapter
	 */
	public Chapter getChapter() {
		return chapter;
	}

	/**
	 * @param chapter
	 *            the chapter to set
	 */
	public void setChapter(Chapter chapter) {
		this.chapter = chapter;
	}

}
