/*
 * Contract for building named objects from registered object definitions.
 */
package com.ixsarix.support.workflow.configuration;

public interface ObjectFactory {
	
	public Object createObject(String name);
	
	public void addObjectInfo( ObjectInfo objectInfo );

}
