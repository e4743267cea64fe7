/*
 * Abstract base for serializable objects whose public clone returns the field-by-field copy from
 * Object.clone.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

import java.io.Serializable;

public abstract class BObject implements Cloneable,Serializable
{
	public BObject()
	{
	}
	public Object clone() throws CloneNotSupportedException{
	    Object result = null;
	    result = super.clone();
		return result;
	}
	
	
	
}
