/*
 * Loads the properties resource named by a dotted class type on every call, then returns the value
 * for one key.
 */
package com.ixsarix.common.file.prop;

import com.ixsarix.common.file.FileFactory;

/**
 * 按类路径形式（如 conf.speech）读取属性值
 */
public class PropertiesUtil {

	private PropertiesUtil() {
	}

	public static String getValueByClassType(String classType, String key) {
		PropFileManager propFileManager = FileFactory.getPropFileManager();
		propFileManager.loadPropByClassType(classType);
		return propFileManager.getString(key);
	}
}
