package com.ixsarix.common.security.crypto.help;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * <p>Description: 加密数据转换帮助类（BASE64编码、十六进制、流读取）</p>
 */
public class DataTranslateHelper {

	/**
	 * BASE64编码，每76个字符一行，每行（含最后一行）以CRLF结尾
	 * @param data 原始数据
	 * @return BASE64编码字符串
	 */
	public static String encryptBASE64(byte[] data) {
		return new String(Base64.encodeBase64(data, true));
	}

	/**
	 * BASE64解码，忽略换行
	 * @param data BASE64编码字符串
	 * @return 解码后的数据
	 * @throws IOException
	 */
	public static byte[] decryptBASE64(String data) throws IOException {
		return Base64.decodeBase64(data);
	}

	/**
	 * 字节数组转换为十六进制字符串，每个字节两位
	 * @param data 字节数组
	 * @return 十六进制字符串
	 */
	public static String byte2hex(byte[] data) {
		return Hex.encodeHexString(data);
	}

	/**
	 * 读取流中的全部数据，不关闭流
	 * @param is 输入流
	 * @return 读取的数据
	 * @throws IOException
	 */
	public static byte[] getByteFromStream(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) >= 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
