/*
 * Static helpers that compute hex digests of strings or files through the FPCryptoFactory digest
 * service, and compare two digests.
 */
package com.ixsarix.common.security.crypto;

import com.ixsarix.common.security.crypto.core.FPCryptoFactory;

import org.apache.log4j.Logger;

/**
 * <p>Description:消息摘要（默认SHA-1，十六进制），基于FPCryptoFactory的摘要服务</p>
 */
public class Digest {

	/**
	 * 对字符串求摘要
	 * @param message 原文
	 * @return 十六进制摘要
	 */
	public static String digest(String message) {
		return FPCryptoFactory.getMessageDigest().encrypt(message);
	}

	/**
	 * 对文件求摘要
	 * @param filename 文件路径
	 * @return 十六进制摘要，失败时返回null
	 */
	public static String digestFile(String filename) {
		try {
			return FPCryptoFactory.getMessageDigest().encryptFile(filename);
		} catch (Exception e) {
			Logger.getLogger(Digest.class).error("digestFile", e);
			// The error is logged and null is returned instead of thrown, so callers must check
			// for null.
			return null;
		}
	}

	/**
	 * 比较两个摘要是否一致
	 * @return 一致返回true，任一为null返回false
	 */
	public static boolean equals(String digest1, String digest2) {
		// A failed digestFile result (null) in the first position never matches. The comparison is
		// case-sensitive, so "AB" and "ab" differ.
		return digest1 != null && digest1.equals(digest2);
	}
}
