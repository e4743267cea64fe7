/*
 * Adds nothing to PDFFont; it gives the RTF API its own font type.
 */
package com.ixsarix.common.report.rtf;

import com.ixsarix.common.report.pdf.PDFFont;

public class RTFFont extends PDFFont {
}
