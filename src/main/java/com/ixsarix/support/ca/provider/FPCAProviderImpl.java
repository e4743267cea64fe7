/*
 * Provides the CaProvider operations with RSA and DES through the BC provider, reading aliases,
 * paths and passwords from the bundle given to init, so init must be called before any method but
 * the digests. A server key store, opened once and cached, supplies the public key of the
 * certificate named by pubkey_alias for encryption and a private key under a fixed alias for
 * decryption. A client key store, found by scanning a directory for a .jks file and also cached,
 * supplies the signing key and certificate. File encryption puts an RSA-encrypted DES key in front
 * of the DES-encrypted content, and decryptFile splits that layout apart again.
 */
package com.ixsarix.support.ca.provider;

import com.ixsarix.common.security.ca.cert.CertUtil;
import com.ixsarix.common.security.crypto.Digest;
import com.ixsarix.common.security.crypto.Signature;
import com.ixsarix.common.security.crypto.core.FPAsymmetryEncrypt;
import com.ixsarix.common.security.crypto.core.FPCryptoFactory;
import com.ixsarix.common.security.crypto.core.FPSymmetryEncrypt;
import com.ixsarix.common.security.crypto.help.DataTranslateHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class FPCAProviderImpl implements CaProvider {
	
	private ResourceBundle bundle;

	/**
	 * The input becomes bytes in the platform default charset and is Base64-encoded before RSA
	 * encryption, which decryptData undoes; a KeyStoreException is printed and null returned.
	 */
	public String encryptData(String srcData) {
		FPAsymmetryEncrypt asymmetryEncrypt = FPCryptoFactory.getAsymmetryEncrypt("RSA",
				"BC");

		String pubkeyAlias = bundle.getString("pubkey_alias");
		String cipherData = null;
		try {
			cipherData = asymmetryEncrypt.encrypt(
					DataTranslateHelper.encryptBASE64(srcData.getBytes()),
					getKeyStore().getCertificate(pubkeyAlias).getPublicKey());
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		return cipherData;
	}

	public String encryptFile(String fileName) {
		// Both names derive from the input, e.g. "report.pdf" gives "report.pdf.fs" and
		// "report.pdf.enc"; any existing copies are deleted first.
		String originalCipherFileName = fileName + ".fs";
		String targetCipherFileName = fileName + ".enc";

		File originalCipherFile = new File(originalCipherFileName);
		if (originalCipherFile.exists()) {
			originalCipherFile.delete();
		}
		File targetCipherFile = new File(targetCipherFileName);
		if (targetCipherFile.exists()) {
			targetCipherFile.delete();
		}

		String cipherFileName = null;
		FPSymmetryEncrypt symmetryEncrypt = FPCryptoFactory.getSymmetryEncrypt(
				"DES", "BC");

		// A new DES key is generated per call; the code later reads fileName + ".fs", so it relies
		// on this step writing its output there.
		Key key = symmetryEncrypt.generatorKey();
		if (symmetryEncrypt.encryptFile(fileName, key)) {
			String cipherText = null;
			FPAsymmetryEncrypt asymmetryEncrypt = FPCryptoFactory
					.getAsymmetryEncrypt("RSA", "BC");

			String pubkeyAlias = bundle.getString("pubkey_alias");
			try {
				// The encoded DES key is Base64-encoded and RSA-encrypted with the server
				// certificate's public key; a failure here returns null before the .enc file is
				// created.
				cipherText = asymmetryEncrypt.encrypt(DataTranslateHelper
						.encryptBASE64(key.getEncoded()), getKeyStore()
						.getCertificate(pubkeyAlias).getPublicKey());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(
						originalCipherFileName));
				bos = new BufferedOutputStream(new FileOutputStream(
						targetCipherFileName));

				// the encrypted key is written ahead of the encrypted file content
				bos.write(cipherText.getBytes());

				// The content is copied one byte at a time after the key header; the .fs file is
				// then deleted, and any I/O error makes the method return null.
				byte[] data = new byte[1];
				while (bis.read(data) != -1) {
					bos.write(data);
				}
				bos.flush();

				bis.close();
				if (originalCipherFile.exists()) {
					originalCipherFile.delete();
				}
			} catch (FileNotFoundException e) {
				targetCipherFileName = null;
				e.printStackTrace();
			} catch (IOException e) {
				targetCipherFileName = null;
				e.printStackTrace();
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			targetCipherFileName = null;
		}
		return targetCipherFileName;
	}

	public void init(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	private KeyStore keystore;

	/**
	 * Opens the server key store from server_keystore_path with server_keystore_password on first
	 * use and keeps it in keystore for every later call.
	 */
	private KeyStore getKeyStore() {
		if (keystore == null) {
			CertUtil util = CertUtil.getInstance();

			String keystorePath = bundle.getString("server_keystore_path");
			String keystorePwd = bundle.getString("server_keystore_password");

			keystore = util.getKeyStore(keystorePath, keystorePwd);
		}
		return keystore;
	}

	public String signData(String data, String password) {
		// getClientKeyStore must run before clientKeyStoreAlias is read, since that call sets the
		// alias; the caller's password unlocks the private key, and a failed lookup is logged and
		// yields null.
		KeyStore ks = getClientKeyStore();

		String alias = clientKeyStoreAlias;

		PrivateKey privK = null;
		X509Certificate pubK = null;

		try {
			privK = (PrivateKey) ks.getKey(alias, password.toCharArray());
			pubK = (X509Certificate) ks.getCertificate(alias);
		} catch (Exception e) {
			Logger.getLogger(FPCAProviderImpl.class).error("signFile", e);
			return null;
		}
		return Signature.signaturMessage(privK, pubK, data);
	}

	public String signFile(String fileName, String password) {
		KeyStore ks = getClientKeyStore();

		String alias = clientKeyStoreAlias;

		PrivateKey privK = null;
		X509Certificate pubK = null;

		try {
			privK = (PrivateKey) ks.getKey(alias, password.toCharArray());
			pubK = (X509Certificate) ks.getCertificate(alias);
		} catch (Exception e) {
			Logger.getLogger(FPCAProviderImpl.class).error("signFile", e);
			return null;
		}
		return Signature.signatureFile(privK, pubK, fileName);
	}

	public String decryptData(String cipherData) {
		FPAsymmetryEncrypt asymmetryEncrypt = FPCryptoFactory.getAsymmetryEncrypt("RSA",
				"BC");

		// The server key store password doubles as the password of the private key under the fixed
		// alias; the result is Base64-decoded to undo encryptData, and any failure is logged and
		// yields null.
		String password = bundle.getString("server_keystore_password");

		String plainTxt = null;
		try {
			plainTxt = asymmetryEncrypt.decrypt(cipherData, getKeyStore()
					.getKey("ixsarix", password.toCharArray()));
			plainTxt = new String(DataTranslateHelper.decryptBASE64(plainTxt));
		} catch (Exception e) {
			Logger.getLogger(FPCAProviderImpl.class).error("decryptData", e);
		}

		return plainTxt;
	}

	public String decryptFile(String cipherFileName) {
		String tempFileName = cipherFileName + ".temp";
		// String.replace swaps every ".enc", e.g. "a.txt.enc" becomes "a.txt.dec", while "a.bin"
		// becomes "a.bin.dec".
		String originalFileName = cipherFileName.contains(".enc") ? cipherFileName.replace(".enc", ".dec") : cipherFileName + ".dec";

		File cipherFile = new File(cipherFileName);
		File tempFile = new File(tempFileName);
		File originalFile = new File(originalFileName);

		if (tempFile.exists()) {
			tempFile.delete();
		}
		if (originalFile.exists()) {
			originalFile.delete();
		}

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		// Stays null when the file reports 178 bytes or fewer available or reading fails, which
		// later makes the method delete the temp file and return null.
		String cipherKeyStr = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(cipherFile));
			bos = new BufferedOutputStream(new FileOutputStream(tempFile));
			// the first 178 bytes hold the encrypted key, the rest is the encrypted content
			if (bis.available() > 178) {
				byte[] cipherKey = new byte[178];
				bis.read(cipherKey);

				cipherKeyStr = new String(cipherKey);

				byte[] data = new byte[1];
				while (bis.read(data) != -1) {
					bos.write(data);
				}
				bos.flush();
			}
		} catch (Exception e) {
			cipherKeyStr = null;
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		FPAsymmetryEncrypt asymmetryEncrypt = FPCryptoFactory.getAsymmetryEncrypt("RSA",
				"BC");

		if (cipherKeyStr == null) {
			tempFile.delete();
			return null;
		}

		String keyStr = null;

		String password = bundle.getString("server_keystore_password");

		try {
			// The key is unlocked with the server key store password; if no key text comes back,
			// the temp file is removed and null returned.
			keyStr = asymmetryEncrypt.decrypt(cipherKeyStr, getKeyStore()
					.getKey("ixsarix", password.toCharArray()));
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		FPSymmetryEncrypt symmetryEncrypt = FPCryptoFactory.getSymmetryEncrypt(
				"DES", "BC");
		if (keyStr == null) {
			tempFile.delete();
			return null;
		}
		// DES decryption reads the header-stripped temp copy and writes originalFileName; the temp
		// file is then deleted and the output name returned.
		symmetryEncrypt.decryptFile(tempFile, keyStr, originalFileName);

		if (tempFile.exists()) {
			tempFile.delete();
		}

		return originalFileName;
	}

	public String fileDigest(String filename) {
		// Both digests delegate to Digest without touching the bundle, so they work before init.
		return Digest.digestFile(filename);
	}

	public String messageDigest(String message) {
		return Digest.digest(message);
	}

	private KeyStore clientKeyStore;
	private String clientKeyStoreAlias;
	
	private KeyStore getClientKeyStore() {
		// Scans client_keystore_path only until a key store is cached; the first listed name
		// ending in "jks" wins, e.g. "user01.jks" gives alias "user01", and it is opened with
		// default_keystore_password. If none is found, both fields stay null and the next call
		// scans again.
		String password = bundle.getString("default_keystore_password");
		if (clientKeyStore == null) {
			String keystorePath = bundle.getString("client_keystore_path");
			File directory = new File(keystorePath);
			if (directory.exists()) {
				File[] files = directory.listFiles();
				for (File file : files) {
					String filename = file.getName();
					if (filename.endsWith("jks")) {
						clientKeyStoreAlias = filename.substring(0, filename.indexOf(".jks"));
						clientKeyStore = CertUtil.getInstance().getKeyStore(keystorePath + File.separator + filename, password);
						break;
					}
				}
			}
		}
		return clientKeyStore;
	}

	public String[] verifyFileSignature(String signedData, String filename) {
		String[] result = (String[]) null;

		Signature signature = new Signature();
		// On success the array holds the signed content and then the issuer; otherwise null.
		if (signature.verifyFileSignature(signedData, filename)) {
			result = new String[2];
			result[0] = signature.getSrcMessage();
			result[1] = signature.getIssuer();
		}
		return result;
	}

	public String[] verifyMessageSignature(String signedData) {
		String[] result = (String[]) null;
		Signature signature = new Signature();
		// Same result layout as verifyFileSignature, for signed message data.
		if (signature.verifyMessageSignature(signedData)) {
			result = new String[2];
			result[0] = signature.getSrcMessage();
			result[1] = signature.getIssuer();
		}
		return result;
	}
}
