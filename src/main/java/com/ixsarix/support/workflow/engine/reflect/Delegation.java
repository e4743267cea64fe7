package com.ixsarix.support.workflow.engine.reflect;

import com.ixsarix.support.workflow.WfException;

import java.io.Serializable;

/**
 * A plug-in class named by the definition (action, decision or assignment handler).
 */
public class Delegation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName( String className ) {
		this.className = className;
	}

	/**
	 * A new instance of the class, built through its no-argument constructor.
	 */
	public Object getInstance() {
		try {
			return Class.forName( className.trim(), true, Thread.currentThread().getContextClassLoader() ).newInstance();
		}
		catch ( Exception e ) {
			throw new WfException( "couldn't instantiate delegation class '" + className + "'", e );
		}
	}
}
