/*
 * Writes header and footer content in Word by switching the active pane's view with SeekView and
 * typing through the selection. newInstance captures the active document, the active pane's View,
 * the selection and that selection's ParagraphFormat once, and setHeader and setFooter reuse these
 * handles. Each setter switches SeekView, sets alignment and text, then resets SeekView to 0.
 */
package com.ixsarix.common.report.word.helper;

import com.ixsarix.common.exception.FPException;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class HeadFoot {
	private Dispatch document;
	private Dispatch selection;
	private Dispatch view;
	private Dispatch paragraphFormat;

	public static HeadFoot newInstance(ActiveXComponent word) {
		HeadFoot _obj = new HeadFoot();
		Dispatch activeDocument = word.getProperty("ActiveDocument").toDispatch();
		_obj.setDocument(activeDocument);

		Dispatch activeWindow = word.getProperty("ActiveWindow").toDispatch();
		Dispatch activePane = Dispatch.get(activeWindow, "ActivePane").toDispatch();
		Dispatch view = Dispatch.get(activePane, "View").toDispatch();
		_obj.setView(view);

		Dispatch selection = Dispatch.get(word, "Selection").toDispatch();
		_obj.setSelection(selection);

		Dispatch paragraphFormat = Dispatch.get(selection, "ParagraphFormat").getDispatch();
		_obj.setParagraphFormat(paragraphFormat);
		return _obj;
	}

	public Dispatch getHeadFootObject() {
		try {
			// Read from the captured selection; any COM error is wrapped as FPException(e).
			Dispatch headerFooter = Dispatch.get(selection, "HeaderFooter").toDispatch();
			return headerFooter;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	public Dispatch getHeadFootRange() {
		try {
			Dispatch headerFooter = getHeadFootObject();
			Dispatch range = Dispatch.get(headerFooter, JacobConstants.PROPERTY_RANGE).toDispatch();
			return range;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	/**
	 * Order matters: SeekView is switched to 9 before the alignment and text are written through
	 * the selection, and set back to 0 last. Alignment is passed as a string, and headText
	 * replaces whatever the selection holds.
	 */
	public boolean setHeader(String headText, String alignment) {
		try {
			Dispatch.put(view, JacobConstants.PROPERTY_SEEKVIEW, "9");
			Dispatch.put(paragraphFormat, JacobConstants.PROPERTY_ALIGNMENT, alignment);
			Dispatch.put(selection, JacobConstants.PROPERTY_TEXT, headText);
			Dispatch.put(view, JacobConstants.PROPERTY_SEEKVIEW, new Variant(0));
			return true;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}
	/**
	 * Same sequence as setHeader with SeekView 10, but the text written is the Variant value 1
	 * rather than caller text; if any put throws, the final reset to 0 does not run.
	 */
	public boolean setFooter(String alignment) {
		try {
			Dispatch.put(view, JacobConstants.PROPERTY_SEEKVIEW, "10");
			Dispatch.put(paragraphFormat, JacobConstants.PROPERTY_ALIGNMENT, alignment);
			Dispatch.put(selection, JacobConstants.PROPERTY_TEXT, new Variant(1));
			Dispatch.put(view, JacobConstants.PROPERTY_SEEKVIEW, new Variant(0));
			return true;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	private void setDocument(Dispatch document) {
		this.document = document;
	}

	private void setSelection(Dispatch selection) {
		this.selection = selection;
	}

	private void setView(Dispatch view) {
		this.view = view;
	}

	private void setParagraphFormat(Dispatch paragraphFormat) {
		this.paragraphFormat = paragraphFormat;
	}
}
