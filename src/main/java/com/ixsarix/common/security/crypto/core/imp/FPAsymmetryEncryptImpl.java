/*
 * Encrypts, decrypts, signs and verifies strings, byte arrays, streams and files with a public-key
 * algorithm (RSA unless another is chosen), built on the JCA Cipher, Signature and
 * KeyPairGenerator classes. The static getInstance factories fix the algorithm, the signature
 * algorithm, an optional provider and, for "BC" with "RSA", a padded cipher transformation. Public
 * methods turn their input into bytes, store the given key in the publicKey or privateKey field,
 * then call basicEncrypt, basicDecrypt, basicSignature or basicValidateSign, which read those
 * fields, so concurrent calls on one instance share them. The stream-based file methods instead
 * use the ecipher field set by initCipher and work in key-sized blocks. A null key passed to
 * encrypt or sign makes the instance generate a key pair once and cache it in keyPair. Failures
 * are logged with log4j and rethrown wrapped in FPCryptException.
 */
package com.ixsarix.common.security.crypto.core.imp;

import com.ixsarix.common.security.crypto.core.FPAsymmetryEncrypt;
import com.ixsarix.common.security.crypto.exception.FPCryptException;
import com.ixsarix.common.security.crypto.help.DataTranslateHelper;
import com.ixsarix.common.security.crypto.help.FileOperationHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

public class FPAsymmetryEncryptImpl implements FPAsymmetryEncrypt {
	/**
	 * Fallback used whenever a factory receives a null or empty algorithm name.
	 */
	private static final String DEFAULT_ENCRYPT_ALGORITHM = "RSA";// 默认的加密算法
	/**
	 * Used only by the three-argument factory when its signature algorithm is null or empty; the
	 * other factories pick SHA1withRSA or SHA1withDSA from whether the algorithm name contains
	 * "RSA".
	 */
	private static final String DEFAULT_SIGNATURE_ALGORITHM = "SHA1withRSA";// 默认的签名算法
	/**
	 * Name passed to KeyPairGenerator and to Cipher.getInstance, except on the BC path of
	 * basicEncrypt and basicDecrypt, where a non-null cipherAlgorithm replaces it.
	 */
	private String algorithm;// 算法
	/**
	 * Set only when the provider is "BC" and the algorithm is exactly "RSA"; read only on the BC
	 * branch of basicEncrypt and basicDecrypt, and ignored by initCipher.
	 */
	private String cipherAlgorithm;// cipher初始化算法
	private String signatureAlgorithm;// 签名算法
	/**
	 * Null means default provider lookup; any non-null value is passed to every getInstance call,
	 * so an unregistered name makes each operation throw.
	 */
	private String provider = null;// 提供者

	// 用于RSA算法的ecipher
	private KeyPair keyPair;
	/**
	 * Read by basicEncrypt and basicValidateSign; each encrypt or verify call overwrites it, so it
	 * always holds the key from the most recent such call on this instance.
	 */
	private PublicKey publicKey;
	/**
	 * Read by basicDecrypt and basicSignature; each decrypt or sign call overwrites it before use.
	 */
	private PrivateKey privateKey;
	/**
	 * Created by initCipher and used only by the stream-based encryptFile and decryptFile; it must
	 * be initialised in the matching mode before their block loops run.
	 */
	private Cipher ecipher;

	/**
	 * 属性的get/set方法
	 */
	private String getAlgorithm() {
		return algorithm;
	}

	private void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	private String getProvider() {
		return provider;
	}

	private void setProvider(String provider) {
		this.provider = provider;
	}

	private String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	private void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	private String getCipherAlgorithm() {
		return cipherAlgorithm;
	}

	private void setCipherAlgorithm(String cipherAlgorithm) {
		this.cipherAlgorithm = cipherAlgorithm;
	}

	/**
	 * 使用默认算法构造实例
	 * 
	 * @return
	 */
	public static FPAsymmetryEncrypt getInstance() {
		// Gives algorithm "RSA", signature algorithm SHA1withRSA, no provider and no
		// cipherAlgorithm override.
		return getInstance(DEFAULT_ENCRYPT_ALGORITHM);
	}

	/**
	 * 自定义加密算法 则根据自定义算法设置签名算法
	 * 
	 * @param algorithm
	 * @return
	 */
	public static FPAsymmetryEncrypt getInstance(String algorithm) {
		// Each factory call builds a fresh instance, so keys and the cached key pair are not
		// shared between instances from separate calls.
		FPAsymmetryEncryptImpl asymmetryEncrypt = new FPAsymmetryEncryptImpl();
		if (algorithm == null || "".equals(algorithm)) {
			algorithm = DEFAULT_ENCRYPT_ALGORITHM;
		}
		asymmetryEncrypt.setAlgorithm(algorithm);
		// Substring test: "RSA" or any name containing it selects SHA1withRSA, while e.g. "DSA"
		// selects SHA1withDSA.
		if (algorithm.indexOf("RSA") > -1) {
			asymmetryEncrypt.setSignatureAlgorithm("SHA1withRSA");
		} else {
			asymmetryEncrypt.setSignatureAlgorithm("SHA1withDSA");
		}
		return asymmetryEncrypt;
	}

	/**
	 * 自定义加密算法,加密提供者 则根据自定义算法设置签名算法
	 * 
	 * @param algorithm
	 *            加密算法
	 * @param provider
	 *            加密提供者
	 * @return
	 */
	public static FPAsymmetryEncrypt getInstance(String algorithm,
			String provider) {
		FPAsymmetryEncryptImpl asymmetryEncrypt = new FPAsymmetryEncryptImpl();
		if (algorithm == null || "".equals(algorithm)) {
			algorithm = DEFAULT_ENCRYPT_ALGORITHM;
		}
		asymmetryEncrypt.setAlgorithm(algorithm);
		if (algorithm.indexOf("RSA") > -1) {
			asymmetryEncrypt.setSignatureAlgorithm("SHA1withRSA");
		} else {
			asymmetryEncrypt.setSignatureAlgorithm("SHA1withDSA");
		}
		// 如果要使用BC提供者 也要改变加密算法，使用BC提供算法，其提供了分块加密功能
		if (provider != null && !"".equals(provider)) {
			asymmetryEncrypt.setProvider(provider);
			// 使用BC提供算法处理RSA算法长度大于117问题
			if (provider.equals("BC") && algorithm.equals("RSA")) {
				asymmetryEncrypt.setCipherAlgorithm("RSA/ECB/PKCS1Padding");
			}
		}
		return asymmetryEncrypt;
	}

	/**
	 * 自定义加密算法,加密提供者,签名算法
	 * 
	 * @param algorithm
	 *            加密算法
	 * @param signatureAlgorithm
	 *            签名算法
	 * @param provider
	 *            提供者
	 * @return
	 */
	public static FPAsymmetryEncrypt getInstance(String algorithm,
			String signatureAlgorithm, String provider) {
		FPAsymmetryEncryptImpl asymmetryEncrypt = new FPAsymmetryEncryptImpl();
		if (algorithm == null || "".equals(algorithm)) {
			algorithm = DEFAULT_ENCRYPT_ALGORITHM;
		}
		asymmetryEncrypt.setAlgorithm(algorithm);
		// Unlike the other factories, the signature algorithm here is whatever the caller passes
		// and is not derived from the encryption algorithm.
		if (signatureAlgorithm == null || "".equals(signatureAlgorithm)) {
			signatureAlgorithm = DEFAULT_SIGNATURE_ALGORITHM;
		}
		asymmetryEncrypt.setSignatureAlgorithm(signatureAlgorithm);
		signatureAlgorithm.indexOf(algorithm);
		// 如果要使用BC提供者 也要改变加密算法，使用BC提供算法，其提供了分块加密功能
		if (provider != null && !"".equals(provider)) {
			asymmetryEncrypt.setProvider(provider);
			// 使用BC提供算法处理RSA算法长度大于117问题
			if (provider.equals("BC") && algorithm.equals("RSA")) {
				asymmetryEncrypt.setCipherAlgorithm("RSA/ECB/PKCS1Padding");
			}
		}
		return asymmetryEncrypt;
	}

	/**
	 * 非对称加密字符串
	 * 
	 * @param plainByte
	 *            原始明文
	 * @return BASE64编码密文
	 */
	public String encrypt(byte[] plainByte, Key publicKey) {
		// An empty array returns null before any key work; a null array raises
		// NullPointerException inside the try, which is wrapped in FPCryptException.
		try {
			if (plainByte.length == 0) {
				return null;
			}
			// With a null key this generates (or reuses) the cached key pair and encrypts with its
			// public key, so the result can only be decrypted with getPrivateKey() from this
			// instance.
			setKeyPairWhenEncrypt(publicKey);
			// Without the BC provider the whole input goes through one doFinal call, so it must
			// fit in a single block for the key size; with BC, rsaEncryptForBC splits it into
			// blocks.
			byte[] encryptByte = basicEncrypt(plainByte);
			return (DataTranslateHelper.encryptBASE64(encryptByte));
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * Same steps as encrypt(byte[], Key) but returns the raw cipher bytes without Base64, for
	 * writing straight to a file in encryptBigFile.
	 */
	private byte[] encryptBig(byte[] plainByte, Key publicKey) {
		try {
			if (plainByte.length == 0) {
				return null;
			}
			setKeyPairWhenEncrypt(publicKey);
			byte[] encryptByte = basicEncrypt(plainByte);
			return encryptByte;
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	@Override
	public String encrypt(String plainText) {
		// Passing a null key makes encrypt generate or reuse this instance's cached key pair.
		return encrypt(plainText, null);
	}

	/**
	 * 设置KeyPair 非对称加密字符串
	 * 
	 * @param plainText
	 *            原始明文
	 * @return BASE64编码密文
	 */
	public String encrypt(String plainText, Key publicKey) {
		try {
			if (plainText == null) {
				return null;
			}
			// getBytes() uses the platform default charset, and decrypt rebuilds the text with new
			// String(bytes), so both sides need the same default charset to round-trip non-ASCII
			// text.
			byte[] plainByte = plainText.getBytes();
			return encrypt(plainByte, publicKey);
		} catch (Exception e) {
			// Any failure, including one from the byte-array overload, is rewrapped here with a
			// message pointing to the BC provider's block-wise encryption.
			Logger.getLogger(FPAsymmetryEncryptImpl.class)
					.error("[FP]使用BC提供者的加密算法来解决，其提供了分块加密！" + e);
			throw new FPCryptException(
					"[FP]使用BC提供者的加密算法来解决，其提供了分块加密！" + e);
		}
	}

	/**
	 * 非对称加密文件
	 * 
	 * @param filePath
	 *            原始文件路径
	 * @return 是否成功
	 */
	public boolean encryptFile(String filePath, Key publicKey) {
		File file = new File(filePath);
		return encryptFile(file, publicKey);
	}

	@Override
	public boolean encryptFile(File file, Key publicKey) {
		// Appends ".fa", e.g. "data.txt" becomes "data.txt.fa"; decryptFile(File, Key) strips the
		// last extension to reverse this.
		String cipherFilePath = file.getPath() + ".fa";
		return encryptFile(file, publicKey, cipherFilePath);
	}

	@Override
	public boolean encryptFile(File file, Key publicKey, String cipherFilePath) {
		FileInputStream fis = null;
		try {
			// This overload opens and closes the input stream itself; the stream overload it calls
			// does not close its input.
			fis = new FileInputStream(file);
			return encryptFile(fis, publicKey, cipherFilePath);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}
	}

	@Override
	public boolean encryptFile(InputStream is, Key publicKey,
			String cipherFilePath) {

		FileOutputStream fos = null;
		try {
			File outFile = new File(cipherFilePath);
			fos = new FileOutputStream(outFile);
			// initCipher must run before the loop because it sets ecipher; it uses algorithm and
			// provider but never cipherAlgorithm.
			initCipher(Cipher.ENCRYPT_MODE, publicKey);
			int numRead = 0;
			// 分块加密：每块明文不超过密钥长度减11字节，密文为一个密钥长度的块
			byte[] buf = new byte[(((RSAKey) publicKey).getModulus().bitLength() + 7) / 8 - 11];
			// Each read, even a short one, is encrypted as its own block, and each doFinal
			// produces one full modulus-sized block, the fixed width decryptFile reads back;
			// doFinal also resets ecipher for the next block.
			while ((numRead = is.read(buf)) >= 0) {
				fos.write(ecipher.doFinal(buf, 0, numRead));
			}
			return true;
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}
	}

	@Override
	public boolean encryptBigFile(File file, Key publicKey,
			String cipherFilePath) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(file);
			// The whole file is read into memory and encrypted in one encryptBig call, so large
			// inputs only work when the BC path splits them into blocks, as the logged message
			// says.
			byte[] inputByte = DataTranslateHelper.getByteFromStream(fis);
			byte[] rawByte = encryptBig(inputByte, publicKey);
			fos = new FileOutputStream(new File(cipherFilePath));
			fos.write(rawByte);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(
					"加密大文件，请使用BC提供者", e);
			throw new FPCryptException("加密大文件，请使用BC提供者", e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}

				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(ex);
			}
		}
		// Failures throw FPCryptException rather than returning false.
		return true;
	}

	/**
	 * 非对称解密字符串
	 * 
	 * @param cipherBytes
	 *            密文Byte类型
	 * @return 明文
	 */
	public String decrypt(byte[] cipherBytes, Key privateKey) {
		// Null or empty input, or a null key, returns null; unlike encrypt, no key pair is
		// generated here.
		try {
			if (cipherBytes == null || cipherBytes.length == 0) {
				return null;
			}
			if (privateKey == null) {
				return null;
			}
			// The key must be stored in the field first because basicDecrypt reads privateKey
			// rather than a parameter; a public key passed here fails the cast and is wrapped.
			this.privateKey = (PrivateKey) privateKey;

			byte[] plainBytes = basicDecrypt(cipherBytes);
			// Rebuilt with the platform default charset, mirroring getBytes() in encrypt(String,
			// Key).
			return new String(plainBytes);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * Same checks and steps as decrypt(byte[], Key) but returns raw plaintext bytes for
	 * decryptBigFile.
	 */
	private byte[] decryptBig(byte[] cipherBytes, Key privateKey) {
		try {
			if (cipherBytes == null || cipherBytes.length == 0) {
				return null;
			}
			if (privateKey == null) {
				return null;
			}
			this.privateKey = (PrivateKey) privateKey;

			byte[] plainBytes = basicDecrypt(cipherBytes);
			return plainBytes;
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * 非对称解密BASE64编码的密文字符串
	 * 
	 * @param cipherText
	 *            BASE64编码密文
	 * @return 明文
	 */
	public String decrypt(String cipherText, Key privateKey) {
		try {
			// Reverses the Base64 produced by encrypt(String, Key) before the byte-level decrypt.
			byte[] cipherBytes = DataTranslateHelper.decryptBASE64(cipherText);
			return decrypt(cipherBytes, privateKey);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	@Override
	public boolean decryptFile(File cipherFile, Key privateKey) {
		String cipherFilePath = cipherFile.getPath();
		// Cuts the path at its last dot, e.g. "data.txt.fa" gives "data.txt", reversing the ".fa"
		// added by encryptFile(File, Key).
		String plainFilePath = cipherFilePath.substring(0,
				cipherFilePath.lastIndexOf("."));
		return decryptFile(cipherFile, privateKey, plainFilePath);
	}

	@Override
	public boolean decryptFile(File cipherFile, Key privateKey,
			String plainFilePath) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(cipherFile);
			return decryptFile(fis, privateKey, plainFilePath);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}
	}

	@Override
	public boolean decryptFile(InputStream is, Key privateKey,
			String plainFilePath) {
		FileOutputStream fos = null;
		// Runs before the try block, so an FPCryptException from initCipher leaves this method
		// without the cleanup below.
		initCipher(Cipher.DECRYPT_MODE, privateKey);
		// DataInputStream adds readFully for filling whole blocks; closing it in the finally block
		// also closes the caller's stream.
		DataInputStream cis = new DataInputStream(is);
		try {
			File outFile = new File(plainFilePath);
			fos = new FileOutputStream(outFile);
			int numRead = 0;
			// 分块解密：每块密文为一个密钥长度
			byte[] buf = new byte[(((RSAKey) privateKey).getModulus().bitLength() + 7) / 8];
			while ((numRead = cis.read(buf)) > 0) {
				// After a short read, readFully completes the block; if the stream ends mid-block
				// it throws EOFException, so the cipher file length must be a multiple of the
				// block size.
				cis.readFully(buf, numRead, buf.length - numRead);
				// doFinal decrypts one full block and strips the padding, writing at most 245
				// bytes per block for a 2048-bit key.
				fos.write(ecipher.doFinal(buf));
			}
			return true;
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (cis != null) {
					cis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}
	}

	@Override
	public boolean decryptBigFile(File cipherFile, Key privateKey,
			String plainFilePath) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(cipherFile);
			// Reads the whole cipher file into memory; only the BC path splits it into blocks
			// during decryption.
			byte[] cipherBytes = DataTranslateHelper.getByteFromStream(fis);
			byte[] plainBytes = decryptBig(cipherBytes, privateKey);
			fos = new FileOutputStream(new File(plainFilePath));
			fos.write(plainBytes);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}
		return true;
	}

	/**
	 * 数字签名字符串
	 * 
	 * @param plainText
	 *            原始明文
	 * @return Base64编码签名
	 */
	public String digitalSignature(String plainText, Key privateKey) {
		// Null text returns null; a null key signs with this instance's generated or cached
		// private key, whose partner is getPublicKey().
		try {
			if (plainText == null) {
				return null;
			}
			setKeyPairWhenSignature(privateKey);
			// Default-charset bytes; validateSignature(String, ...) uses the same getBytes(), so
			// signer and verifier must share the charset.
			byte[] plainBytes = plainText.getBytes();
			byte[] signBytes = basicSignature(plainBytes);
			return (DataTranslateHelper.encryptBASE64(signBytes));
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	@Override
	public String digitalSignature(File file, Key privateKey) {
		FileInputStream fis = null;
		try {
			// Unlike the string overload, a null key is rejected; the FPCryptException thrown here
			// is caught below and wrapped again.
			if (privateKey == null) {
				throw new FPCryptException("【FP】签名失败，私钥为null！");
			}
			fis = new FileInputStream(file);
			// The whole file is read into memory before signing.
			byte[] plainBytes = DataTranslateHelper.getByteFromStream(fis);
			setKeyPairWhenSignature(privateKey);
			byte[] signBytes = basicSignature(plainBytes);
			return (DataTranslateHelper.encryptBASE64(signBytes));
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}
	}

	@Override
	public boolean digitalSignatureFile(File file, Key privateKey) {
		FileInputStream fis = null;
		try {
			if (file == null) {
				throw new FPCryptException("【FP】签名失败，文件为null！");
			}
			fis = new FileInputStream(file);
			// Appends ".fds", e.g. "a.pdf" gives "a.pdf.fds"; the file holds raw signature bytes,
			// not Base64, which validateSignatureFile reads back as raw bytes.
			String signFilePath = file.getPath() + ".fds";
			return digitalSignatureFile(fis, privateKey, signFilePath);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}
	}

	/**
	 * 数字签名文件
	 * 
	 * @param filePath
	 *            原始明文文件路径
	 * @param privateKey
	 *            私钥
	 * @return 是否成功
	 */
	public boolean digitalSignatureFile(String filePath, Key privateKey) {
		File file = new File(filePath);
		return digitalSignatureFile(file, privateKey);
	}

	@Override
	public boolean digitalSignatureFile(InputStream is, Key privateKey,
			String signFilePath) {
		FileOutputStream fos = null;
		try {
			if (privateKey == null) {
				throw new FPCryptException("【FP】签名失败，私钥为null！");
			}

			// Reads the stream to its end; the caller still owns it and must close it.
			byte[] plainBytes = DataTranslateHelper.getByteFromStream(is);
			setKeyPairWhenSignature(privateKey);
			byte[] signBytes = basicSignature(plainBytes);
			File file = new File(signFilePath);
			fos = new FileOutputStream(file);
			fos.write(signBytes);
			fos.flush();
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}
		return true;
	}

	@Override
	public boolean validateSignature(String plainText, String signMessage,
			Key publicKey) {
		try {
			// Null inputs are rejected by a throw that the catch below wraps again in
			// FPCryptException.
			if (plainText == null || signMessage == null) {
				throw new FPCryptException("您输入的明文字符串或签名信息为null！");
			}

			byte[] signBytes = DataTranslateHelper.decryptBASE64(signMessage);
			byte[] plainBytes = plainText.getBytes();
			// The cast means a private key passed by mistake raises ClassCastException, which is
			// wrapped.
			this.publicKey = (PublicKey) publicKey;

			// A signature that does not match returns false rather than throwing; malformed
			// signature bytes make Signature.verify throw SignatureException, which is wrapped.
			return basicValidateSign(plainBytes, signBytes);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	@Override
	public boolean validateSignature(File file, String signMessage,
			Key publicKey) {
		FileInputStream fis = null;
		try {
			if (publicKey == null) {
				throw new FPCryptException("【FP】签名验证失败，公钥为null！");
			}
			fis = new FileInputStream(file);
			byte[] plainBytes = DataTranslateHelper.getByteFromStream(fis);
			// Here the signature is Base64 text, while validateSignatureFile reads raw signature
			// bytes.
			byte[] signBytes = DataTranslateHelper.decryptBASE64(signMessage);
			this.publicKey = (PublicKey) publicKey;
			return basicValidateSign(plainBytes, signBytes);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}
	}

	/**
	 * 验证文件签名
	 * 
	 * @param file
	 *            原始文件
	 * @param signFile
	 *            签名文件
	 * @return 是否通过
	 */
	@Override
	public boolean validateSignatureFile(File file, File signFile,
			Key publicKey) {
		FileInputStream fis = null;
		FileInputStream sis = null;
		try {
			// Both streams are closed in finally; if opening the signature file fails, the already
			// opened data stream is still closed.
			fis = new FileInputStream(file);
			sis = new FileInputStream(signFile);
			return validateSignatureFile(fis, sis, publicKey);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (sis != null) {
					sis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			}
		}

	}

	@Override
	public boolean validateSignatureFile(String filePath, String signFilePath,
			Key publicKey) {
		File file = new File(filePath);
		File signFile = new File(signFilePath);
		return validateSignatureFile(file, signFile, publicKey);
	}

	@Override
	public boolean validateSignatureFile(InputStream is, InputStream sis,
			Key publicKey) {
		try {
			if (publicKey == null) {
				throw new FPCryptException("【FP】签名验证失败，公钥为null！");
			}
			// Both streams are read fully into memory and are left open for the caller to close.
			byte[] plainBytes = DataTranslateHelper.getByteFromStream(is);
			byte[] signBytes = DataTranslateHelper.getByteFromStream(sis);
			this.publicKey = (PublicKey) publicKey;

			return basicValidateSign(plainBytes, signBytes);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * 获得keyPair
	 * 
	 * @return
	 */
	public KeyPair getKeyPair() {
		// keyPair is null until generateKeyPair runs (via generatorKeyFile or an encrypt or sign
		// call with a null key); only after that can getPrivateKey and getPublicKey return keys.
		return keyPair;
	}

	/**
	 * 获得私钥
	 * 
	 * @return
	 */
	public Key getPrivateKey() {
		return keyPair.getPrivate();
	}

	/**
	 * 获得公钥
	 * 
	 * @return
	 */
	public Key getPublicKey() {
		return keyPair.getPublic();
	}

	/**
	 * 生成密钥文件
	 * 
	 * @param publicKeyFilePath
	 *            公钥文件路径
	 * @param privateKeyFilePath
	 *            私钥文件路径
	 */
	@Override
	public boolean generatorKeyFile(String publicKeyFilePath,
			String privateKeyFilePath) {
		try {
			// generateKeyPair returns the cached pair when one exists, so repeated calls on one
			// instance write the same keys.
			KeyPair keyPair = generateKeyPair();
			PublicKey publicKey = keyPair.getPublic();
			PrivateKey privateKey = keyPair.getPrivate();
			// The public key is written first; if that write returns false, the || short-circuits
			// and the private key file is not written.
			if (!FileOperationHelper.writeKeyToFile(publicKeyFilePath, publicKey)
					|| !FileOperationHelper.writeKeyToFile(privateKeyFilePath, privateKey)) {
				return false;
			}
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
		return true;

	}

	/**
	 * 生成器KeyPair
	 * 
	 * @return
	 */
	private KeyPair generateKeyPair() {
		// Caches the first pair so later null-key encrypt and sign calls, and the key getters, all
		// use the same keys.
		if (keyPair != null) {
			return keyPair;
		} else {
			KeyPair kPair = null;
			try {
				KeyPairGenerator keyGen = null;
				// A named provider that is not registered makes getInstance throw
				// NoSuchProviderException, which is wrapped.
				if (provider != null) {
					keyGen = KeyPairGenerator.getInstance(algorithm, provider);
				} else {
					keyGen = KeyPairGenerator.getInstance(algorithm);
				}
				// Key size is 2048 bits for names containing "RSA" and 1024 otherwise, e.g. for
				// "DSA".
				keyGen.initialize(algorithm.indexOf("RSA") > -1 ? 2048 : 1024);

				kPair = keyGen.generateKeyPair();
				// 缓存生成的密钥对
				keyPair = kPair;
			} catch (Exception e) {
				Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
				throw new FPCryptException(e);
			}
			return kPair;
		}
	}

	/**
	 * 设置公钥到keypair中
	 * 
	 * @param publicKey
	 * @return 是否成功
	 */
	private boolean setKeyPairWhenEncrypt(Key publicKey) throws FPCryptException {
		try {
			if (publicKey == null) {
				// A null key also sets privateKey, so a later decrypt on this instance can use the
				// generated pair's private key.
				keyPair = generateKeyPair();
				this.publicKey = keyPair.getPublic();
				this.privateKey = keyPair.getPrivate();
			} else {
				this.publicKey = (PublicKey) publicKey;
			}
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
		return true;

	}

	/**
	 * 压私钥放入keyPair是必须的
	 * 
	 * @param privateKey
	 */
	private Boolean setKeyPairWhenSignature(Key privateKey) {
		try {
			if (privateKey == null) {
				keyPair = generateKeyPair();
				this.publicKey = keyPair.getPublic();
				this.privateKey = keyPair.getPrivate();
			} else {
				// A public key passed here fails the PrivateKey cast, which is wrapped.
				this.privateKey = (PrivateKey) privateKey;
			}
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
		return true;
	}

	/**
	 * 加密方法
	 * 
	 * @param input
	 * @return
	 */
	private byte[] basicEncrypt(byte[] input) {
		Cipher cipher = null;// 为了使使用BC的算法
		try {
			// The cipherAlgorithm override only takes effect on the BC branch; other providers and
			// the default lookup use algorithm.
			String cipherAlgorithm = algorithm;
			if (this.cipherAlgorithm != null) {
				cipherAlgorithm = this.cipherAlgorithm;
			}
			if (provider != null) {
				if (provider.equals("BC")) {
					cipher = Cipher.getInstance(cipherAlgorithm, provider);
				} else {
					cipher = Cipher.getInstance(algorithm, provider);
				}
			} else {
				cipher = Cipher.getInstance(algorithm);
			}
			// Uses the publicKey field, so setKeyPairWhenEncrypt must run before this method.
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// Only the BC path encrypts block by block; otherwise one doFinal processes the whole
			// input.
			if (provider != null && provider.equals("BC")) {
				return rsaEncryptForBC(cipher, input);
			}
			return cipher.doFinal(input);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * 解密方法
	 * 
	 * @param cipherBytes
	 * @return
	 */
	private byte[] basicDecrypt(byte[] cipherBytes) {
		Cipher cipher = null;// 为了使使用BC的算法
		try {// 从之前的代码逻辑看，解密的时候privateKey应该是不会为null的
			String cipherAlgorithm = algorithm;
			// 初始化加密算法
			if (this.cipherAlgorithm != null) {
				cipherAlgorithm = this.cipherAlgorithm;
			}
			if (provider != null) {
				if (provider.equals("BC")) {
					cipher = Cipher.getInstance(cipherAlgorithm, provider);
				} else {
					cipher = Cipher.getInstance(algorithm, provider);
				}
			} else {
				cipher = Cipher.getInstance(algorithm);
			}
			// Uses the privateKey field, which the decrypt methods set just before calling here.
			cipher.init(Cipher.DECRYPT_MODE, privateKey); // 转码,需要私钥

			// The BC path splits the ciphertext into fixed blocks; otherwise the whole input is
			// decrypted as one block.
			if (provider != null && provider.equals("BC")) {
				return rsaDecryptForBC(cipher, cipherBytes);
			}
			return cipher.doFinal(cipherBytes);

		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * 签名方法
	 * 
	 * @param plainBytes
	 * @return 签名密文
	 */
	private byte[] basicSignature(byte[] plainBytes) {
		try {
			Signature sig = null;
			if (provider != null) {
				// The signature algorithm comes from the factory, e.g. SHA1withRSA for any name
				// containing "RSA".
				sig = Signature.getInstance(signatureAlgorithm, provider);
			} else {
				sig = Signature.getInstance(signatureAlgorithm);
			}
			// Signs with the privateKey field set by setKeyPairWhenSignature.
			sig.initSign(privateKey);
			sig.update(plainBytes);
			return sig.sign();
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * 签名验证方法
	 * 
	 * @param plainBytes
	 *            明文
	 * @param signBytes
	 *            签名信息
	 * @return 是否通过验证
	 */
	private boolean basicValidateSign(byte[] plainBytes, byte[] signBytes) {

		try {
			Signature sig = null;
			if (provider != null) {
				sig = Signature.getInstance(signatureAlgorithm, provider);
			} else {
				sig = Signature.getInstance(signatureAlgorithm);
			}
			// Verifies with the publicKey field, which the validate methods set just before
			// calling here.
			sig.initVerify(publicKey);
			sig.update(plainBytes);
			return sig.verify(signBytes);
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * 初始化ecipher
	 * 
	 * @param mode
	 *            :加密解密获取不同的模式,加密或者解密
	 * @param key
	 */
	private void initCipher(int mode, Key key) {
		try {
			if (provider != null) {
				// Uses algorithm, not cipherAlgorithm, so the BC padding transformation does not
				// apply to the streaming file methods.
				ecipher = Cipher.getInstance(algorithm, provider);
			} else
				// 初始化加密算法
				ecipher = Cipher.getInstance(algorithm);

			// 加密或者解密
			if (mode == Cipher.ENCRYPT_MODE) {
				ecipher.init(mode, (PublicKey) key); // 转码,需要公钥
			} else {
				ecipher.init(mode, (PrivateKey) key); // 转码,需要私钥
			}
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * RSA 加密, 将 input 按 blocksize 切块加密再拼装输出 (BC的提供算法专用)
	 * 
	 * @param cipher
	 * @param input
	 * @return
	 */
	private byte[] rsaEncryptForBC(Cipher cipher, byte[] input) {

		try {
			// blockSize is the plaintext chunk length per doFinal call, and outputSize, queried
			// for the whole input length, is used as the output stride for each block.
			int blockSize = cipher.getBlockSize();
			int outputSize = cipher.getOutputSize(input.length);

			int leavedSize = input.length % blockSize;

			// 拼接块，再输出
			int blocksSize = leavedSize != 0 ? input.length / blockSize + 1
					: input.length / blockSize;
			// The buffer reserves outputSize bytes per block; with an outputSize of 256, 3 blocks
			// need 768 bytes.
			int totalLen = outputSize * blocksSize;
			byte[] raw = new byte[totalLen];

			// Loops while bytes remain; continuing the example, chunks of 245, 245 and 110 bytes
			// are written at offsets 0, 256 and 512.
			for (int i = 0; (input.length - i * blockSize) > 0; i++) {
				if ((input.length - i * blockSize) > blockSize) {
					cipher.doFinal(input, i * blockSize, blockSize, raw, i
							* outputSize);
				} else {
					// Handles the last chunk, which can be shorter than blockSize or exactly
					// blockSize.
					cipher.doFinal(input, i * blockSize, input.length - i
							* blockSize, raw, i * outputSize);
				}
			}
			return raw;
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}

	/**
	 * RSA 解(BC的提供算法专用，其有分块解密功能)
	 * 
	 * @param cipher
	 * @param raw
	 */
	private byte[] rsaDecryptForBC(Cipher cipher, byte[] raw) {
		try {
			// Decryption steps through the input in blockSize chunks, so this relies on the
			// decrypt-mode block size equalling the ciphertext block width rsaEncryptForBC wrote.
			int blockSize = cipher.getBlockSize(); // / 解密阀值

			// The initial capacity of 1024 bytes grows as needed.
			ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
			// raw.length must be a multiple of blockSize; otherwise the last doFinal asks for
			// bytes past the end of the array and the resulting exception is wrapped.
			for (int j = 0; (raw.length - j * blockSize) > 0; j++) {
				bout.write(cipher.doFinal(raw, j * blockSize, blockSize));
			}
			return bout.toByteArray();
		} catch (Exception e) {
			Logger.getLogger(FPAsymmetryEncryptImpl.class).error(e);
			throw new FPCryptException(e);
		}
	}
}
