package com.ixsarix.common.report.excel.color;

import jxl.format.Colour;

/**
 * Pairs a jxl Colour with a POI palette index so one constant serves both report libraries. Keep
 * the two values in each implementation matching.
 */
public interface ExcelColor {

    /**
     * 橙色
     */
    ExcelColor ORANGE = new Orange();
    /**
     * 黑色
     */
    ExcelColor BLACK = new Black();
    /**
     * 粉色
     */
    ExcelColor PINK = new Pink();
    /**
     * 红色
     */
    ExcelColor RED = new Red();
    /**
     * 蓝色
     */
    ExcelColor BLUE = new Blue();
    /**
     * 绿色
     */
    ExcelColor Green = new Green();
    /**
     * 灰色
     */
    ExcelColor Gray = new Gray();
    /**
     * 白色
     */
    ExcelColor WHITE = new White();
    /**
     * 黄色
     */
    ExcelColor YELLOW = new Yellow();

    /**
     * 表头填充色
     * 
     * @return Colour
     */
    Colour getColor();

    /**
     * Poi报表填充色 - 一个颜色一个索引
     * 
     * @return Poi颜色索引
     */
    short getPoiColorIndex();
}
