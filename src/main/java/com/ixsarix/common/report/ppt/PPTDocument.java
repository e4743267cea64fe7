/*
 * Wraps one POI slide show: getInstance gives a fresh empty show, addSlide appends a slide and
 * returns a builder for it, and save or writeStream serializes the whole show.
 */
package com.ixsarix.common.report.ppt;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hslf.usermodel.SlideShow;

public class PPTDocument {

	private SlideShow ppt = new SlideShow();

	private PPTDocument() {
	}

	public static PPTDocument getInstance() {
		return new PPTDocument();
	}

	public SlideBuilder addSlide(){
		return SildeFactory.getSlideBuilder(this);
	}
	
	public void save(String filePath) throws IOException {
		FileManager fileManager = FileFactory.getFileManager();
		// The parent folder is created before the output stream opens.
		fileManager.createFolder(new File(filePath).getParent());
		if (ppt != null) {
			FileOutputStream out = new FileOutputStream(filePath);
			try {
				ppt.write(out);
			} finally {
				out.close();
			}
		}
	}

	public void writeStream(OutputStream stream) throws IOException {
		if (ppt != null) {
			ppt.write(stream);
			// The caller's stream is closed here, after writing.
			stream.close();
		}
	}

	public SlideShow getSlideShow() {
		return ppt;
	}
}
