/*
 * Gives workflow callers one entry point to process definitions, process instances, tasks and
 * business-object bindings, delegating each call to a DAO from a PersistenceFactory. The factory
 * is fetched lazily from the WfConfiguration on first use, after the default Hibernate session
 * factory has been set from the configured path, and is then kept for the life of the context.
 * Deployment loads the definition's two XML files from disk into Clobs before saving. commit and
 * close hand the Hibernate session to HibernateBaseDao.
 */
package com.ixsarix.support.workflow;

import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;
import com.ixsarix.support.workflow.engine.persistence.PersistenceFactory;
import com.ixsarix.support.workflow.engine.persistence.hibernate.HibernateBaseDao;
import com.ixsarix.support.workflow.engine.persistence.hibernate.HibernateHelper;
import com.ixsarix.support.workflow.module.domain.BizProcessInstance;
import com.ixsarix.support.workflow.module.domain.BizProcessInstanceRel;
import com.ixsarix.support.workflow.engine.xmlconf.WfConstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Clob;
import java.util.List;

import org.hibernate.Hibernate;

public class WfContext implements Serializable {

	private static final long serialVersionUID = -447677475926704274L;

	private WfConfiguration wfConfiguration = null;

	/**
	 * Null until getPersistenceFactory first runs.
	 */
	private PersistenceFactory persistenceFactory = null;

	public WfContext(WfConfiguration wfConfiguration) {
		this.wfConfiguration = wfConfiguration;
	}

	public PersistenceFactory getPersistenceFactory() {
		// With a null configuration nothing is built and null is returned, so every delegating
		// method below needs a context created with a configuration.
		if (persistenceFactory == null && wfConfiguration != null) {
			String hibernateCfgPath = (String) wfConfiguration
					.getObject("resource.hibernate.cfg.xml");
			// Runs before the persistence factory is requested, so the default Hibernate session
			// factory is in place when that object is created.
			HibernateHelper.setDefaultSessionFactory(hibernateCfgPath);
			persistenceFactory = (PersistenceFactory) wfConfiguration
					.getObject(WfConfiguration.PERSISTENCE_FACTORY);
		}
		return persistenceFactory;
	}

	public void deployProcessDefinition(ProcessDefinition processDefinition) {
		String pdName = processDefinition.getName();
		// Files are looked up by definition name under a fixed directory. For a definition named
		// "leave", the paths are that directory followed by DEF_leave/processdefinition.xml and
		// DEF_leave/gpd.xml. The directory constant must therefore end with a separator.
		String commonPath = WfConstant.FLOWDEFINITIONREALFILEPATH
				+ "DEF_" + pdName + "/";
		File pdFile = new File(commonPath + "processdefinition.xml");
		File gpdFile = new File(commonPath + "gpd.xml");
		processDefinition.setProcessDefinitionContent(file2Clob(pdFile));
		processDefinition.setGpdContent(file2Clob(gpdFile));
		getPersistenceFactory().getProcessDefinitionDao()
				.deployProcessDefinition(processDefinition);
	}

	/**
	 * 把file引用类型转换为Clob。
	 * 
	 * @param file
	 * @return
	 */
	private Clob file2Clob(File file) {
		// A missing file has length 0, so its Clob holds an empty string. An error while reading
		// the file raises an exception instead of yielding a Clob.
		byte[] buffer = new byte[(int) file.length()];
		BufferedInputStream f = null;
		try {
			f = new BufferedInputStream(new FileInputStream(file));
			f.read(buffer);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The bytes are decoded with the platform default charset.
		return Hibernate.createClob(new String(buffer));
	}

	public ProcessDefinition findLatestProcessDefinition(
			String processDefinitionName) {
		return getPersistenceFactory().getProcessDefinitionDao()
				.findLatestProcessDefinition(processDefinitionName);
	}

	public ProcessInstance createProcessInstance(String processDefinitionName) {
		// Uses the newest deployed version, and this lookup must find a definition, or the next
		// line dereferences null.
		ProcessDefinition processDefinition = findLatestProcessDefinition(processDefinitionName);
		ProcessInstance instance = processDefinition.createProcessInstance();
		// The new instance is passed to saveOrUpdate before it is returned to the caller.
		getPersistenceFactory().getProcessInstanceDao().saveOrUpdate(instance);
		return instance;
	}

	public ProcessInstance loadProcessInstance(long processInstanceId) {
		return (ProcessInstance) getPersistenceFactory()
				.getProcessInstanceDao().loadObject(ProcessInstance.class,
						Long.valueOf(processInstanceId));
	}

	public List getCurrentTaskList(String actor) {
		return getPersistenceFactory().getTaskInstanceDao()
				.getCurrentTaskList(actor);
	}

	public List getHistroyTaskList(String actor) {
		return getPersistenceFactory().getTaskInstanceDao()
				.getFinishedTaskList(actor);
	}

	public List getAllTaskList(String actor) {
		return getPersistenceFactory().getTaskInstanceDao()
				.getAllTaskList(actor);
	}

	public TaskInstance getTaskInstance(Long taskInstanceId) {
		return getPersistenceFactory().getTaskInstanceDao().getTaskInstance(
				taskInstanceId);
	}

	/**
	 * 根据Token获取相应的待办任务。
	 * 
	 * @param token
	 * @return
	 */
	public List getTaskInstanceByToken(Token token) {
		return getPersistenceFactory().getTaskInstanceDao()
				.getCurrentTaskListByToken(token);
	}

	/**
	 * 根据登录用户和流程实例获取未完成的task。
	 * 
	 * @param actor
	 * @param piId
	 * @return
	 */
	public List getCurrentTasksByUserAndProcessInstance(String actor, Long piId) {
		return getPersistenceFactory().getTaskInstanceDao()
				.getCurrentTasksByUserAndProcessInstance(actor, piId);
	}

	/**
	 * 根据登录用户、流程实例和任务名称获取taskInstance。
	 * 
	 * @param actor
	 * @param piId
	 * @param taskName
	 * @return
	 */
	public TaskInstance getCurrentTaskByName(String actor, Long piId,
			String taskName) {
		List<TaskInstance> list = getPersistenceFactory().getTaskInstanceDao()
				.getCurrentTasksByUserAndProcessInstance(actor, piId);
		if (list == null)
			return null;
		// Returns the first unfinished task whose task name equals taskName. taskName must not be
		// null, and both a null list and no match give null.
		for (TaskInstance ti : list) {
			if (taskName.equals(ti.getTask().getName()))
				return ti;
		}
		return null;
	}

	public List getHistoryTasksByProcessInstance(Long piId) {
		return getPersistenceFactory().getTaskInstanceDao()
				.getHistoryTasksByProcessInstance(piId);
	}

	/**
	 * 业务对象和流程实例绑定
	 * 
	 * @param bpi
	 * @param pi
	 */
	public void bindBizWithProcessInstance(BizProcessInstance bpi,
			ProcessInstance pi) {
		getPersistenceFactory().getModuleDao().bindWithProcessInstance(
				new BizProcessInstanceRel(bpi, pi));
		// The relation is persisted first, and then the business object is stored on the instance
		// as the BIZ_OBJECT variable.
		pi.setVariable("BIZ_OBJECT", bpi);
	}

	/**
	 * 重新绑定业务对象和流程实例
	 * 
	 * @param bpi
	 * @param pi
	 */
	public void reBindBizWithProcessInstance(BizProcessInstance bpi,
			ProcessInstance pi) {
		getPersistenceFactory().getModuleDao().reBindProcessInstance(
				new BizProcessInstanceRel(bpi, pi));
		// As in the first binding, the BIZ_OBJECT variable is overwritten after the DAO rebinds
		// the relation.
		pi.setVariable("BIZ_OBJECT", bpi);
	}

	/**
	 * 通过业务对象获取流程实例
	 * 
	 * @param bpi
	 * @return
	 */
	public ProcessInstance loadProcessInstanceByBiz(BizProcessInstance bpi) {
		Long piId = getPersistenceFactory().getModuleDao()
				.getProcessInstanceIdByBiz(bpi);
		// A business object with no bound instance yields null without touching the instance DAO.
		return piId == null ? null : loadProcessInstance(piId.longValue());
	}

	/**
	 * 获取流程实例的id
	 * 
	 * @param bpi
	 * @return
	 */
	public Long getProcessInstanceIdByBiz(BizProcessInstance bpi) {
		return getPersistenceFactory().getModuleDao().getProcessInstanceIdByBiz(
				bpi);
	}

	/**
	 * 关闭session
	 */
	public void close() {
		((HibernateBaseDao) getPersistenceFactory().getBaseDao())
				.closeSession();
	}

	/**
	 * session提交
	 */
	public void commit() {
		((HibernateBaseDao) getPersistenceFactory().getBaseDao())
				.commitSession();
	}
}
