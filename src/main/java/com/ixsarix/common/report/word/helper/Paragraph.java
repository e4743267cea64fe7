/*
 * Reads and formats paragraphs of the active Word document through JACOB. Reads go by index into
 * the document's Paragraphs collection, fetched again on every call, so results reflect earlier
 * edits. Formatting, list and style methods act on the stored selection, which newInstance takes
 * from the application and setCurrentSelection can replace. Most methods rethrow COM failures as
 * FPException; getWordParagraphs and the selection-based setters from setParagraphsProperties
 * onward let JACOB exceptions pass unwrapped.
 */
package com.ixsarix.common.report.word.helper;

import com.ixsarix.common.exception.FPException;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class Paragraph {
	private Dispatch document;
	private Dispatch selection;
	private ActiveXComponent word;

	public static Paragraph newInstance(ActiveXComponent word) {
		Paragraph _obj = new Paragraph();
		_obj.setWord(word);
		Dispatch activeDocument = word.getProperty("ActiveDocument").toDispatch();
		_obj.setDocument(activeDocument);
		Dispatch selection = Dispatch.get(word, "Selection").toDispatch();
		_obj.setSelection(selection);
		return _obj;
	}

	/**
	 * Has no try block, so a COM failure here reaches direct callers as JACOB's own exception; the
	 * callers that wrap it turn it into FPException.
	 */
	public Dispatch getWordParagraphs() {
		Dispatch paragrahps = Dispatch.get(document, JacobConstants.DOCUMENT_PARAGRAPHS).toDispatch();
		return paragrahps;
	}

	public int getParagraphCount() {
		try {
			Dispatch paragrahps = getWordParagraphs();
			int count = Dispatch.get(paragrahps, JacobConstants.PROPERTY_COUNT).getInt();
			return count;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	/**
	 * Indexes start at 1 as in Word collections, so 1 is the first paragraph and
	 * getParagraphCount() the last; 0 or a larger value fails in the Item call.
	 */
	public Dispatch getWordParagraph(int index) {
		try {
			Dispatch paragrahps = getWordParagraphs();
			Dispatch theParagraph = Dispatch.call(paragrahps, JacobConstants.PROPERTY_ITEM, new Variant(index)).toDispatch();
			return theParagraph;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	public Dispatch getParagraphRange(Dispatch theParagraph) {
		try {
			Dispatch _range = Dispatch.get(theParagraph, JacobConstants.PROPERTY_RANGE).toDispatch();
			return _range;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	@Deprecated
	public Dispatch getListGalleries() {
		try {
			Dispatch _listGalleries = Dispatch.get(word, JacobConstants.DOCUMENT_LISTGALLERIES).toDispatch();
			return _listGalleries;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	@Deprecated
	public Dispatch getListGallery(Dispatch listGalleries, int tabIndex) {
		try {
			Dispatch _listGallery = Dispatch.call(listGalleries, JacobConstants.PROPERTY_ITEM, new Variant(tabIndex)).toDispatch();
			return _listGallery;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	@Deprecated
	public Dispatch getListGalleryTemplates(Dispatch listGallery) {
		try {
			Dispatch _galleryTempalte = Dispatch.get(listGallery, JacobConstants.DOCUMENT_GALLERY_LISTGALLERIES).toDispatch();
			return _galleryTempalte;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	@Deprecated
	public Dispatch getListGalleryTemplate(Dispatch galleryTempaltes, int index) {
		try {
			Dispatch _galleryTempalte = Dispatch.call(galleryTempaltes, JacobConstants.PROPERTY_ITEM, new Variant(index)).toDispatch();
			return _galleryTempalte;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	@Deprecated
	public Dispatch getListLevels(Dispatch galleryTempate, int level) {
		try {
			Dispatch _listLevls = Dispatch.call(galleryTempate, "ListLevels", new Variant(level)).toDispatch();
			return _listLevls;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	@Deprecated
	public Dispatch getRangeListFormat() {
		try {
			Dispatch range = Dispatch.get(selection, "Range").toDispatch();
			Dispatch _rangeFormat = Dispatch.get(range, "ListFormat").toDispatch();
			return _rangeFormat;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	@Deprecated
	public boolean setListFormatTempalte(int tabIndex, int index, int level) {
		try {
			Dispatch listFormat = getRangeListFormat();
			int curLevel = Dispatch.get(listFormat, "ListLevelNumber").getInt();
			System.out.println("curLevel:" + curLevel);
			Dispatch.put(listFormat, "ListLevelNumber", new Variant(1));
			Dispatch listGalleries = getListGalleries();
			Dispatch listGallery = getListGallery(listGalleries, tabIndex);
			Dispatch listTemplates = getListGalleryTemplates(listGallery);
			Dispatch listTempate = Dispatch.call(listTemplates, JacobConstants.PROPERTY_ITEM, new Variant(index)).toDispatch();
			Dispatch listLevels = Dispatch.get(listTempate, "ListLevels").toDispatch();

			Dispatch listLevelNumber = Dispatch.call(listLevels, JacobConstants.PROPERTY_ITEM, new Variant(2)).toDispatch();

			Font font = new Font();
			font.setFontStyle(selection);

			Dispatch.call(listFormat, "ApplyListTemplate", listTempate, new Variant(true), new Variant(1), new Variant(0));
			return true;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	@Deprecated
	public boolean setStyle(String styleLevel) {
		try {
			Dispatch styles = Dispatch.get(document, "Styles").toDispatch();
			Dispatch style = Dispatch.call(styles, JacobConstants.PROPERTY_ITEM, styleLevel).toDispatch();

			// A null selection, possible after setCurrentSelection(null), skips only the
			// assignment: the style lookup still runs, so an unknown name still throws, and
			// otherwise true is returned.
			if (selection != null) {
				Dispatch.put(selection, "Style", style);
			}
			return true;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	public String getParagraphText(Dispatch theParagraph) {
		try {
			Dispatch _range = getParagraphRange(theParagraph);
			String content = Dispatch.get(_range, JacobConstants.PROPERTY_TEXT).toString();
			return content;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	/**
	 * Delegates through getWordParagraph and the Dispatch overload; a failure there is already an
	 * FPException and is wrapped once more here.
	 */
	public String getParagraphText(int index) {
		try {
			Dispatch theParagraph = getWordParagraph(index);
			return getParagraphText(theParagraph);
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	/**
	 * Each call fetches the paragraph again, so the position reflects the document at call time,
	 * after any earlier inserts.
	 */
	public int getParagraphStartPosi(int index) {
		try {
			Dispatch theParagraph = getWordParagraph(index);
			Dispatch _range = getParagraphRange(theParagraph);
			int posi = Dispatch.get(_range, JacobConstants.PROPERTY_START).getInt();
			return posi;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	public int getParagraphEndPosi(int index) {
		try {
			Dispatch theParagraph = getWordParagraph(index);
			Dispatch _range = getParagraphRange(theParagraph);
			int posi = Dispatch.get(_range, JacobConstants.PROPERTY_END).getInt();
			return posi;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	/**
	 * Calls Select on the paragraph's whole range by index; returns true or throws.
	 */
	public boolean selectedParagraph(int index) {
		try {
			Dispatch theParagraph = getWordParagraph(index);
			Dispatch _range = getParagraphRange(theParagraph);
			Dispatch.call(_range, JacobConstants.METHOD_SELECT);
			return true;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	/**
	 * Writes to the Paragraphs collection of the selection, so every selected paragraph changes
	 * together. alignment -1 is the only sentinel and leaves alignment untouched; the other four
	 * values are always written, e.g. (-1, r, 0.5, 0.5, 2) keeps alignment, sets 0.5 before and
	 * after and an indent of 2.
	 */
	public void setParagraphsProperties(int alignment, int lineSpaceingRule, double lineUnitBefore, double lineUnitAfter, int characterUnitFirstLineIndent) {
		Dispatch paragraphs = Dispatch.get(selection, JacobConstants.DOCUMENT_PARAGRAPHS).toDispatch();
		if (alignment != -1) {
			Dispatch.put(paragraphs, JacobConstants.PROPERTY_ALIGNMENT, new Variant(alignment));
		}
		Dispatch.put(paragraphs, JacobConstants.PROPERTY_LINESPACINGRULE, new Variant(lineSpaceingRule));
		Dispatch.put(paragraphs, JacobConstants.PROPERTY_LINEUNITBEFORE, new Variant(lineUnitBefore));
		Dispatch.put(paragraphs, JacobConstants.PROPERTY_LINEUNITAFTER, new Variant(lineUnitAfter));
		Dispatch.put(paragraphs, JacobConstants.PROPERTY_CHAR_LINEINDENT, new Variant(characterUnitFirstLineIndent));
	}

	/**
	 * Covers any property name not handled above; the value is wrapped in a Variant as given, so
	 * its Java type decides the COM type sent.
	 */
	public void setParagraphsProperty(String propertyName, Object propertyValue) {
		Dispatch paragraphs = Dispatch.get(selection, JacobConstants.DOCUMENT_PARAGRAPHS).toDispatch();
		Dispatch.put(paragraphs, propertyName, new Variant(propertyValue));
	}

	/**
	 * TypeParagraph inserts a paragraph break at the selection, as pressing Enter would.
	 */
	public boolean insertBlankParagraph() {
		Dispatch.call(selection, JacobConstants.PROPERTY_TYPE_PARAGRAPH);
		return true;
	}

	/**
	 * Uses getDispatch, where the other lookups in this class use toDispatch.
	 */
	public Dispatch getParagraphFormat() {
		Dispatch paragraphFormat = Dispatch.get(selection, JacobConstants.PROPERTY_FORMAT_PARAGRAPH).getDispatch();
		return paragraphFormat;
	}

	/**
	 * Puts the fixed string "1" as Alignment on the selection's paragraph format, with no
	 * caller-supplied value.
	 */
	public boolean setParagraphAlign() {
		Dispatch paragraphFormat = getParagraphFormat();
		Dispatch.put(paragraphFormat, JacobConstants.PROPERTY_ALIGNMENT, "1");
		return true;
	}

	/**
	 * Replaces the selection used by every selection-based method here, including the deprecated
	 * list and style ones; document and word stay as captured.
	 */
	public void setCurrentSelection(Dispatch selection) {
		this.selection = selection;
	}

	private void setDocument(Dispatch document) {
		this.document = document;
	}

	private void setSelection(Dispatch selection) {
		this.selection = selection;
	}

	private void setWord(ActiveXComponent word) {
		this.word = word;
	}
}
