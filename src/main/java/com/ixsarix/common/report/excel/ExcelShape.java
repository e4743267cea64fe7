package com.ixsarix.common.report.excel;

/**
 * 图形类型常量
 */
public class ExcelShape {

	/**
	 * These are the shape codes for the shapeType argument of drowShape.
	 */
	public static final short OBJECT_TYPE_LINE = 1;

	public static final short OBJECT_TYPE_RECTANGLE = 2;

	public static final short OBJECT_TYPE_OVAL = 3;

	/**
	 * Creates a new ExcelShape object.
	 */
	public ExcelShape() {

	}

}
