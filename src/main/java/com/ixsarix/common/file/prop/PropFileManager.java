package com.ixsarix.common.file.prop;

import java.util.Map;
import java.util.Properties;

/**
 * Access to loaded properties; both loaders drop blank entries. Two-argument getters take the
 * fallback value as their second parameter. toMap and toStringArray split a value on the given
 * separator. isNull reports whether the loaded properties are absent.
 */
public interface PropFileManager {
	
	/**
	 * 加载属性文件，期间自动移除空白配置项
	 * 
	 * @param propertyFilePath
	 * @return
	 */
	Properties load(String propertyFilePath);

	/**
	 * 加载属性文件，期间自动移除空白配置项
	 * 
	 * @param classType
	 */
	void loadPropByClassType(String classType);

	/**
	 * 根据key获取到对应的value值，以String类型返回
	 * 
	 * @param key
	 * @return
	 */
	String getString(String key);

	/**
	 * 根据key获取到对应的value值，以String类型返回
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	String getString(String key, String value);

	/**
	 * 根据key获取到对应的value值，以int类型返回
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	int getInt(String key, int value);

	/**
	 * 根据key获取到对应的value值，以long类型返回
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	long getLong(String key, long value);

	/**
	 * 根据key获取到对应的value值，以boolean类型返回
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	boolean getBoolean(String key, boolean value);

	/**
	 * 根据指定分隔符将value值转换为Map类型
	 * 
	 * @param value
	 * @param separtor
	 * @return
	 */
	Map<String, String> toMap(String value, String separtor);

	/**
	 * 根据指定分隔符将value值转换为String[]类型
	 * 
	 * @param value
	 * @param separtor
	 * @return
	 */
	String[] toStringArray(String value, String separtor);

	/**
	 * 内部成员变量是否为null
	 * 
	 * @return
	 */
	boolean isNull();
}
