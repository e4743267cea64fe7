/*
 * Hands out one DAO per persistence area, so callers depend only on these interfaces;
 * HibernatePersistenceFactory supplies Hibernate-backed instances.
 */
package com.ixsarix.support.workflow.engine.persistence;

public interface PersistenceFactory {
    
	public BaseDao getBaseDao();
	
    public ProcessDefinitionDao getProcessDefinitionDao();
    
    public ProcessInstanceDao getProcessInstanceDao();

    public MessageDao getMessageDao();
    
    public TaskDao getTaskDao();
    
    public TaskInstanceDao getTaskInstanceDao();
    
    public VariableInstanceDao getVariableInstanceDao();

	public ModuleDao getModuleDao();
}
