/*
 * Persists and queries task instances for the workflow engine. Saves, updates and single loads
 * delegate to the inherited helpers. Each list, delete and update-by-query method opens a named
 * query on the session from getSession, binds its parameters and runs it. The list methods return
 * null rather than an empty list when the query fails, so callers must tell a failure apart from
 * no rows. Only openNextPassRoundTask begins and ends its own transaction; the others begin none.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;
import com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Task instance queries go through named queries. On any exception the stack trace is printed; only
 * deleteOtherMutiTask and openNextPassRoundTask rethrow it.
 */
public class TaskInstanceDaoImpl extends HibernateBaseDao implements TaskInstanceDao {

	
	/*
	 * @see com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao#saveTaskInstances(java.util.List)
	 */
	public void saveTaskInstances(List list) {
		// The whole list goes to the base class batch insert in one call;
		// TaskService.createTaskInstances hands it every instance it built for a set of tasks at
		// once.
		batchAdd(list);
	}
	
	/*
	 * @see com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao#updateTaskInstance(com.ixsarix.support.workflow.engine.domain.task.TaskInstance)
	 */
	public void updateTaskInstance(TaskInstance taskInstance) {
		update(taskInstance,false);
	}

	/*
	 * @see com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao#getTaskInstance(java.lang.Long)
	 */
	public TaskInstance getTaskInstance(Long id) {
		return (TaskInstance) getObject(TaskInstance.class,id);
	}

	/*
	 * @see com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao#getCurrentTaskList(java.lang.String)
	 */
	public List getCurrentTaskList(String actor) {
		List result = null;
		Query query;
		Session session = getSession();
		try {
			query = session.getNamedQuery("TaskInstance.findCurrentTaskInstancesByActor");
			query.setString("actor",actor);
			result = query.list();			
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/*
	 * @see com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao#getFinishedTaskList(java.lang.String)
	 */
	public List getFinishedTaskList(String actor) {
		List result = null;
		Query query;
		Session session = getSession();
		try {
			query = session.getNamedQuery("TaskInstance.findFinishedTaskInstancesByActor");
			query.setString("actor",actor);
			result = query.list();			
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	
	/*
	 * @see com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao#getAllTaskList(java.lang.String)
	 */
	public List getAllTaskList(String actor) {
		List result = null;
		Query query;
		Session session = getSession();
		try {
			query = session.getNamedQuery("TaskInstance.findAllTaskInstancesByActor");
			query.setString("actor",actor);
			result = query.list();			
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * @see com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao#getCurrentTaskListByToken(com.ixsarix.support.workflow.engine.domain.def.Token)
	 */
	public List getCurrentTaskListByToken(Token token) {
		List result = null;
		Query query;
		Session session = getSession();
		try {
			query = session.getNamedQuery("TaskInstance.findCurrentTaskInstancesByToken");
			// Both parameters come from the same token: the token itself and the node it currently
			// points at.
			query.setEntity("token",token);
			query.setEntity("node",token.getNode());
			result = query.list();			
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * @see com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao#deleteOtherMutiTask(com.ixsarix.support.workflow.engine.domain.task.TaskInstance)
	 */
	public void deleteOtherMutiTask(TaskInstance taskInstance) {
		Query query;
		Session session = getSession();
		try {
			// This runs as a bulk statement through executeUpdate, so task instances already
			// loaded in the session are not refreshed by it.
			query = session.getNamedQuery("TaskInstance.deleteOtherMutiTask");
			query.setEntity("token",taskInstance.getToken());
			query.setEntity("task",taskInstance.getTask());
			query.executeUpdate();			
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	/*
	 * @see com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao#openNextPassRoundTask(com.ixsarix.support.workflow.engine.domain.task.TaskInstance)
	 */
	public void openNextPassRoundTask(TaskInstance taskInstance) {
		Query query;
		Session session = getSession();
		// The transaction is opened here and is either committed at the end of the try or rolled
		// back in the catch before the method leaves.
		Transaction tran = session.beginTransaction();
		try {
			tran.begin();
			query = session.getNamedQuery("TaskInstance.openNextPassRoundTask");
			query.setEntity("token",taskInstance.getToken());
			query.setEntity("task",taskInstance.getTask());
			// The query receives the current priority plus one; for example, an instance at
			// priority 2 binds 3. A null priority throws inside the try, so it rolls back and
			// rethrows like any query failure.
			query.setInteger("priority",taskInstance.getPriority().intValue()+1);
			query.executeUpdate();
			tran.commit();
		}catch(Exception e){
			e.printStackTrace();
			try {
				// A failure in rollback is only printed, so the caller receives the original
				// exception rather than the rollback one.
				tran.rollback();
			}catch(Exception re){
				re.printStackTrace();
			}
			throw e;
		}
	}

	public List getCurrentTasksByUserAndProcessInstance(String actor,
			Long piId) {
		List result = null;
		Query query;
		Session session = getSession();
		try {
			query = session.getNamedQuery("TaskInstance.getCurrentTasksByUserAndProcessInstance");
			// A null piId throws here inside the try, so the method returns null instead of
			// failing.
			query.setLong("piId",piId.longValue());
			query.setString("actor",actor);
			result = query.list();			
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public List getHistoryTasksByProcessInstance(Long piId) {
		List result = null;
		Query query;
		Session session = getSession();
		try {
			query = session.getNamedQuery("TaskInstance.getHistoryTasksByProcessInstance");
			// This filters by process instance alone, with no actor, unlike the other list
			// queries.
			query.setLong("piId",piId.longValue());
			result = query.list();			
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
}
