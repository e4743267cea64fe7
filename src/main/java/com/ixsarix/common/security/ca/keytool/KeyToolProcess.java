/*
 * Drives the external keytool program to create JKS key stores, export and import certificates,
 * change entry passwords, delete entries and list contents. Each public method assembles an
 * argument list and hands it to execKeyToolCmd. That method moves password values into environment
 * variables, masks them in the printed command, waits for the process and throws FPCAException on
 * a nonzero exit. Results are therefore true or an exception, and the success messages print only
 * after keytool has exited with 0.
 */
package com.ixsarix.common.security.ca.keytool;

import com.ixsarix.common.security.ca.exception.FPCAException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 密钥工具控制
 * 
 */
public class KeyToolProcess {
	
	/**
	 * Shared instance created lazily by getInstance; the class holds no other state.
	 */
	private static KeyToolProcess keyTool;

	/**
	 * 获取keytoolProcess
	 * @return keytoolpross
	 */
	public static KeyToolProcess getInstance() {
		if (keyTool != null) { return keyTool; }
		keyTool = new KeyToolProcess();
		return keyTool;
	}

	/**
	 * 生成自签名证书.
	 * @param param 密钥初始化参数
	 * @return 生成是否成功？
	 */
	public boolean generatorKeyStore(KeyStoreParam param) {
		try {
			// A null param also fails here, raising a NullPointerException that the catch below
			// wraps.
			if (!checkKeyStoreParam(param)) { throw new FPCAException("输入参数param检验失败，请检查参数keystore,storepass,alias,dname是否设置，且密码必须为6个以上字符！"); }

			// Safe to repeat after the convenience overloads have already translated the name: a
			// name that already contains CN= comes back unchanged.
			String curDName = translateDName(param.getDname());

			// Values not set on the param come from the KeyStoreParam defaults (RSA, 1024 bits,
			// SHA256withRSA, 365 days), and an unset keypass falls back to storepass.
			List<String> cmdList = Arrays.asList("keytool", "-genkey", "-dname", curDName,
					"-alias", param.getAlias(),
					"-keyalg", param.getKeyalg(),
					"-sigalg", param.getSigalg(),
					"-keysize", param.getKeysize(),
					"-keystore", param.getKeystore(),
					"-storetype", "JKS",
					"-storepass", param.getStorepass(),
					"-keypass", param.getKeypass(),
					"-validity", param.getValidity());

			return execKeyToolCmd(cmdList, null);
		} catch (Exception ex) {
			throw new FPCAException(ex);
		}
	}

	/**
	 * 生成自签名证书.
	 * @param dname A.D.Name
	 * @param keystore 密钥文件
	 * @param storepass 密钥密码
	 * @param alias 别名
	 * @param validity 密钥有效期
	 * @return 生成是否成功？
	 */
	public boolean generatorKeyStore(String dname, String keystore, String storepass, String alias, String validity) {
		try {
			KeyStoreParam param = new KeyStoreParam();
			param.setDname(this.translateDName(dname));
			param.setAlias(alias);
			param.setKeystore(keystore);
			param.setStorepass(storepass);
			param.setValidity(validity);

			return this.generatorKeyStore(param);
		} catch (Exception ex) {
			throw new FPCAException(ex);
		}
	}

	/**
	 * 生成自签名证书(默认创建一年有效期证书）
	 * @param dname A.D.Name
	 * @param keystore 密钥文件
	 * @param storepass 密钥密码
	 * @param alias 别名
	 * @return 生成是否成功？
	 */
	public boolean generatorKeyStore(String dname, String keystore, String storepass, String alias) {
		try {
			KeyStoreParam param = new KeyStoreParam();
			param.setDname(this.translateDName(dname));
			param.setAlias(alias);
			param.setKeystore(keystore);
			// Validity is left unset, so the 365-day default applies.
			param.setStorepass(storepass);

			return this.generatorKeyStore(param);
		} catch (Exception ex) {
			throw new FPCAException(ex);
		}
	}

	/**
	 * 导出证书文件.
	 * @param keystore 密钥文件
	 * @param storepass 密钥密码
	 * @param alias 别名
	 * @param certFilePath cer证书文件路径
	 * @return 导出证书是否成功？
	 */
	public boolean exportCertFile(String keystore, String storepass, String alias, String certFilePath) {
		try {
			List<String> cmdList = Arrays.asList("keytool", "-export", "-keystore", keystore,
					"-storepass", storepass,
					"-alias", alias,
					"-file", certFilePath);

			boolean exec_result = execKeyToolCmd(cmdList, null);
			System.out.println("通过keystore文件" + keystore + "输出证书文件" + certFilePath + "成功！");

			return exec_result;
		} catch (Exception ex) {
			throw new FPCAException(ex);
		}
	}

	/**
	 * 导证书文件
	 * @param keystore 密钥文件
	 * @param storepass 密钥密码
	 * @param alias 别名
	 * @param certFilePath 证书路径 
	 * @param isDefaultType 是否用默认文本编码 ture 二进制 false base64
	 * @return 导出证书文件是否成功？
	 */
	public boolean exportCertFile(String keystore, String storepass, String alias, String certFilePath, boolean isDefaultType) {
		try {
			List<String> cmdList = new ArrayList<String>();
			cmdList.add("keytool");
			cmdList.add("-export");
			// With -rfc keytool writes Base64 PEM text; without it, binary DER.
			if (!isDefaultType) {
				cmdList.add("-rfc");
			}
			cmdList.addAll(Arrays.asList("-keystore", keystore,
					"-storepass", storepass,
					"-alias", alias,
					"-file", certFilePath));

			boolean exec_result = execKeyToolCmd(cmdList, null);
			System.out.println("通过keystore文件" + keystore + "输出证书文件" + certFilePath + "成功！");

			return exec_result;
		} catch (Exception ex) {
			throw new FPCAException(ex);
		}
	}

	/**
	 * 将证书导入密钥库。
	 * @param certFilePath cer证书文件路径
	 * @param alias 证书在密钥库中的别名
	 * @param keystore 密钥文件路径
	 * @param storepass 密钥密码
	 * @return 导入证书文件是否成功？
	 */
	public boolean importCertFile(String certFilePath, String alias, String keystore, String storepass) {
		try {
			List<String> cmdList = Arrays.asList("keytool", "-import", "-alias", alias,
					"-keystore", keystore,
					"-storepass", storepass,
					"-noprompt", "-trustcacerts", "-file", certFilePath);

			boolean exec_result = execKeyToolCmd(cmdList, null);
			System.out.println("证书文件" + certFilePath + "成功导入到密钥库文件" + keystore);

			return exec_result;
		} catch (Exception ex) {
			throw new FPCAException(ex);
		}
	}

	/**
	 * 修改密钥库条目密码
	 * @param keystore 密钥文件路径
	 * @param storepass 密钥密码
	 * @param alias 别名
	 * @param keypass 旧项密码
	 * @param newkeypass 新项密码
	 * @return 修改条目密码是否成功？
	 */
	public boolean modifyKeyStoreItemPwd(String keystore, String storepass, String alias, String keypass, String newkeypass) {
		try {
			// Both the old and the new entry password are masked and passed through the
			// environment by execKeyToolCmd because they follow -keypass and -new.
			List<String> cmdList = Arrays.asList("keytool", "-keypasswd", "-alias", alias,
					"-keypass", keypass,
					"-new", newkeypass,
					"-keystore", keystore,
					"-storepass", storepass);

			boolean exec_result = execKeyToolCmd(cmdList, null);
			System.out.println("修改密钥库" + keystore + "中证书条目" + alias + "密码成功！");

			return exec_result;
		} catch (Exception ex) {
			throw new FPCAException(ex);
		}
	}

	/**
	 * 删除密钥库条目。
	 * @param keystore 密钥文件路径
	 * @param storepass 密钥文件密码
	 * @param alias 别名
	 * @return 删除别名条目是否成功？
	 */
	public boolean deleteKeyStoreItem(String keystore, String storepass, String alias) {
		try {
			List<String> cmdList = Arrays.asList("keytool", "-delete", "-alias", alias,
					"-keystore", keystore,
					"-storepass", storepass);

			boolean exec_result = execKeyToolCmd(cmdList, null);
			System.out.println("成功删除密钥库" + keystore + "中别名为" + alias + "证书条目");

			return exec_result;
		} catch (Exception ex) {
			throw new FPCAException(ex);
		}
	}

	/**
	 * 列出密钥库详细信息
	 * @param keystore 密钥文件路径
	 * @param storepass 密钥文件密码
	 * @param outInfoFile 文件输出路径和名.
	 * @return 列出密钥库详细信息是否成功？
	 */
	public boolean listKeystoreDetailInfo(String keystore, String storepass, String outInfoFile) {
		try {
			List<String> cmdList = Arrays.asList("keytool", "-list", "-rfc", "-keystore", keystore,
					"-storepass", storepass);

			// keytool's standard output goes to outInfoFile instead of the console.
			boolean exec_result = execKeyToolCmd(cmdList, new File(outInfoFile));
			System.out.println("列出了keystore文件" + keystore + "信息，并输出到文件" + outInfoFile);

			return exec_result;
		} catch (Exception ex) {
			throw new FPCAException(ex);
		}
	}

	private String translateDName(String dname) {
		// Null or empty names are returned unchanged; a null one is then rejected by
		// checkKeyStoreParam.
		if (dname != null && !"".equals(dname)) {
			if (dname.indexOf("CN=") > -1) { return dname; }

			StringBuffer bufDName = new StringBuffer("");

			// A bare value becomes the common name with fixed remaining fields, e.g. server1
			// becomes CN=server1,OU=ExampleOrg,O=ExampleOrg,L=HZ,ST=ZJ,C=CN.
			bufDName.append("CN=").append(dname).append(",");
			bufDName.append("OU=").append("ExampleOrg").append(",");
			bufDName.append("O=").append("ExampleOrg").append(",");
			bufDName.append("L=").append("HZ").append(",");
			bufDName.append("ST=").append("ZJ").append(",");
			bufDName.append("C=").append("CN");

			System.out.println("dname:" + bufDName.toString());

			return bufDName.toString();
		} else {
			return dname;
		}
	}

	private boolean checkKeyStoreParam(KeyStoreParam param) {
		if (param.getDname() == null) { return false; }

		if (param.getKeystore() == null) { return false; }

		if (param.getStorepass() == null) { return false; }

		// Store passwords shorter than 6 characters are rejected before keytool runs.
		if (param.getStorepass().length() < 6) { return false; }

		if (param.getAlias() == null) { return false; }

		return true;
	}

	private boolean execKeyToolCmd(List<String> cmdList, File outFile) {
		Process process = null;
		try {
			// 输出命令时隐藏密码参数
			StringBuffer logBuffer = new StringBuffer();
			ProcessBuilder builder = new ProcessBuilder();
			List<String> execList = new ArrayList<String>();
			// execList grows by exactly one entry per argument, so its index i-1 always holds the
			// flag just before the current value and can be rewritten.
			for (int i = 0; i < cmdList.size(); i++) {
				String prev = i > 0 ? cmdList.get(i - 1) : "";
				if (i > 0) logBuffer.append(" ");
				// A value after a password flag goes into an environment variable, and the flag
				// gets keytool's :env suffix. For example, [..., -storepass, secret] with secret
				// at index 7 becomes [..., -storepass:env, KEYTOOL_PWD_7] with
				// KEYTOOL_PWD_7=secret, while the log shows ******.
				if ("-storepass".equals(prev) || "-keypass".equals(prev) || "-new".equals(prev)) {
					logBuffer.append("******");
					String envName = "KEYTOOL_PWD_" + i;
					builder.environment().put(envName, cmdList.get(i));
					execList.set(i - 1, prev + ":env");
					execList.add(envName);
				} else {
					logBuffer.append(cmdList.get(i));
					execList.add(cmdList.get(i));
				}
			}
			System.out.println("cmdString:" + logBuffer.toString());

			builder.command(execList);
			if (outFile != null) {
				builder.redirectOutput(outFile);
			} else {
				builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
			}
			// Error output always goes to this JVM's console so keytool's messages stay visible.
			builder.redirectError(ProcessBuilder.Redirect.INHERIT);
			process = builder.start();

			// Blocks until keytool exits.
			int exitValue = process.waitFor();
			System.out.println("exitValue:" + exitValue);

			if (exitValue != 0) {
				// This exception is caught just below and rewrapped, so callers see the generic
				// message with this one as the cause.
				throw new FPCAException("keytool命令执行失败，请检查keytool命令是否正确或文件中别名的证书已存在等！");
			}

			return true;
		} catch (Exception ex) {
			throw new FPCAException("keytool命令执行失败！", ex);
		}
	}
}
