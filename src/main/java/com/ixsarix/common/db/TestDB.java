/*
 * Prints TestFs's class name, then its public field names; getFields skips private fields, so only
 * A3 is listed.
 */
package com.ixsarix.common.db;

import java.lang.reflect.Field;

public class TestDB {
	
	public static void main(String args[]) {		
		Object object = new TestFs();		
		
		System.out.println(object.getClass().getName());
		Field[] fields = object.getClass().getFields();
		
		for (Field field : fields) {
			System.out.println(field.getName());
		}
	}
}
