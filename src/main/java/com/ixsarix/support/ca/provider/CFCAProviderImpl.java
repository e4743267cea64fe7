/*
 * Implements CaProvider with the Castle toolkit, but only envelope decryption and the two
 * signature checks do any work; every other operation returns null and init ignores its bundle.
 * Each working method builds a fresh Castle, logs a failure through log4j and returns null for it.
 */
package com.ixsarix.support.ca.provider;

import com.cfca.toolkit.Castle;
import com.cfca.toolkit.CastleException;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class CFCAProviderImpl implements CaProvider {

	public String encryptData(String srcData) {
		return null;
	}

	public String encryptFile(String fileName) {
		return null;
	}

	public void init(ResourceBundle bundle) {
	}

	public String signData(String data, String password) {
		return null;
	}

	public String signFile(String fileName, String password) {
		return null;
	}

	public String decryptData(String cipherData) {
		String srcData = null;

		Castle castle = new Castle();

		try {
			srcData = castle.decodeEnvelope(cipherData);
		} catch (CastleException e) {
			Logger.getLogger(getClass()).error("decryptData:", e);
		}
		return srcData;
	}

	public String decryptFile(String cipherFileName) {
		return null;
	}

	public String fileDigest(String filename) {
		return null;
	}

	public String messageDigest(String message) {
		return null;
	}

	public String[] verifyMessageSignature(String signedData) {
		String[] infos = (String[]) null;
		Castle castle = new Castle();
		try {
			String srcData = castle.verifySignedData(signedData);
			// The verified text is turned back into bytes as UTF-16LE and those bytes are decoded
			// as GBK; no signer is extracted, so the second slot holds the literal "unknown".
			srcData = new String(srcData.getBytes("UTF-16LE"), "GBK");
			infos = new String[2];
			infos[0] = srcData;
			infos[1] = "unknown";
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("verifyMessageSignature:", e);
		}
		return infos;
	}

	public String[] verifyFileSignature(String signedData, String filename) {
		String[] infos = (String[]) null;
		Castle castle = new Castle();
		try {
			boolean flag = castle
					.verifyDetachedSignedFile(signedData, filename);

			// Only a detached signature that verifies yields an array, with both slots "unknown";
			// a false result or an exception leaves null.
			if (flag) {
				infos = new String[2];
				infos[0] = "unknown";
				infos[1] = "unknown";
			}
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("verifyFileSignature:", e);
		}
		return infos;
	}
}
