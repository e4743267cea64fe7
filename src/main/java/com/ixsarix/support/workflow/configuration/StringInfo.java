/*
 * Holds the string read from an element's 'value' attribute and returns that same string as the
 * created object, so getValue must run before createObject.
 */
package com.ixsarix.support.workflow.configuration;

import org.dom4j.Element;

public class StringInfo extends AbstractObjectInfo {
	
	private String value;
	
	public Object getValue( Element element ) {
		
		String result = null;
		
		if ( element != null ) {
			
			   result = element.attributeValue( "value" );
		}
		
		
		value = result;
		
		return result;
	}
	
	public Object createObject() {
		
		return value;
	}
}
