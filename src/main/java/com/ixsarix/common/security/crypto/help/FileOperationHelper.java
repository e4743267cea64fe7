/*
 * Saves and loads single Java-serialized objects in files, used for key files; writing reports
 * failure as false with a stderr message, while reading wraps every failure in FPCryptException.
 */
package com.ixsarix.common.security.crypto.help;

import com.ixsarix.common.security.crypto.exception.FPCryptException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileOperationHelper {

	/**
	 * 向文件中写数据
	 */
	public static boolean writeKeyToFile(String filename, Object object) {
		ObjectOutputStream oos = null;
		try {
			// Creates or overwrites the file; the object and everything it references must be
			// Serializable, or writeObject throws an IOException and false is returned.
			oos = new ObjectOutputStream(new FileOutputStream(new File(filename)));
			oos.writeObject(object);
			oos.flush();
		} catch (FileNotFoundException e) {
			System.err.println("对应的文件没有找到！" + e.getMessage());
			return false;
		} catch (IOException e) {
			System.err.println("对应的文件IO操作异常！" + e.getMessage());
			return false;
		} finally {
			try {
				if(oos!=null){
					oos.close();
				}
			} catch (IOException e) {
				System.err.println("对应的文件IO操作异常！" + e.getMessage());
			}
		}
		return true;
	}
	
	/**
	 * 读文件中的数据
	 */
	public static Object readKeyFromFile(String filename) {
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		Object object = null;
		try {
			fis = new FileInputStream(new File(filename));
			ois = new ObjectInputStream(fis);
			object = ois.readObject();
		} catch (FileNotFoundException e) {
			throw new FPCryptException("【FP】" + "文件没有找到！" + e.getMessage(), e);
		} catch (IOException e) {
			throw new FPCryptException("【FP】" + "读写操作异常！" + e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			throw new FPCryptException("【FP】" + "类文件没有找到！" + e.getMessage(), e);
		} finally {
			try {
				// Closing the ObjectInputStream also closes fis; fis is closed directly only when
				// building the ObjectInputStream failed, such as on a file too short for a stream
				// header.
				if(ois!=null){
					ois.close();
				} else if(fis!=null){
					fis.close();
				}
			} catch (IOException e) {
				System.err.println("【FP】" + "读写操作异常！" + e.getMessage());
			}
		}
		return object;
	}
}
