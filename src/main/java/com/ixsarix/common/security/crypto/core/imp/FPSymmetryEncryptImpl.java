/*
 * Encrypts and decrypts strings, byte arrays, streams and files with a symmetric JCE cipher, DES
 * by default. A key is built from a password, from encoded bytes, or by a KeyGenerator, and it is
 * kept in the shared field desKey. Key-taking overloads store their key there and then delegate to
 * the key-less overloads, which read it back. Calls on one instance therefore depend on order,
 * because a later key-less call reuses whatever key was stored or generated last. Files go through
 * CipherOutputStream or CipherInputStream, while strings are run through one doFinal call and
 * carried as Base64 text.
 */
package com.ixsarix.common.security.crypto.core.imp;

import com.ixsarix.common.security.crypto.core.FPSymmetryEncrypt;
import com.ixsarix.common.security.crypto.exception.FPCryptException;
import com.ixsarix.common.security.crypto.help.DataTranslateHelper;
import com.ixsarix.common.security.crypto.help.FileOperationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.log4j.Logger;

public class FPSymmetryEncryptImpl implements FPSymmetryEncrypt{

	/**
	 * Used by the no-argument getInstance and by the generatorKey overloads when the algorithm
	 * field is null or empty.
	 */
	private final static String default_algorithm = "DES";

	// 默认密码，DESKeySpec 需要至少 8 个字节
	private final static String default_password = "PLACEHOLDER_KEY";
	
    /**
     * Transformation name passed to Cipher, KeyGenerator and SecretKeyFactory, set through
     * getInstance or setAlgorithm.
     */
    private String algorithm;
    
    /**
     * When null, algorithm lookups use the JCE default provider search; otherwise they name this
     * provider.
     */
    private String provider = null;
    
    /**
     * The current key that all encrypt and decrypt paths read; key-taking overloads and every
     * generatorKey variant replace it.
     */
    private Key desKey;

    /**
     * Rebuilt by initCipher for each stream encryption, and also overwritten by basicEncrypt.
     */
    private Cipher ecipher;

    /**
     * Rebuilt by initDesCipher for each stream decryption, right before the CipherInputStream
     * wraps it.
     */
    private Cipher descipher;
    
    public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * Writes the output next to the input with ".fs" appended, through encryptFile(File).
	 */
	public boolean encryptFile(String filePath) {
    	File file = new File(filePath);
		return encryptFile(file);
	}

	/**
	 * Any exception from the delegate is logged and wrapped again in FPCryptException.
	 */
	public boolean encryptFile(String filePath,Key key) {
		try {
			this.desKey = key;
			File file = new File(filePath);
			return encryptFile(file);
    	}catch(Exception e){
    		Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
    	}
	}

	/**
	 * Uses desKey exactly as it is, with no default key filled in here, so a key must already be
	 * set or generated.
	 */
	public boolean encryptFile(String filePath, String cipherPath) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(filePath));
			return encryptFile(fis, cipherPath);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}finally{
			try {
				if(fis != null){
					fis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
			}
		}
	}

	/**
	 * The key is stored only after the input file has opened, so a missing file leaves the
	 * previous key in place.
	 */
	public boolean encryptFile(String filePath, Key key, String cipherPath) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(filePath));
			this.desKey = key;
			return encryptFile(fis, cipherPath);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}finally{
			try {
				if(fis != null){
					fis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
			}
		}
	}

	/**
	 * The password is first turned into a DES key through generatorKey(String), which also stores
	 * it in desKey.
	 */
	public boolean encryptFile(String filePath, String keyPass, String cipherPath) {
		Key key = generatorKey(keyPass);
		return encryptFile(filePath, key, cipherPath);
	}

	/**
	 * A null file returns false without touching desKey; a missing path or a directory throws
	 * instead.
	 */
	public boolean encryptFile(File file, Key key) {
		if(file==null){
        	return false;
        }
		if (file.exists() && !file.isDirectory()) {
			try{
				this.desKey = key;
				return encryptFile(file);
        	}catch(Exception e){
        		Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
        		throw new FPCryptException(e);
        	}
		}else{
			throw new FPCryptException("文件（"+file.getPath()+"）不存在！");
		}
	}

	/**
	 * Pairs with decryptFile(File): "data.txt" is written as "data.txt.fs", and decrypting
	 * "data.txt.fs" writes "data.txt" back.
	 */
	public boolean encryptFile(File file) {
		FileInputStream fis = null;
		 
		if(file==null){
        	return false;
        }
		if (file.exists() && !file.isDirectory()) {
			try{
				// 如果现在的DES密钥为空，生成一个默认的密钥
				if (this.desKey == null)
					this.desKey = generatorKey(default_password);
				fis = new FileInputStream(file);
				// 获得加密文件的路径
				String cipherFilePath = file.getPath() + ".fs";
				boolean encrypt_result = encryptFile(fis, cipherFilePath);
				return encrypt_result;
        	}catch(Exception e){
        		Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
        		throw new FPCryptException(e);
        	}finally{
        		if(fis != null){
        			try {
    					fis.close();
    				} catch (IOException e) {
    					Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    				}
        		}
        	}
		}else{
			throw new FPCryptException("文件（"+file.getPath()+"）不存在！");
		}
	}

	/**
	 * The caller keeps ownership of the stream, but the delegate never closes it.
	 */
	public boolean encryptFile(InputStream fis, Key key, String cipherPath) {
		this.desKey = key;
		return encryptFile(fis, cipherPath);
	}

	/**
	 * Streams the input through the cipher in 1024-byte chunks, so file size does not bound memory
	 * use.
	 */
	public boolean encryptFile(InputStream fis, String cipherPath) {
		FileOutputStream fos = null;
        CipherOutputStream out = null;

        try {
            // 创建文件输出流
            File outFile = new File(cipherPath);
            fos = new FileOutputStream(outFile);

            // The cipher must be initialised before the CipherOutputStream wraps it, because the
            // stream captures ecipher at construction.
            initCipher();
            out = new CipherOutputStream(fos, this.ecipher);

            int numRead = 0;
            byte[] buf = new byte[1024];
            while ((numRead = fis.read(buf)) >= 0)
                out.write(buf, 0, numRead);
            // Closing here runs the cipher's final block and padding inside the try, so a failure
            // is wrapped before true is returned; the second close in finally then has nothing
            // left to flush.
            out.close();

            return true;
        } catch (Exception e) {
        	Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
        } finally {
            // Closing the CipherOutputStream also closes fos; fos is closed separately in case the
            // cipher stream was never created.
            try {
            	if(out != null){
            		out.close();
            	}
            	if(fos != null){
            		fos.close();
            	}
            } catch (IOException e) {
            	Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
            }
        }
	}

	/**
	 * Reads the whole stream into memory and encrypts it in one doFinal call, returning Base64
	 * text rather than writing a file.
	 */
	public String encryptFile(InputStream is) {
		try {
			byte[] input = DataTranslateHelper.getByteFromStream(is);
			byte encryptInput[] = basicEncrypt(input);
			return DataTranslateHelper.encryptBASE64(encryptInput);
		} catch (Exception e) {
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	/**
	 * A null key falls back to the default password key, because generatorKey(String) stores its
	 * result in desKey even though the return value is ignored here.
	 */
	public String encrypt(byte[] plainText, Key key) {
		if(plainText == null){
			return null;
		}
		this.desKey = key;
		try{
			if(this.desKey == null){
				generatorKey(default_password);
			}
			byte[] encryptedByte = basicEncrypt(plainText);
			return DataTranslateHelper.encryptBASE64(encryptedByte);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	/**
	 * Null or empty text returns null before the key is stored, so desKey keeps its old value.
	 */
	public String encrypt(String plainText, Key key) {
		try {
			if(plainText == null || "".equals(plainText)){
				return null;
			}
			this.desKey = key;
			return encrypt(plainText);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}
	
	public String encrypt(String plainText) {
		try{
			if(plainText == null || "".equals(plainText)){
				return null;
			}
			if(this.desKey == null){
				generatorKey(default_password);
			}
			// getBytes uses the platform default charset; decrypt rebuilds the string with the
			// same default, so both ends must share it.
			byte[] encryptByte = plainText.getBytes();
			byte[] encryptedByte = basicEncrypt(encryptByte);
			return DataTranslateHelper.encryptBASE64(encryptedByte);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	/**
	 * A null or empty keyPass becomes the default password inside generatorKey(String).
	 */
	public String encrypt(String plainText, String keyPass) {
		try{
			Key key = generatorKey(keyPass);
			return encrypt(plainText, key);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	/**
	 * Expects Base64 text as produced by encrypt; a wrong key or corrupt input usually fails at
	 * doFinal and comes back as FPCryptException.
	 */
	public String decrypt(String cipherText) {
		try{
			if(cipherText == null || "".equals(cipherText)){
				return null;
			}
			if(this.desKey == null){
				generatorKey(default_password);
			}
			byte[] input = DataTranslateHelper.decryptBASE64(cipherText);
			return new String(basicDecrypt(input));
		} catch (Exception e) {
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	/**
	 * Unlike the encrypt overloads, a null key returns null here instead of falling back to the
	 * default key.
	 */
	public String decrypt(String cipherText, Key key) {
		if(cipherText == null){
			return null;
		}
		if(key == null){
			return null;
		}
		this.desKey = key;
		return decrypt(cipherText);
	}

	/**
	 * The second argument is a Base64 encoded key as returned by getKeyEncodedBase64String or
	 * generatorKeyStr, not a password.
	 */
	public String decrypt(String cipherText, String keyBase64Content) {
		try {
			byte[] keyByte = DataTranslateHelper.decryptBASE64(keyBase64Content);
			Key key = generatorKey(keyByte);
			return decrypt(cipherText, key);
		} catch (Exception e) {
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	public String decrypt(byte[] cipherText, Key key) {
		if(cipherText == null){
			return null;
		}
		if(key == null){
			return null;
		}
		this.desKey = key;
		// The bytes are read as Base64 text in the default charset and are not treated as raw
		// ciphertext.
		String decryptText = new String(cipherText);
		return decrypt(decryptText);
	}

	public boolean decryptFile(String cipherFilePath) {
		try{
	    	File cipherFile = new File(cipherFilePath);
			return decryptFile(cipherFile);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	public boolean decryptFile(String cipherFilePath, Key key) {
		try{
			File cipherFile = new File(cipherFilePath);
			return decryptFile(cipherFile, key);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	public boolean decryptFile(String cipherFilePath, Key key, String plainFilePath) {
		try {
			File cipherFile = new File(cipherFilePath);
			return decryptFile(cipherFile, key, plainFilePath);
		} catch (Exception e) {
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	public boolean decryptFile(String cipherFilePath, String plainFilePath) {
		FileInputStream fis = null;
		try {
			File cipherFile = new File(cipherFilePath);
			fis = new FileInputStream(cipherFile);
			return decryptFile(fis, plainFilePath);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}finally{
			try {
				if(fis != null){
					fis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
			}
		}
	}

	/**
	 * A null file returns false, while a missing file or a directory throws.
	 */
	public boolean decryptFile(File cipherFile) {
		if(cipherFile ==null){
    		return false;
    	}
		FileInputStream fis = null;
		if (cipherFile.exists() && !cipherFile.isDirectory()) {
			try {
				// 如果现在的DES密钥为空，生成一个默认的密钥
				if (this.desKey == null)
					this.desKey = generatorKey(default_password);
				fis = new FileInputStream(cipherFile);
				// 获得加密文件的路径
				String cipherFilePath = cipherFile.getPath();
				// 获得解密文件的路径
				String plainPath = cipherFilePath.substring(0,cipherFilePath.lastIndexOf("."));
				// The plain path is the cipher path cut at its last dot, so "a/b.txt.fs" becomes
				// "a/b.txt"; a path with no dot makes substring throw, and that is wrapped in
				// FPCryptException.
				return decryptFile(fis, plainPath);
			}catch(Exception e){
				Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
	    		throw new FPCryptException(e);
			}finally{
				try {
					if(fis != null){
						fis.close();
					}
				} catch (IOException e) {
					Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
				}
			}
		}else{
			throw new FPCryptException("需要解密的文件（"+cipherFile.getPath()+"）不存在！");
		}
	}

	/**
	 * A null key is stored as is, and decryptFile(File) then replaces it with the default password
	 * key.
	 */
	public boolean decryptFile(File cipherFile, Key key) {
		this.desKey = key;
		return decryptFile(cipherFile);
	}

	/**
	 * No existence check is made here; a missing file fails in FileInputStream and is wrapped.
	 */
	public boolean decryptFile(File cipherFile, Key key, String plainPath) {
		FileInputStream fis = null;
		try {
			this.desKey = key;
			fis = new FileInputStream(cipherFile);
			boolean decrypt_result = decryptFile(fis, plainPath);
			return decrypt_result;
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}finally{
			try {
				if(fis != null){
					fis.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
			}
		}
	}

	/**
	 * The Base64 key string is decoded to bytes and passed through DESKeySpec, so it must hold at
	 * least 8 bytes.
	 */
	public boolean decryptFile(File cipherFile, String keyBase64Content, String plainPath) {
		try {
			byte[] keyByte = DataTranslateHelper.decryptBASE64(keyBase64Content);
			Key key = generatorKey(keyByte);
			return decryptFile(cipherFile, key, plainPath);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	public boolean decryptFile(InputStream fis, Key key, String plainPath) {
		this.desKey = key;
		return decryptFile(fis, plainPath);
	}

	/**
	 * Streams the cipher file through the decrypt cipher in 1024-byte chunks.
	 */
	public boolean decryptFile(InputStream fis, String plainPath) {
		FileOutputStream fos = null;
		initDesCipher();
		// This is created outside the try, so a failed cipher setup throws before any output file
		// is created.
		CipherInputStream cis = new CipherInputStream(fis, this.descipher);
		
		try {
			// 创建文件输出流
			File outFile = new File(plainPath);
			fos = new FileOutputStream(outFile);

			int numRead = 0;
			byte[] buf = new byte[1024];
			while ((numRead = cis.read(buf)) >= 0) {
				fos.write(buf, 0, numRead);
			}
			return true;
		} catch (Exception e) {
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		} finally {
			try {
				// Closing cis also closes the caller's input stream; the callers' own later close
				// of a FileInputStream then has no effect.
				if(cis != null){
					cis.close();
				}
				if(fos != null){
					fos.close();
				}
			} catch (IOException e) {
				Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
			}
		}
	}

	public Key getKey(){
		return this.desKey;
	}
	
	/**
	 * desKey is null until a key has been set or generated; that case fails inside the try and is
	 * wrapped.
	 */
	public String getKeyEncodedBase64String() {
		try{
			byte[] keyEncoded = this.desKey.getEncoded();
			return DataTranslateHelper.encryptBASE64(keyEncoded);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	public static FPSymmetryEncrypt getInstance(){
		return getInstance(default_algorithm);
	}
	
	/**
	 * The instance has no key yet; one comes from a generatorKey call or a key-taking overload.
	 */
	public static FPSymmetryEncrypt getInstance(String algorithm){
		FPSymmetryEncryptImpl symmetryEncrypt = new FPSymmetryEncryptImpl();
		symmetryEncrypt.setAlgorithm(algorithm);
		return symmetryEncrypt;
	}
	
	public static FPSymmetryEncrypt getInstance(String algorithm,String provider){
		FPSymmetryEncryptImpl symmetryEncrypt = new FPSymmetryEncryptImpl();
		symmetryEncrypt.setAlgorithm(algorithm);
		symmetryEncrypt.setProvider(provider);
		return symmetryEncrypt;
	}

    public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	
	/**
     * 默认情况下，采用DES算法，默认密钥长度为56。
     */
    public Key generatorKey(){
    	// Falls back to DES when no algorithm was set, and writes that fallback into the field for
    	// later calls.
    	if(algorithm == null || "".equals(algorithm)){
    		algorithm = default_algorithm;
    	}
    	KeyGenerator keyGen = null;
    	try {
			if(provider == null){
				keyGen = KeyGenerator.getInstance(algorithm);
			}else{
				keyGen = KeyGenerator.getInstance(algorithm, provider);
			}
		} catch (NoSuchAlgorithmException e) {
			throw new FPCryptException("【FP】没有对应的加密算法！",e);
		} catch (NoSuchProviderException e) {
			throw new FPCryptException("【FP】没有对应的密钥提供者！",e);
		}
    	// A fixed 56-bit size matches DES; other algorithms set through getInstance would need
    	// generatorKey(int).
    	keyGen.init(56);
    	SecretKey sekey = keyGen.generateKey();
    	this.desKey = sekey;
    	return sekey;
    }

    /**
     * Same lookup as generatorKey(), but keyLength goes straight to KeyGenerator.init, which
     * rejects sizes that the algorithm does not support.
     */
    public Key generatorKey(int keyLength){
    	if(algorithm == null || "".equals(algorithm)){
    		algorithm = default_algorithm;
    	}
    	KeyGenerator keyGen = null;
    	try {
			if(provider == null){
				keyGen = KeyGenerator.getInstance(algorithm);
			}else{
				keyGen = KeyGenerator.getInstance(algorithm, provider);
			}
		} catch (NoSuchAlgorithmException e) {
			throw new FPCryptException("【FP】没有对应的加密算法！",e);
		} catch (NoSuchProviderException e) {
			throw new FPCryptException("【FP】没有对应的密钥提供者！",e);
		}
    	keyGen.init(keyLength);
    	SecretKey sekey = keyGen.generateKey();
    	this.desKey = sekey;
    	return sekey;
    }
    
    /**
     * 默认情况下，采用DES算法
     */
	public Key generatorKey(String keyPass) {
		try {
			// Null and empty passwords are treated alike and replaced by the default password.
			if(keyPass == null || "".equals(keyPass)){
				keyPass = default_password;
			}
			byte[] keyPassByte = keyPass.getBytes();
			return generatorKey(keyPassByte);
		} catch (Exception e) {
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	/**
	 * DESKeySpec reads the first 8 bytes, so "abcdefghXYZ" gives the same key as "abcdefgh", and a
	 * 3-byte "abc" throws InvalidKeyException, which is wrapped.
	 */
	public Key generatorKey(byte[] keyPassByte) {
		try{
			DESKeySpec keySpec = new DESKeySpec(keyPassByte);
			SecretKeyFactory factory = null;
			Key key = null;
			if (provider == null) {
				factory = SecretKeyFactory.getInstance(algorithm);
			} else {
				factory = SecretKeyFactory.getInstance(algorithm, provider);
			}
			key = factory.generateSecret(keySpec);
			// Storing the key here is what lets the callers that ignore the return value still
			// switch desKey.
			desKey = key;
			return key;
		} catch (Exception e) {
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	/**
	 * Generates a new random key, which replaces desKey, and returns its encoded bytes as Base64.
	 */
	public String generatorKeyStr() {
		try{
			Key key = generatorKey();
			return getKeyBase64Content(key);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	public String generatorKeyStr(String keyPass) {
		try{
			Key key = generatorKey(keyPass);
			return getKeyBase64Content(key);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	/**
	 * The new key is generated first and also becomes desKey, even if writing the file then fails.
	 */
	public Key generatorKeyFile(String keyFilePath) {
		try{
			Key key = generatorKey();
			// The helper reports failure as false, which is turned into an exception so that a
			// missing key file is never silent.
			if (!FileOperationHelper.writeKeyToFile(keyFilePath, key))
				throw new FPCryptException("【FP】密钥文件（"+keyFilePath+"）写入失败！");
			return key;
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}

	/**
	 * Without the try/catch of the other overload, exceptions from generatorKey and the helper
	 * reach the caller unwrapped.
	 */
	public Key generatorKeyFile(String keyFilePath, String keyPass) {
		Key key = generatorKey(keyPass);
		if (!FileOperationHelper.writeKeyToFile(keyFilePath, key))
			throw new FPCryptException("【FP】密钥文件（"+keyFilePath+"）写入失败！");
		return key;
	}

	/**
	 * Looks up the cipher without the provider field and encrypts the whole array in one doFinal
	 * call; ecipher is replaced as a side effect.
	 */
	private byte[] basicEncrypt(byte[] input) {
		Cipher cipher = null;
    	try{
    		cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, desKey);
            this.ecipher = cipher;
            return cipher.doFinal(input);
    	}catch(Exception e){
    		Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
    	}
	}

	/**
	 * Mirrors basicEncrypt with no provider lookup, so a padding or key mismatch surfaces from
	 * doFinal.
	 */
	private byte[] basicDecrypt(byte[] input) {
		Cipher cipher = null;
	    try {
	    	cipher = Cipher.getInstance(algorithm);
	    	cipher.init(Cipher.DECRYPT_MODE, desKey);
	    	return cipher.doFinal(input);
	    } catch (Exception e) {
	    	Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
	    }
	}

	/**
	 * Honours the provider field, unlike basicEncrypt, so stream and string encryption may use
	 * different providers when one is set.
	 */
	private void initCipher() {
		try {
			if(provider != null){
				ecipher = Cipher.getInstance(algorithm, provider);
			}else{
				ecipher = Cipher.getInstance(algorithm);
			}
			ecipher.init(Cipher.ENCRYPT_MODE, desKey);
		}catch(Exception e){
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}
	
	/**
	 * Uses desKey as it stands; a null key makes init throw, and that is wrapped in
	 * FPCryptException.
	 */
	private void initDesCipher(){
		 try {
			 if(provider != null){
				 descipher = Cipher.getInstance(algorithm, provider);
			 }else{
				 descipher = Cipher.getInstance(algorithm);
			 }
	         descipher.init(Cipher.DECRYPT_MODE, desKey);
		 }catch(Exception e){
			 Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		 throw new FPCryptException(e);
		 }
	}
	
	/**
	 * Returns the key's encoded bytes as Base64, the same form that decrypt and decryptFile accept
	 * as keyBase64Content.
	 */
	private String getKeyBase64Content(Key key){
		try {
			byte[] keyByte = key.getEncoded();
			return DataTranslateHelper.encryptBASE64(keyByte);
		} catch (Exception e) {
			Logger.getLogger(FPSymmetryEncryptImpl.class).error(e);
    		throw new FPCryptException(e);
		}
	}
}
