/*
 * Describes one named configurable object: it is filled from an XML element, then asked to create
 * its value.
 */
package com.ixsarix.support.workflow.configuration;

import org.dom4j.Element;

public interface ObjectInfo {
	
	public String getName();
	
	public boolean isSingleton();
	
	public void getValueObject( Element valueElement );
	
	public Object createObject();

}
