/*
 * Stores process definitions with a version numbered per process name, finding the current highest
 * version through a named query before saving.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.engine.persistence.ProcessDefinitionDao;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 
 * 流程定义持久化实现
 * 
 */
public class ProcessDefinitionDaoImpl extends HibernateBaseDao implements ProcessDefinitionDao {
    
	/**
	 * A null or empty name returns without saving. Otherwise the next version is one above the
	 * latest: a latest version of 3 gives 4, while no previous definition or a latest version of 0
	 * or less gives 1.
	 */
	public void deployProcessDefinition(ProcessDefinition processDefinition) {
    	String processName=processDefinition.getName();
    	if(processName==null || processName.length()<=0){
    		return;
    	}
    	ProcessDefinition previousLatestVersion=findLatestProcessDefinition(processName);
    	if (previousLatestVersion!=null && previousLatestVersion.getVersion().intValue()>0) {
    	    processDefinition.setVersion(previousLatestVersion.getVersion().intValue() +1);
	    } else {
	    	processDefinition.setVersion(1);
    	}
		// The save joins the session's current transaction and is committed with it.
		this.add(processDefinition);
	}
	
	public ProcessDefinition findLatestProcessDefinition(String processName) {
		ProcessDefinition result = null;
		Session session=this.getSession();
    	try{
    		Query query=session.getNamedQuery("ProcessDefinition.findLatestProcessDefinitionQuery");
    		query.setString("name", processName);
    		// Capping the result at 1 row keeps uniqueResult from throwing on several rows. Query
    		// errors are printed and rethrown, so deployProcessDefinition never treats them as a
    		// first version.
    		query.setMaxResults(1);
    		result=(ProcessDefinition)query.uniqueResult();
    	}catch(Exception e){
    		e.printStackTrace();
    		throw new RuntimeException(e);
    	}
    	return result;
	}
}
