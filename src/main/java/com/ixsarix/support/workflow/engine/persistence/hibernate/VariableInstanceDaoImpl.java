/*
 * Stores workflow variables keyed by container type, container id and name. It updates the stored
 * row's value when that key already exists and inserts the passed object otherwise.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.support.workflow.engine.domain.def.VariableInstance;
import com.ixsarix.support.workflow.engine.persistence.VariableInstanceDao;

import org.hibernate.criterion.Expression;

public class VariableInstanceDaoImpl extends HibernateBaseDao implements VariableInstanceDao {

	/**
	 * All three keys must match exactly; uniqueResult returns null when none match and throws if
	 * more than one does.
	 */
	public VariableInstance getVariable(String containerType,Long containerId, String name) {
	      return (VariableInstance) getSession().createCriteria(VariableInstance.class)
	        .add(Expression.eq("containerType", containerType))
	        .add(Expression.eq("containerId", containerId))
	        .add(Expression.eq("name", name))
	        .uniqueResult();
	}

	public void setVariable(VariableInstance var) {
		  VariableInstance variableInstance = getVariable(var.getContainerType(),var.getContainerId(), var.getName());
	      if (variableInstance==null) {
	    	  variableInstance = var; 
	      } else {
	    	  // Only the value is copied onto the loaded instance; the passed object itself is not
	    	  // saved in this case.
	    	  variableInstance.setValue(var.getValue());
	      }
	      saveOrUpdate(variableInstance);
	    }

}
