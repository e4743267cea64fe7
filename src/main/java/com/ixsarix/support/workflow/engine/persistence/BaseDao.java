/*
 * Loads an entity by class and id, and saves or updates any object.
 */
package com.ixsarix.support.workflow.engine.persistence;

public interface BaseDao {
	
	public Object loadObject(Class clazz, Long id);
	
	public void saveOrUpdate(Object obj);

}
