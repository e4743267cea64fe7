/*
 * Applies named styles and gallery list templates to the Word selection over JACOB COM calls.
 * newInstance captures the application, its active document and its selection once, and every
 * later call acts on those handles. applyListFormatTempalte chains the lookups: the selection
 * range's ListFormat, the application's ListGalleries, one gallery, that gallery's ListTemplates
 * and one template, which it then applies. Each public method rethrows COM failures as an
 * FPException carrying the cause's message.
 */
package com.ixsarix.common.report.word.helper;

import com.ixsarix.common.exception.FPException;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Set only by newInstance through the private setters, so an instance cannot be pointed at another
 * document or selection.
 */
public class GalleryStyle {
	private Dispatch document;
	private Dispatch selection;
	private ActiveXComponent word;

	public static GalleryStyle newInstance(ActiveXComponent word) {
		GalleryStyle _obj = new GalleryStyle();
		_obj.setWord(word);
		Dispatch activeDocument = word.getProperty("ActiveDocument").toDispatch();
		_obj.setDocument(activeDocument);
		Dispatch selection = Dispatch.get(word, "Selection").toDispatch();
		_obj.setSelection(selection);
		return _obj;
	}

	/**
	 * Looks the style up by name in the captured document's Styles collection and assigns it to
	 * the selection, so the name must match a style in that document, such as one built by
	 * WordUtil.changeStyleLevel; it returns true or throws, never false.
	 */
	public boolean setTitleStyle(String styleLevel) {
		try {
			Dispatch styles = Dispatch.get(document, "Styles").toDispatch();
			Dispatch style = Dispatch.call(styles, JacobConstants.PROPERTY_ITEM, styleLevel).toDispatch();
			Dispatch.put(selection, "Style", style);
			return true;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	public Dispatch getListGalleries() {
		try {
			Dispatch _listGalleries = Dispatch.get(word, JacobConstants.DOCUMENT_LISTGALLERIES).toDispatch();
			return _listGalleries;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	public Dispatch getListGallery(Dispatch listGalleries, int tabIndex) {
		try {
			// Word collections are indexed from 1, so tabIndex 1 selects the first gallery; an
			// out-of-range index fails in the Item call and surfaces as FPException.
			Dispatch _listGallery = Dispatch.call(listGalleries, JacobConstants.PROPERTY_ITEM, new Variant(tabIndex)).toDispatch();
			return _listGallery;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	public Dispatch getListGalleryTemplates(Dispatch listGallery) {
		try {
			Dispatch _galleryTempalte = Dispatch.get(listGallery, JacobConstants.DOCUMENT_GALLERY_LISTGALLERIES).toDispatch();
			return _galleryTempalte;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	public Dispatch getListGalleryTemplate(Dispatch galleryTempaltes, int index) {
		try {
			Dispatch _galleryTempalte = Dispatch.call(galleryTempaltes, "Item", new Variant(index)).toDispatch();
			return _galleryTempalte;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	public Dispatch getRangeListFormat() {
		try {
			Dispatch range = Dispatch.get(selection, "Range").toDispatch();
			Dispatch _rangeFormat = Dispatch.get(range, "ListFormat").toDispatch();
			return _rangeFormat;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	/**
	 * The template is fetched inline with the same Item lookup that getListGalleryTemplate uses.
	 * ApplyListTemplate gets the template plus the fixed arguments true, 1 and 0 and acts on the
	 * selection's range as it is when this runs. FPException must be unchecked, since no throws
	 * clause is declared, so a failure inside one of the helpers reaches the caller wrapped twice.
	 */
	public boolean applyListFormatTempalte(int tabIndex, int index) {
		try {
			Dispatch listFormat = getRangeListFormat();
			Dispatch listGalleries = getListGalleries();
			Dispatch listGallery = getListGallery(listGalleries, tabIndex);
			Dispatch listTemplates = getListGalleryTemplates(listGallery);
			Dispatch listTempate = Dispatch.call(listTemplates, JacobConstants.PROPERTY_ITEM, new Variant(index)).toDispatch();
			Dispatch.call(listFormat, "ApplyListTemplate", listTempate, new Variant(true), new Variant(1), new Variant(0));
			return true;
		} catch (Exception e) {
			throw new FPException(e.getMessage(), e);
		}
	}

	private Dispatch getDocument() {
		return document;
	}

	private void setDocument(Dispatch document) {
		this.document = document;
	}

	private Dispatch getSelection() {
		return selection;
	}

	private void setSelection(Dispatch selection) {
		this.selection = selection;
	}

	private ActiveXComponent getWord() {
		return word;
	}

	private void setWord(ActiveXComponent word) {
		this.word = word;
	}
}
