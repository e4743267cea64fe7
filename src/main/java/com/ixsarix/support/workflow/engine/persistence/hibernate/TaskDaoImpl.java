/*
 * Task DAO whose behaviour comes wholly from its Hibernate base class.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.support.workflow.engine.persistence.TaskDao;

public class TaskDaoImpl extends HibernateBaseDao implements TaskDao {

}
