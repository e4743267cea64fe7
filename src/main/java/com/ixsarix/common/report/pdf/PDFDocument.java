/*
 * Writes an A4 PDF with 50-point margins on every side to a file or a stream through iText. Each
 * constructor attaches a PdfWriter and opens the document, the add and set methods append content
 * and metadata, and save closes the document so the output is finished. Most iText errors during
 * adding are logged and that element is skipped, so the rest of the document still gets written.
 * addWaterMark is a separate static step that stamps an image onto every page of an already
 * existing PDF file.
 */
package com.ixsarix.common.report.pdf;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PDFDocument {
	private BaseLog log = LogFactory.getLogger(this.getClass());
	/**
	 * PDF Document对象
	 */
	private Document document;

	public PDFDocument(String filePath) {
		document = new Document(PageSize.A4, 50, 50, 50, 50);
		try {
			PdfWriter.getInstance(document, new FileOutputStream(
					filePath));
		} catch (FileNotFoundException e) {
			log.error(e);
			throw new PDFException(e);
		} catch (DocumentException e) {
			log.error(e);
		}
		// The writer is attached before open so added content reaches the output; an output file
		// that cannot be created is reported to the caller, other creation failures are only
		// logged and open still runs.
		document.open();
	}

	public PDFDocument(OutputStream stream) {
		document = new Document(PageSize.A4, 50, 50, 50, 50);
		try {
			// Creation errors are only logged here, and open still runs.
			PdfWriter.getInstance(document, stream);
		} catch (DocumentException e) {
			log.error(e);
		}
		document.open();
	}

	public Paragraph addParagraph(String text, PDFFont font) {
		Paragraph paragraph = new Paragraph(text, font.getFont());
		try {
			document.add(paragraph);
		} catch (DocumentException e) {
			log.error(e);
		}
		// The paragraph is returned even when adding it failed and the error was only logged.
		return paragraph;
	}

	public Paragraph addParagraph(String text) {
		return addParagraph(text, new PDFFont());
	}

	public void addChapter(PDFChapter chapter) {
		try {
			document.add(chapter.getChapter());
		} catch (DocumentException e) {
			log.error(e);
		}
	}
	
	public void addImage(String imgPath, int fitWidth, int fitHeight) {
		// Image.MIDDLE centers the image horizontally.
		addImage(imgPath, fitWidth, fitHeight, Image.MIDDLE);
	}

	public void addImage(String imgPath, int fitWidth, int fitHeight,
			int alignment) {
		try {
			// The string may be a file path or a URL. scaleToFit keeps the aspect ratio, so an
			// image of 400x300 fit into 200x200 becomes 200x150.
			Image img = Image.getInstance(imgPath);
			img.setAlignment(alignment);
			img.scaleToFit(fitWidth, fitHeight);
			document.add(img);
		} catch (BadElementException e) {
			log.error(e);
		} catch (MalformedURLException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		} catch (DocumentException e) {
			log.error(e);
		}
	}
	
	public void addImageByUrl(String url, int fitWidth, int fitHeight,int alignment){
		try {
			// Only URLs are accepted here. A malformed URL is logged and no image is added.
			Image img = Image.getInstance(new URL(url));
			img.setAlignment(alignment);
			img.scaleToFit(fitWidth, fitHeight);
			document.add(img);
		} catch (BadElementException e) {
			log.error(e);
		} catch (MalformedURLException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		} catch (DocumentException e) {
			log.error(e);
		}
	}

	public void addTable(PDFTable table) {
		try {
			document.add(table.getTable());
		} catch (DocumentException e) {
			log.error(e);
		}
	}

	public void setAuthor(String author) {
		document.addAuthor(author);
	}

	public void setCreator(String creator) {
		document.addCreator(creator);
	}

	public void setTitle(String title) {
		document.addTitle(title);
	}

	public void setKeywords(String key) {
		document.addKeywords(key);
	}
	
	public void setSubject(String subject){
		document.addSubject(subject);
	}

	public void save() {
		// Closing writes the end of the PDF. Content added after this no longer reaches the
		// output.
		if (document != null)
			document.close();
	}
	
	public Document getDocument(){
		return document;
	}
	
	public static void addWaterMark(String inputPDFPath,String outputPDFPath,String imgPath,Point imgPoint){
		PdfReader reader = null;
		FileOutputStream out = null;
		try {
			reader = new PdfReader(inputPDFPath);
			// get the whole number of pages
			int n = reader.getNumberOfPages();
			out = new FileOutputStream(outputPDFPath);
			PdfStamper stamp = new PdfStamper(reader, out);
			Image img = Image.getInstance(imgPath); // image file
			// The same absolute position, in PDF units from the bottom-left corner, is used on
			// every page.
			img.setAbsolutePosition(imgPoint.x, imgPoint.y);
			// operate every single page
			int i = 0;
			while (i < n) {
				i++;
				// Under-content draws the image beneath the existing page content, so text stays
				// on top of it.
				PdfContentByte under = stamp.getUnderContent(i);
				under.addImage(img);
			}
			// Closing the stamper writes the stamped PDF to the output file.
			stamp.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			// The output and the reader are released even when stamping failed. Errors are
			// printed, not thrown, so the caller gets no failure signal.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				reader.close();
			}
		}
	}
}
