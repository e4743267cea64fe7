/*
 * Supplies green as a report colour: the JXL Colour.GREEN plus a fixed POI colour index.
 */
package com.ixsarix.common.report.excel.color;

import jxl.format.Colour;

public class Green implements ExcelColor {

    @Override
    public Colour getColor() {
        return Colour.GREEN;
    }

    @Override
    public short getPoiColorIndex() {
        return 17;
    }
}
