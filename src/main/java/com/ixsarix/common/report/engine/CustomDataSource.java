/*
 * Feeds a list of beans to JasperReports one element per row. Jasper calls next to advance a
 * cursor that starts before the first element. For each field it calls getFieldValue, which
 * reflectively calls the bean's public no-arg getter derived from the field name.
 */
package com.ixsarix.common.report.engine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * 标准dataSource
 */
public class CustomDataSource implements JRDataSource {

	/**
	 * 当前对象的索引值
	 */
	private int index = -1;
	/**
	 * Rows in order; the list is not copied, and an empty list yields no rows.
	 */
	private List list;
	
	public CustomDataSource(List list){
		this.list = list;
	}

	/**
	 * 根据字段名称获取值
	 */
	public Object getFieldValue(JRField jrfield) throws JRException {
		// Valid only after next has returned true; calling it before the first next uses index -1
		// and throws IndexOutOfBoundsException.
		Object obj = list.get(index);
		Object value = null;
		try {
			//通过字段名调用bean中对应的get方法
			value = invokeMethod(obj, jrfield.getName());	
		} catch (Exception e) {
			// Any reflection failure, such as a missing getter or an exception inside it, reaches
			// the report as a JRException.
			throw new JRException("Unable to get value for field: " + jrfield.getName(), e);
		}
	
		return value;
	}

	/**
	 * 此方法获得下一条信息，根据方法返回值jasper决定
	 */
	public boolean next() throws JRException {
		// The first call moves from -1 to 0, so a list of size 3 returns true three times and then
		// false.
		index++;
		if (index < list.size()){
			return true;
		}
		else{
			return false;
		}
	}
	
	private static Object invokeMethod(Object owner, String methodName,
			Object... args) throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		Class ownerClass = owner.getClass();
		// Capitalises the first letter, e.g. field "amount" becomes "getAmount"; an empty name
		// throws here and is wrapped as JRException by the caller.
		methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
		Method method = ownerClass.getMethod("get" + methodName);
		return method.invoke(owner, args);
	}
}
