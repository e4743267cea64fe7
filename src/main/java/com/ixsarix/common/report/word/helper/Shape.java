/*
 * Reads, copies and inserts inline pictures in the active Word document through JACOB. Counting,
 * indexing and sizing use the document's inline shapes collection, fetched again on each call,
 * while insertImage adds through the selection's collection so the picture goes where the
 * selection is. newInstance captures the document and selection once. Failures are rethrown as
 * FPException, apart from getWordShapes, which lets JACOB exceptions through.
 */
package com.ixsarix.common.report.word.helper;

import com.ixsarix.common.exception.FPException;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class Shape {
	private Dispatch document;
	private Dispatch selection;

	public static Shape newInstance(ActiveXComponent word) {
		Shape shapeObj = new Shape();
		Dispatch activeDocument = word.getProperty("ActiveDocument").toDispatch();
		shapeObj.setDocument(activeDocument);
		Dispatch selection = Dispatch.get(word, "Selection").toDispatch();
		shapeObj.setSelection(selection);

		return shapeObj;
	}

	public Dispatch getWordShapes() {
		Dispatch shapes = Dispatch.get(document, JacobConstants.DOCUMENT_SHARPS).toDispatch();
		return shapes;
	}

	/**
	 * shapeIndex starts at 1 as in Word collections; 0 or a value above getShapeCount() fails and
	 * surfaces as FPException.
	 */
	public Dispatch getWordShape(int shapeIndex) {
		try {
			Dispatch shapes = getWordShapes();
			Dispatch theShape = Dispatch.call(shapes, "Item", new Variant(shapeIndex)).toDispatch();
			return theShape;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	public Dispatch getShapeRange(Dispatch theShape) {
		try {
			Dispatch imageRange = Dispatch.get(theShape, JacobConstants.PROPERTY_RANGE).toDispatch();
			return imageRange;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	public int getShapeCount() {
		try {
			Dispatch shapes = getWordShapes();
			int count = Dispatch.get(shapes, JacobConstants.PROPERTY_COUNT).getInt();
			return count;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	/**
	 * Read as a float in Word's points, not pixels; getShapeHeight works the same way.
	 */
	public float getShapeWidth(Dispatch theShape) {
		try {
			float width = Dispatch.get(theShape, JacobConstants.PROPERTY_WIDTH).getFloat();
			return width;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	public float getShapeHeight(Dispatch theShape) {
		try {
			float height = Dispatch.get(theShape, JacobConstants.PROPERTY_HEIGHT).getFloat();
			return height;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	/**
	 * Copies the shape's range rather than the shape object, by calling Copy on that range.
	 */
	public boolean copyShape(Dispatch theShape) {
		try {
			Dispatch theRange = getShapeRange(theShape);
			Dispatch.call(theRange, JacobConstants.METHOD_COPY);
			return true;
		} catch (Exception e) {
			throw new FPException(e);
		}
	}

	/**
	 * imagePath is passed unchanged to AddPicture, so it must be a path Word itself can open; a
	 * bad path surfaces as FPException.
	 */
	public boolean insertImage(String imagePath) {
		try {
			Dispatch.call(Dispatch.get(selection, JacobConstants.DOCUMENT_SHARPS).toDispatch(), JacobConstants.METHOD_ADD_PICTURE, imagePath);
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
}
