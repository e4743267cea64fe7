/*
 * Signs files with an MD5 hex digest and encrypts or decrypts them in fixed-size DES chunks using
 * an 8-byte key. getRandomNum makes such a key, which the caller must keep and pass to both
 * encryptFile and decryptFile. Failures are logged through log4j and returned as false or null
 * instead of thrown, and closeQuietly releases the streams in each finally.
 */
package com.ixsarix.common.security.crypto.filesafe;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.log4j.Logger;

public class FileSafeImpl implements FileSafe {

	public boolean decryptFile(final String safeFilePath, final byte[] randomNum,
			final String filePath) {

		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			File file = new File(new File(filePath)
					.getAbsolutePath());
			File safeFile = new File(new File(
					safeFilePath).getAbsolutePath());
			// Returns false when the encrypted file is missing or the key is not exactly 8 bytes;
			// a null key throws and lands in the catch, which also gives false.
			if (!safeFile.exists() || randomNum.length != 8) {
				System.out.println("密钥长度不为8，无法解密！");
				Logger.getLogger(FileSafeImpl.class).error("密钥长度不为8，无法解密！");
				return false;
			}
			// 实例化输入流
			in = new FileInputStream(safeFile);
			// 实例化输出流
			out = new FileOutputStream(file);
			// 使用指定的字节数组返回一个JavaSpec，初始化 SK 功能的 DESKeySpec 对象。
			DESKeySpec desKS = new DESKeySpec(randomNum);
			// 密钥工厂
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			// 生成一个密钥
			SecretKey sk = skf.generateSecret(desKS);
			// 获得加密对象Cipher
			Cipher cip = Cipher.getInstance("DES");
			// 解密并将这个Cipher初始化为解密模式
			cip.init(Cipher.DECRYPT_MODE, sk);
			// 保存数据
			byte[] outByt;
			// 定义缓冲区
			byte[] byt;
			// 51208 is one encrypted chunk: encryptFile reads 51200 bytes, a multiple of the
			// 8-byte DES block, and the provider's default PKCS5 padding adds a full block, so
			// 51200 becomes 51208, while a final 100-byte chunk becomes 104.
			byte[] tem = new byte[51208];
			int count;
			while ((count = in.read(tem)) != -1) {
				byt = new byte[count];
				for (int i = 0; i < count; i++) {
					byt[i] = tem[i];
				}
				// Each chunk is finished separately with doFinal, so padding is removed per chunk
				// rather than once at the end of the file.
				outByt = cip.doFinal(byt);
				out.write(outByt, 0, outByt.length);
			}
			// Closing inside the try lets a failed flush or close report false; the second close
			// in finally does nothing more.
			out.close();
			in.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger log = Logger.getLogger(FileSafeImpl.class);
			log.error("文件加密失败！错误信息：" + ex.getMessage());
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}
	

	public  boolean encryptFile(final String filePath, final byte[] randomNum,
			final String safeFilePath) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			File file = new File(new File(filePath).getAbsolutePath());
			File safeFile = new File(new File(safeFilePath).getAbsolutePath());
			if (!file.exists() || randomNum.length != 8) {
				System.out.println("密钥长度不为8，无法加密！");
				Logger.getLogger(FileSafeImpl.class).error("密钥长度不为8，无法加密！");
				return false;
			}
			// 实例化输入流
			in = new FileInputStream(file);
			// 实例化输出流
			out = new FileOutputStream(safeFile);
			// 使用指定的字节数组返回一个JavaSpec，初始化 SK 功能的 DESKeySpec 对象。
			DESKeySpec desKS = new DESKeySpec(randomNum);
			// 密钥工厂
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			// 生成一个密钥
			SecretKey sk = skf.generateSecret(desKS);
			// 获得加密对象Cipher
			Cipher cip = Cipher.getInstance("DES");
			// 加密并将这个Cipher初始化为加密模式
			cip.init(Cipher.ENCRYPT_MODE, sk);
			// 保存数据
			byte[] outByt;
			// 定义缓冲区
			byte[] byt;
			// The chunk size must stay a multiple of 8 and in step with the 51208 read size in
			// decryptFile, since each chunk is padded and encrypted on its own.
			byte[] tem = new byte[51200];
			int count;
			while ((count = in.read(tem)) != -1) {
				byt = new byte[count];
				for (int i = 0; i < count; i++) {
					byt[i] = tem[i];
				}
				outByt = cip.doFinal(byt);
				out.write(outByt, 0, outByt.length);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger log = Logger.getLogger(FileSafeImpl.class);
			log.error("文件加密失败！错误信息：" + ex.getMessage());

			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}
	/**
	 * 文件签名，输入文件路径输出MD5签名语
	 */
	public String fileSigned(String filecontent) {
		StringBuffer buf = new StringBuffer();
		File file = new File(filecontent);
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			MessageDigest alga = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer, 0, 1024)) > 0) {
				alga.update(buffer, 0, read);
			}
			byte[] digesta = alga.digest();
			for (int i = 0; i < digesta.length; i++) {
				// Forces the byte into an int whose hex form is eight digits, so substring(6)
				// keeps two lowercase digits with any leading zero, e.g. 0x0A gives ffffff0a and
				// then 0a.
				int a = 0xFFFFFF00 | digesta[i] & 0xFF;
				buf.append(Integer.toHexString(a).substring(6));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Logger l = Logger.getLogger(FileSafeImpl.class);
			l.error("计算文件的MD5时异常，出错文件是：" + file.getAbsolutePath() + "\n错误信息为："
					+ e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Logger l = Logger.getLogger(FileSafeImpl.class);
			l.error("计算文件的MD5时异常，出错文件是：" + file.getAbsolutePath() + "\n错误信息为："
					+ e.getMessage());
			// A missing or unreadable file yields null, which verifyFileSigned treats as a
			// mismatch.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Logger l = Logger.getLogger(FileSafeImpl.class);
				l.error("计算文件的MD5时异常，出错文件是：" + file.getAbsolutePath() + "\n错误信息为："
						+ e.getMessage());
				return null;
			}
		}
		Logger l = Logger.getLogger(FileSafeImpl.class);
		l.debug("源文件路径为：" + file.getAbsolutePath() + "该文件的MD5值为："
				+ buf.toString());
		return buf.toString();
	}

	/**
	 * 验签，输入文件路径和MD5值，返回boolean
	 */
	public boolean verifyFileSigned(String filecontent, String signVerify) {
		String tempResult = fileSigned(filecontent);
		// The comparison is exact and case-sensitive, so the expected value must be the lowercase
		// hex from fileSigned; a null signVerify throws.
		if (signVerify.equals(tempResult)) {
			return true;
		} else {
			Logger l = Logger.getLogger(FileSafeImpl.class);
			l.debug("文件验证失败！文件路径：" + filecontent + "原始的MD5值为："
					+ signVerify);
			return false;
		}
	}

	/**
	 * 临时密钥
	 */
	public byte[] getRandomNum() {
		byte[] byt = null;
		try {
			// 生成随机密钥KeyGenerator
			KeyGenerator keyGen = javax.crypto.KeyGenerator
					.getInstance("DES");
			// 56 is the effective DES key size; the encoded key is 8 bytes including parity bits,
			// matching the cipher methods' length check.
			keyGen.init(56);
			// 生成密钥
			SecretKey key = keyGen.generateKey();
			// 获得密钥的字节数组.
			byt = key.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Logger log = Logger.getLogger(FileSafeImpl.class);
			log.error("生成随机密钥失败！错误信息：" + e.getMessage());

		}
		return byt;
	}

	/**
	 * Used from finally blocks so that a close failure is only logged and never replaces the
	 * method's return value.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Logger.getLogger(FileSafeImpl.class).error("关闭文件流失败：" + e.getMessage());
			}
		}
	}

}
