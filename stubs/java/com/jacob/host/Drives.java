/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives: maps the Windows
 * paths the hosts are handed (X:\a\b) to the folder <jacob.drives>/x/a/b on this machine, where
 * the system property jacob.drives defaults to "drives" (relative to the working folder). Other
 * paths are used as given.
 */
package com.jacob.host;

import java.io.File;

public class Drives {

	public static File map(String path) {
		if (path != null && path.length() > 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':'
				&& (path.charAt(2) == '\\' || path.charAt(2) == '/')) {
			String root = System.getProperty("jacob.drives", "drives");
			return new File(root, Character.toLowerCase(path.charAt(0)) + path.substring(2).replace('\\', '/'));
		}
		return new File(path);
	}

	/** The mapped file, which must exist. */
	public static File existing(String path) {
		File file = map(path);
		if (!file.isFile()) {
			throw new com.jacob.com.ComFailException("File not found: " + path);
		}
		return file;
	}

	/** The mapped file, its folder made when missing. */
	public static File target(String path) {
		File file = map(path).getAbsoluteFile();
		file.getParentFile().mkdirs();
		return file;
	}
}
