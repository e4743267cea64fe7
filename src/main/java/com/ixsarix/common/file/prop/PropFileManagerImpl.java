/*
 * Loads one properties file into the held prop object, then reads typed values from it with
 * caller-supplied defaults. load looks on the class path through the file manager first, then on
 * the file system. Every getter reads whatever the last successful load stored, so load or
 * loadPropByClassType must run first. Load failures return null instead of throwing.
 */
package com.ixsarix.common.file.prop;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.validate.StringValidate;

/**
 * 属性文件管理器：先从类路径加载，找不到时按文件路径加载
 */
public class PropFileManagerImpl implements PropFileManager {

	private Properties prop;

	public Properties load(String propertyFilePath) {
		InputStream in = null;
		try {
			in = FileFactory.getFileManager().getFileStreamByClassPath(propertyFilePath);
			if (in == null) {
				File file = new File(propertyFilePath);
				if (!file.isFile()) {
					return null;
				}
				in = new FileInputStream(file);
			}
			Properties p = new Properties();
			p.load(in);
			// Keys whose value StringValidate reports as empty are removed through the iterator,
			// so getters fall back to their defaults for them.
			for (Iterator<Object> it = p.keySet().iterator(); it.hasNext();) {
				if (StringValidate.isEmpty(p.getProperty((String) it.next()))) {
					it.remove();
				}
			}
			// prop is replaced only after a complete read; a failed or missing load keeps the
			// previous contents.
			prop = p;
			return p;
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void loadPropByClassType(String classType) {
		// "conf.speech" becomes the class-path resource "conf/speech.properties"; the result of
		// load is discarded here.
		load(classType.replace('.', '/') + ".properties");
	}

	public String getString(String key) {
		return prop == null ? null : prop.getProperty(key);
	}

	public String getString(String key, String value) {
		String str = getString(key);
		return str == null ? value : str;
	}

	public int getInt(String key, int value) {
		try {
			// A missing key (null) and unparsable text both reach the catch and return the
			// default; surrounding spaces are trimmed before parsing.
			return Integer.parseInt(getString(key).trim());
		} catch (Exception e) {
			return value;
		}
	}

	public long getLong(String key, long value) {
		try {
			return Long.parseLong(getString(key).trim());
		} catch (Exception e) {
			return value;
		}
	}

	public boolean getBoolean(String key, boolean value) {
		String str = getString(key);
		// Parses only when StringValidate accepts the text as a boolean; otherwise the default is
		// returned.
		return StringValidate.isBoolean(str) ? Boolean.valueOf(str.trim()) : value;
	}

	/**
	 * 将 "k1=v1{separtor}k2=v2" 形式的值转换为Map
	 */
	public Map<String, String> toMap(String value, String separtor) {
		Map<String, String> map = new HashMap<String, String>();
		for (String item : toStringArray(value, separtor)) {
			int index = item.indexOf('=');
			// Items with no '=' or with '=' first are skipped, and a later duplicate key
			// overwrites an earlier one; "a=1;b = 2;c" split on ";" gives {a=1, b=2}.
			if (index > 0) {
				map.put(item.substring(0, index).trim(), item.substring(index + 1).trim());
			}
		}
		return map;
	}

	public String[] toStringArray(String value, String separtor) {
		if (StringValidate.isEmpty(value)) {
			return new String[0];
		}
		// The separator is quoted, so it is matched literally and not as a regular expression.
		return value.split(java.util.regex.Pattern.quote(separtor));
	}

	public boolean isNull() {
		return prop == null;
	}
}
