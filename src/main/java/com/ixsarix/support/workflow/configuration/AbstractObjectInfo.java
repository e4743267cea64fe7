package com.ixsarix.support.workflow.configuration;

import org.dom4j.Element;

/**
 * Reads the attributes every configured object has (name, singleton); the subclass reads its value.
 */
public abstract class AbstractObjectInfo implements ObjectInfo {

	private String name;

	private boolean singleton;

	public String getName() {
		return name;
	}

	public boolean isSingleton() {
		return singleton;
	}

	public void getValueObject( Element valueElement ) {

		name = valueElement.attributeValue( "name" );

		singleton = "true".equalsIgnoreCase( valueElement.attributeValue( "singleton" ) );

		getValue( valueElement );
	}

	public abstract Object getValue( Element element );
}
