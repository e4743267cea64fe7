/*
 * Stores the class name read from a configuration element and builds an instance of that class on
 * request, wrapping any failure in WfException.
 */
package com.ixsarix.support.workflow.configuration;

import com.ixsarix.support.workflow.WfException;

import org.dom4j.Element;

/**
 * A configured object built from its "class" attribute through the no-argument constructor.
 */
public class BeanInfo extends AbstractObjectInfo {

	private String className;

	public Object getValue( Element element ) {

		// Kept as a side effect so that createObject, which needs the class name, can run later.
		className = element.attributeValue( "class" );

		return className;
	}

	public Object createObject() {

		try {

			return Class.forName( className, true, Thread.currentThread().getContextClassLoader() ).newInstance();
		}
		catch ( Exception e ) {

			throw new WfException( "couldn't create object '" + getName() + "' of class " + className, e );
		}
	}
}
