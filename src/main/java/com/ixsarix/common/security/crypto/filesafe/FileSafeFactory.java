/*
 * Creates the file-safe implementation; each call returns a new FileSafeImpl instance.
 */
package com.ixsarix.common.security.crypto.filesafe;

public class FileSafeFactory {

	public static FileSafe getFileSafeNoCA(){
		return new FileSafeImpl();
	}
}
