/*
 * Publishes Apache commons-fileupload read progress as a message in the HTTP session under the
 * uploadFileProgress key, so another request in the same session can read it. update writes a
 * message when the read is complete, and otherwise only when bytesRead enters a new 100000-byte
 * block, remembered in megaBytes.
 */
package com.ixsarix.common.file.upload;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.ProgressListener;

public class FileUploadProgressListener implements ProgressListener {
	private static BaseLog log = LogFactory.getLogger(FileUploadProgressListener.class);
	private HttpServletRequest req;
	private static String UPLOAD_FILE_PROGRESS = "uploadFileProgress";

	public FileUploadProgressListener(HttpServletRequest request) {
		this.req = request;
	}

	/**
	 * Starts at -1 so the first call, whose block number is 0 or more, is never skipped.
	 */
	private long megaBytes = -1;

	public void update(long bytesRead, long contentLength, int items) {
		// Block number, e.g. 250000 bytes read gives 2, so later calls between 200000 and 299999
		// are skipped.
		long mBytes = bytesRead / 100000;
		System.out.println("======Read Size:"+bytesRead+"========");
		if(bytesRead == contentLength){
			log.debug("到目前为止,已传输"+bytesRead+"字节");
			req.getSession().setAttribute(UPLOAD_FILE_PROGRESS,"到目前为止,已传输"+bytesRead+"字节");
		}
		if (megaBytes == mBytes) {
			return;
		}
		megaBytes = mBytes;
		// A content length of -1 means the total is unknown, so only the count read so far is
		// stored.
		if (contentLength == -1) {
			req.getSession().setAttribute(UPLOAD_FILE_PROGRESS,"到目前为止,已传输"+bytesRead+"字节");
		} else {
			req.getSession().setAttribute(UPLOAD_FILE_PROGRESS,"到目前为止,已传输"+bytesRead+"字节,总字节数为"+contentLength);
		}
	}
}
