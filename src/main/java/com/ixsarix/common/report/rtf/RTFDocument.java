/*
 * Writes an A4 RTF document through iText. The constructor binds an RtfWriter2 to a file or stream
 * and opens the document at once. The add methods append paragraphs, tables and images in call
 * order, and save closes the document to finish the output. Checked iText and file errors become
 * the unchecked RTFException, except in addImage.
 */
package com.ixsarix.common.report.rtf;

import com.ixsarix.common.report.pdf.PDFFont;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.rtf.RtfWriter2;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;

public class RTFDocument{

		private Document document = new Document(PageSize.A4);
		
		public RTFDocument(String filePath){
			try {
				// A missing or unwritable target surfaces as FileNotFoundException and is wrapped
				// here; the document opens only after the writer is attached.
				RtfWriter2.getInstance(document,new FileOutputStream(filePath));
				this.document.open();
			} catch (FileNotFoundException e) {
				throw new RTFException(e);
			}
		}
		
		public RTFDocument(OutputStream stream){
			// The document opens right away, so content can be added without further setup.
			RtfWriter2.getInstance(document,stream);
			this.document.open();
		}
		
		public Paragraph addParagraph(String text){
			// Uses a freshly built default PDFFont.
			return addParagraph(text, new PDFFont());
		}
		
		public Paragraph addParagraph(String text, PDFFont font){
			Paragraph paragraph = new Paragraph(text, font.getFont());
			try {
				document.add(paragraph);
				return paragraph;
			} catch (DocumentException e) {
				throw new RTFException(e);
			}
		}
		
		public Paragraph addParagraph(String text, ParagraphStyle paragraphStyle){
			Paragraph paragraph = new Paragraph(text,paragraphStyle.getFont().getFont());
			// Alignment must be one of the ParagraphStyle codes, which iText reads directly.
			paragraph.setAlignment(paragraphStyle.getAlignment());
			paragraph.setFirstLineIndent(paragraphStyle.getFirstLineIndent());
			paragraph.setSpacingBefore(paragraphStyle.getSpacingBefore());
			try {
				document.add(paragraph);
				return paragraph;
			} catch (DocumentException e) {
				throw new RTFException(e);
			}
		}
		
		public void addTable(RTFTable table) throws RTFException{
			try {
				document.add(table.getTable());
			} catch (DocumentException e) {
				throw new RTFException(e);
			}
		}
		
		public void addImage(String imgPath,int fitWidth, int fitHeight){
			addImage(imgPath, fitWidth, fitHeight, Image.ALIGN_CENTER);
		}
		
		public void addImage(String imgPath,int fitWidth, int fitHeight,int alignment){
			try {
				// The image is scaled to fit inside fitWidth by fitHeight, keeping its
				// proportions. Any load or add failure is printed, and the call returns without
				// adding the image.
				Image img = Image.getInstance(imgPath);
				img.setAlignment(alignment);
				img.scaleToFit(fitWidth, fitHeight);
				document.add(img);
			} catch (BadElementException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		
		public void save() {
			// Closing ends the document; nothing can be added afterwards.
			if (document != null) {
				document.close();
			}
		}
		
		//***************************************************************
		//**************** properties ************************************
		//***************************************************************
		public void setAuthor(String author){
			// Metadata goes through iText's add methods on the already open document.
			document.addAuthor(author);
		}
		
		public void setCreator(String creator){
			document.addCreator(creator);
		}
		
		public void setTitle(String title){
			document.addTitle(title);
		}
		
		public void setKeywords(String key){
			document.addKeywords(key);
		}
		
		public void setSubject(String subject){
			document.addSubject(subject);
		}
}
