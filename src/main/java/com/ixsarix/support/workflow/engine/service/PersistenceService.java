package com.ixsarix.support.workflow.engine.service;

/**
 * A service that can store any object.
 */
public interface PersistenceService extends Service {
    /**
     * 保存对象
     * @param obj Object
     */
    public void addObject(Object obj);

}
