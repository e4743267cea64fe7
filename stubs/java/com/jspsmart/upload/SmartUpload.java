/*
 * Stand-in for the SmartUpload component (com.jspsmart.upload), which no registry serves.
 * Only the members SmartUploadImpl calls; the multipart parsing is handed on to commons-fileupload.
 */
package com.jspsmart.upload;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Receives the files of a multipart request: each file's extension must be in the allowed list
 * ("*.*" allows all) and its size within the maximum; save writes them as millis.ext.
 */
public class SmartUpload {
	private HttpServletRequest request;
	private long maxFileSize;
	private String allowedFilesList = "";
	private List<FileItem> files = new ArrayList<FileItem>();

	public void initialize(PageContext pageContext) {
		this.request = (HttpServletRequest) pageContext.getRequest();
	}

	public void setMaxFileSize(long maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public void setAllowedFilesList(String allowedFilesList) {
		this.allowedFilesList = allowedFilesList == null ? "" : allowedFilesList;
	}

	/**
	 * Parses the request; refuses a file whose type is not allowed, then one that is too large.
	 */
	public void upload() throws IOException {
		List<?> items;
		try {
			items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
		} catch (FileUploadException e) {
			throw new IOException(e.getMessage(), e);
		}
		for (Object o : items) {
			FileItem item = (FileItem) o;
			if (item.isFormField() || item.getName() == null || item.getName().length() == 0) {
				continue;
			}
			if (!isAllowed(extension(item.getName()))) {
				throw new SecurityException("the file is not allowed: " + item.getName());
			}
			if (maxFileSize > 0 && item.getSize() > maxFileSize) {
				throw new SecurityException("Size exceeded for this file: " + item.getName());
			}
			files.add(item);
		}
	}

	/**
	 * Writes every received file into the folder, named by the current time and its extension
	 * (the next free millisecond when that name is taken).
	 */
	public void save(String dir) throws IOException {
		File folder = new File(dir);
		folder.mkdirs();
		for (FileItem item : files) {
			String ext = extension(item.getName()).length() > 0 ? "." + extension(item.getName()) : "";
			long time = Calendar.getInstance().getTimeInMillis();
			while (new File(folder, time + ext).exists()) {
				time++;
			}
			File target = new File(folder, time + ext);
			try {
				item.write(target);
			} catch (Exception e) {
				throw new IOException(e.getMessage(), e);
			}
		}
	}

	private boolean isAllowed(String ext) {
		if ("*.*".equals(allowedFilesList.trim())) {
			return true;
		}
		for (String type : allowedFilesList.split(",")) {
			if (type.trim().equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
