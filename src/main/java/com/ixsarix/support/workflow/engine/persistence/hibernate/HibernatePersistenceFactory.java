/*
 * Hibernate-backed PersistenceFactory that builds each DAO the first time its getter runs, then
 * returns that same instance on every later call to this factory object. DAOs extending
 * HibernateBaseDao keep no session field. Each of their operations fetches the calling thread's
 * session from HibernateHelper, so a cached instance works in whichever thread calls it.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.support.workflow.engine.persistence.BaseDao;
import com.ixsarix.support.workflow.engine.persistence.MessageDao;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;
import com.ixsarix.support.workflow.engine.persistence.PersistenceFactory;
import com.ixsarix.support.workflow.engine.persistence.ProcessDefinitionDao;
import com.ixsarix.support.workflow.engine.persistence.ProcessInstanceDao;
import com.ixsarix.support.workflow.engine.persistence.TaskDao;
import com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao;
import com.ixsarix.support.workflow.engine.persistence.VariableInstanceDao;

public class HibernatePersistenceFactory implements PersistenceFactory {
    
	private BaseDao baseDao;
	
    private ProcessDefinitionDao processDefinitionDao;

    private ProcessInstanceDao ProcessInstenceDao;
    
    private MessageDao messageDao;
    
    private TaskDao taskDao;
    
    private TaskInstanceDao taskInstanceDao;
    
    private ModuleDao moduleDao;
    
    private VariableInstanceDao variableInstanceDao;
    
    public BaseDao getBaseDao() {
    	if (baseDao == null) {
    		// A bare HibernateBaseDao, offering only the generic operations that MessageDaoImpl,
    		// ModuleDaoImpl and ProcessDefinitionDaoImpl also inherit.
    		baseDao = new HibernateBaseDao();
    	}
    	return baseDao;
    }
	
	public ProcessDefinitionDao getProcessDefinitionDao() {
        if (processDefinitionDao == null) {
        	// ProcessDefinitionDaoImpl numbers versions per process name when deploying.
        	processDefinitionDao = new ProcessDefinitionDaoImpl();
        }
        return processDefinitionDao;
    }
    
    public ProcessInstanceDao getProcessInstanceDao() {
        if (ProcessInstenceDao == null) {
        	ProcessInstenceDao = new ProcessInstanceDaoImpl();
        }
        return ProcessInstenceDao;
    }
    
    public MessageDao getMessageDao() {
        if (messageDao == null) {
        	messageDao = new MessageDaoImpl();
        }
        return messageDao;
    }
    
    public TaskDao getTaskDao() {
        if (taskDao == null) {
        	taskDao = new TaskDaoImpl();
        }
        return taskDao;
    }
    
    public TaskInstanceDao getTaskInstanceDao() {
        if (taskInstanceDao == null) {
        	taskInstanceDao = new TaskInstanceDaoImpl();
        }
        return taskInstanceDao;
    }
    
    public ModuleDao getModuleDao() {
        if (moduleDao == null) {
        	// ModuleDaoImpl's inherited getSession satisfies ModuleDao.getSession, giving callers
        	// the thread-bound session directly.
        	moduleDao = new ModuleDaoImpl();
        }
        return moduleDao;
    }

    public VariableInstanceDao getVariableInstanceDao() {
        if (variableInstanceDao == null) {
        	variableInstanceDao = new VariableInstanceDaoImpl();
        }
        return variableInstanceDao;
    }

}
