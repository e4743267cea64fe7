/*
 * Reflection sample holding private A1 and A2 and public A3 string fields.
 */
package com.ixsarix.common.db;

public class TestFs {
		private String A1;
		private String A2;
		
		public String A3;
		
		public TestFs() {
			
		}
}
