/*
 * Stand-in for tm-extractors' org.textmining.text.extraction.WordExtractor (its jar bundles old POI
 * classes that break POI 3.9). It hands the work on to POI's HWPF WordExtractor.
 */
package org.textmining.text.extraction;

import java.io.InputStream;

public class WordExtractor {

	/** Returns the text of a Word 97-2003 document. */
	public String extractText(InputStream in) throws Exception {
		return new org.apache.poi.hwpf.extractor.WordExtractor(in).getText();
	}
}
