/*
 * Loads a serialized Key from a file, wrapping both read failures and a non-Key object's
 * ClassCastException in FPCryptException.
 */
package com.ixsarix.common.security.crypto.help;

import com.ixsarix.common.security.crypto.exception.FPCryptException;

import java.security.Key;

public class KeyFileHelper {
	public static Key readKeyFromFile(String keyFileLoc){
		try {
			return (Key)FileOperationHelper.readKeyFromFile(keyFileLoc);
		} catch (Exception e) {
			throw new FPCryptException(e);
		}
	}
}
