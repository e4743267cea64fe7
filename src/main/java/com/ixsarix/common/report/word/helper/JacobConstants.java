/*
 * Holds the Word object-model property and method names that the helper classes pass as strings to
 * JACOB's Dispatch.get, put and call.
 */
package com.ixsarix.common.report.word.helper;

public class JacobConstants {
	/**
	 * Shape uses this on both the document and the selection: counting and indexing see the
	 * document's collection, while insertion goes through the selection's.
	 */
	public final static String DOCUMENT_SHARPS = "InLineShapes";
	public final static String DOCUMENT_PARAGRAPHS = "Paragraphs";
	public final static String DOCUMENT_LISTGALLERIES = "ListGalleries";
	/**
	 * The value is the ListTemplates property, read from a single list gallery in GalleryStyle and
	 * Paragraph.
	 */
	public final static String DOCUMENT_GALLERY_LISTGALLERIES = "ListTemplates";
	public final static String DOCUMENT_RANGE_LISTFORMAT = "ListFormat";
	// item 集合
	public final static String PROPERTY_ITEM = "Item";
	public final static String PROPERTY_RANGE = "Range";
	public final static String PROPERTY_COUNT = "Count";
	public final static String PROPERTY_WIDTH = "Width";
	public final static String PROPERTY_HEIGHT = "Height";
	// paragraphs properties
	public final static String PROPERTY_TEXT = "Text";
	public final static String PROPERTY_ALIGNMENT = "Alignment";
	public final static String PROPERTY_LINESPACINGRULE = "LineSpacingRule";
	public final static String PROPERTY_LINEUNITBEFORE = "LineUnitBefore";
	public final static String PROPERTY_LINEUNITAFTER = "LineUnitAfter";
	public final static String PROPERTY_CHAR_LINEINDENT = "CharacterUnitFirstLineIndent";
	public final static String PROPERTY_TYPE_PARAGRAPH = "TypeParagraph";
	public final static String PROPERTY_FORMAT_PARAGRAPH = "ParagraphFormat";
	public final static String PROPERTY_START = "Start";
	public final static String PROPERTY_END = "End";
	public final static String PROPERTY_VIEW = "View";
	public final static String PROPERTY_SEEKVIEW = "SeekView";
	public final static String PROPERTY_SELECTION = "Selection";
	
	public final static String METHOD_ADD_PICTURE = "AddPicture";
	public final static String METHOD_COPY = "Copy";
	/**
	 * Passed to Dispatch.call on a paragraph range in Paragraph.selectedParagraph; unlike the
	 * other names, the value is all upper case.
	 */
	public final static String METHOD_SELECT = "SELECT";

}
