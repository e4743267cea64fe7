/*
 * Persistence contract for the workflow module's business objects. It covers paged and counted
 * searches over business process definitions, and saving and deploying them. It binds business
 * records to process instances and looks the instance id back up, and it handles audits and
 * projects. ModuleDaoImpl implements it on Hibernate, and getSession hands the underlying
 * Hibernate Session to callers.
 */
package com.ixsarix.support.workflow.engine.persistence;

import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.module.domain.Audit;
import com.ixsarix.support.workflow.module.domain.BizProcessDefinition;
import com.ixsarix.support.workflow.module.domain.BizProcessInstance;
import com.ixsarix.support.workflow.module.domain.BizProcessInstanceRel;
import com.ixsarix.support.workflow.module.domain.Project;
import com.workflow.pbpm.base.PageList;

import java.util.List;

import org.hibernate.Session;

public interface ModuleDao extends BaseDao{
	
	/**
	 * Fills pl with one page of results and the total count instead of returning them.
	 */
	public void findBizProcessDefinitionList(PageList pl,BizProcessDefinition bpd);
	
	public long getBizProcessDefinitionListCount(BizProcessDefinition bpd);
	
	public BizProcessDefinition findBizProcessDefinition(Long id);
	
	public void saveOrUpdateBizProcessDefinition(BizProcessDefinition bpd);
	
	public void deployBizProcessDefinition(ProcessDefinition pd);
	
	public void bindWithProcessInstance(BizProcessInstanceRel bpir);
	
	public void reBindProcessInstance(BizProcessInstanceRel bpir);
	
	public Long getProcessInstanceIdByBiz(BizProcessInstance bpi);
	
	public Audit findAudit(Audit aud);
	
	public Audit updateAuditStatus(Audit aud);
	
	public List getProjectList();
	
	public void createProject(Project project);
	
	public Session getSession();

}
