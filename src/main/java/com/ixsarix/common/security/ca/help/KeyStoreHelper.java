/*
 * Writes a KeyStore to a file, protected by the given store password, and prints a confirmation.
 * It returns true or throws FPCAException; a null password fails inside the try and is wrapped as
 * well, and close errors are only printed.
 */
package com.ixsarix.common.security.ca.help;

import com.ixsarix.common.security.ca.exception.FPCAException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;

/**
 * 密钥库辅助类 
 * 
 */
public class KeyStoreHelper {

	/**
	 * 密钥库输出到文件
	 * @param ks KeyStore对象.
	 * @param storepass 密钥库密码.
	 * @param outKeyStoreFile 输出文件路径.
	 * @return 输出是否成功？
	 */
	public static boolean saveKeyStoreToFile(KeyStore ks, String storepass, String outKeyStoreFile) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outKeyStoreFile);
			ks.store(fos, storepass.toCharArray());

			System.out.println("密钥库文件:" + outKeyStoreFile + "输出成功！");
		} catch (Exception ex) {
			throw new FPCAException(ex);
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		return true;
	}
}
