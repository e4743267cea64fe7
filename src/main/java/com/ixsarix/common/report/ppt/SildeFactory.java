/*
 * Each call appends a new slide to the document and wraps it.
 */
package com.ixsarix.common.report.ppt;

public class SildeFactory {
    public static SlideBuilder  getSlideBuilder(PPTDocument doc) {
        return new SlideBuilderImpl(doc);
    }
}
