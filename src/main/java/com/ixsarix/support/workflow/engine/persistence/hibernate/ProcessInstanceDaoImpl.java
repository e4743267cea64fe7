/*
 * Process instance DAO whose behaviour comes wholly from its Hibernate base class.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.support.workflow.engine.persistence.ProcessInstanceDao;

public class ProcessInstanceDaoImpl extends HibernateBaseDao implements ProcessInstanceDao {

}
