/*
 * Exposes the CaUtil singleton through an applet: file encryption and file or message signing
 * delegate straight to it, while existKeyStore lists the client key store directory through this
 * class's own filename filter.
 */
package com.ixsarix.support.ca.client;

import com.ixsarix.support.ca.CaUtil;

import java.applet.Applet;
import java.io.File;
import java.io.FilenameFilter;

public class CaApplet extends Applet implements FilenameFilter {

	/**
	 * 对文件进行加密
	 * 
	 * @param filename
	 * @return
	 */
	public String encryptFile(String filename) {
		return CaUtil.getInstance().encryptFile(filename);
	}

	/**
	 * 是否存在客户端密钥库
	 * 
	 * @return
	 */
	public boolean existKeyStore() {
		boolean exist = false;
		String keystorePath = CaUtil.getInstance().getClientKeyStorePath();
		File file = new File(keystorePath);
		if (file.exists()) {
			// With this applet as the filter, only names ending in "jks" in any case count, so a
			// directory holding just "notes.txt" gives an empty array and false.
			String[] filenames = file.list(this);
			if (filenames.length > 0) {
				exist = true;
			}
		}
		return exist;
	}

	/**
	 * 对文件进行签名
	 * 
	 * @param filename
	 * @param password
	 * @return
	 */
	public String signFile(String filename, String password) {
		return CaUtil.getInstance().signFile(filename, password);
	}

	/**
	 * 对消息进行签名
	 * 
	 * @param message
	 * @param password
	 * @return
	 */
	public String signMessage(String message, String password) {
		return CaUtil.getInstance().signData(message, password);
	}

	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith("jks");
	}
}
