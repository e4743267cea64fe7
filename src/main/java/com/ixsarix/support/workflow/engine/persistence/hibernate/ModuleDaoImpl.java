/*
 * Hibernate implementation of the workflow module's persistence, built on HibernateBaseDao, so
 * every query and write uses the calling thread's session and its running transaction. Definition
 * searches are built twice with the same optional filters, once as a row count and once as a page,
 * and both results go into the caller's PageList. Deployment hands the engine definition to the
 * current WfContext, then updates the business definition whose id is the process name. Bindings
 * and audits are looked up by their keys with uniqueResult.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.common.validate.StringValidate;
import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;
import com.ixsarix.support.workflow.module.domain.Audit;
import com.ixsarix.support.workflow.module.domain.BizProcessDefinition;
import com.ixsarix.support.workflow.module.domain.BizProcessInstance;
import com.ixsarix.support.workflow.module.domain.BizProcessInstanceRel;
import com.ixsarix.support.workflow.module.domain.Project;
import com.workflow.pbpm.base.PageList;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Projections;

public class ModuleDaoImpl extends HibernateBaseDao implements ModuleDao{
	
	public void findBizProcessDefinitionList(PageList pl, BizProcessDefinition bpd ) {
		// The total is counted first by a separate query with the same filters, so PageList holds
		// the full count while only one page is loaded.
		pl.setAllRecord(getBizProcessDefinitionListCount(bpd));
		Criteria cri=this.getSession().createCriteria(BizProcessDefinition.class);
		if(!StringValidate.isEmpty(bpd.getName())){
			// Name and description match as substrings, so abc becomes like %abc%; values
			// StringValidate.isEmpty accepts add no filter.
			cri.add(Expression.like("name", "%"+bpd.getName()+"%"));
		}
		if(!StringValidate.isEmpty(bpd.getDescription())){
			cri.add(Expression.like("description", "%"+bpd.getDescription()+"%"));
		}
		if(null!=bpd.getPdType()){
			cri.add(Expression.eq("pdType", bpd.getPdType()));
		}
		if(null!=bpd.getStatus()){
			cri.add(Expression.eq("status", bpd.getStatus()));
		}
		// PageList record numbers are 1-based and inclusive: start 11 and end 20 give firstResult
		// 10 and maxResults 10.
		cri.setFirstResult((int)pl.getStartRecordNumber()-1);
		cri.setMaxResults((int)(pl.getEndRecordNumber()-pl.getStartRecordNumber()+1));
		List pdList=(List)cri.list();
		pl.setList(pdList);
	}
	
	public void saveOrUpdateBizProcessDefinition(BizProcessDefinition bpd){
		// A null id saves a new row; otherwise merge copies bpd's state onto the persistent
		// instance with that id.
		if(null==bpd.getId()){
			this.add(bpd);
		}else{
			this.merge(bpd);
		}
	}

	public BizProcessDefinition findBizProcessDefinition(Long id) {
		return (BizProcessDefinition)this.loadObject(BizProcessDefinition.class, id);
	}

	public void deployBizProcessDefinition(ProcessDefinition pd) {
		WfContext context = WfConfiguration.getInstance().getCurrentWfContext();
		context.deployProcessDefinition(pd);
		// The deployed definition's name must be the decimal id of its BizProcessDefinition; a
		// non-numeric name makes Long.valueOf throw NumberFormatException.
		BizProcessDefinition bizPD=(BizProcessDefinition)this.loadObject(BizProcessDefinition.class, Long.valueOf(pd.getName()));
		bizPD.setStatus(1);
		bizPD.setPdVersion(pd.getVersion());
		bizPD.setPdId(pd.getId());
		this.update(bizPD);
	}

	public long getBizProcessDefinitionListCount(BizProcessDefinition bpd) {
		// These filters must stay identical to findBizProcessDefinitionList, or the reported total
		// and the page contents disagree.
		Criteria cri=this.getSession().createCriteria(BizProcessDefinition.class).setProjection(Projections.rowCount());
		if(!StringValidate.isEmpty(bpd.getName())){
			cri.add(Expression.like("name", "%"+bpd.getName()+"%"));
		}
		if(!StringValidate.isEmpty(bpd.getDescription())){
			cri.add(Expression.like("description", "%"+bpd.getDescription()+"%"));
		}
		if(null!=bpd.getPdType()){
			cri.add(Expression.eq("pdType", bpd.getPdType()));
		}
		if(null!=bpd.getStatus()){
			cri.add(Expression.eq("status", bpd.getStatus()));
		}
		// The row count goes through toString, so this works whether the projection yields an
		// Integer or a Long.
		return Long.valueOf(cri.uniqueResult().toString());
	}
	
	public List getProjectList(){
		List projects = this.getSession().createCriteria(Project.class).list();
		return projects;
	}
	
	public void createProject(Project project){
		this.add(project);
	}

	public void bindWithProcessInstance(BizProcessInstanceRel bpir) {
		this.add(bpir);
	}
	
	/**
     * 先删除该业务已有的绑定，再重新绑定
     */
	public void reBindProcessInstance(BizProcessInstanceRel bpir) {
		Session session=this.getSession();
    	try{
    		Query query=session.getNamedQuery("BizProcessInstanceRel.deleteBizRelation");
    		query.setString("bizType", bpir.getBizType());
    		query.setLong("bizId",bpir.getBizId());
    		query.executeUpdate();
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}
		// A failed delete is rethrown, so the new binding is added only after the old ones are gone.
		this.add(bpir);
	}

	public Long getProcessInstanceIdByBiz(BizProcessInstance bpi) {
		Session s = getSession();
		// uniqueResult throws if several relations share the bizId and bizType; no match returns
		// null.
		BizProcessInstanceRel b = (BizProcessInstanceRel)s.createCriteria(BizProcessInstanceRel.class)
			.add(Expression.eq("bizId",bpi.getBizId()))
			.add(Expression.eq("bizType",bpi.getBizType()))
			.uniqueResult();
		return b==null?null:b.getProcessInstanceId();
	}

	public Audit findAudit(Audit aud) {
		Session s = this.getSession();
		Criteria cri = s.createCriteria(Audit.class);
		
		Long auditObjectId = aud.getAuditObjectId();
		// Only non-null fields filter; with both null every audit matches, and uniqueResult throws
		// if more than one audit exists.
		if (auditObjectId != null) {
			cri = cri.add(Expression.eq("auditObjectId", auditObjectId));
		}
		
		Integer auditType = aud.getAuditType();
		if (auditType != null) {
			cri = cri.add(Expression.eq("auditType", auditType));
		}
		
		return (Audit)cri.uniqueResult();
	}

	public Audit updateAuditStatus(Audit aud) {
		Audit aud2 = this.findAudit(aud);
		// An existing audit takes only the new status; otherwise aud itself is saved as a new row.
		if (aud2 != null) {
			aud2.setAuditStatus(aud.getAuditStatus());
		} else {
			aud2 = aud;
		}
		
		this.saveOrUpdate(aud2);
		
		return aud2;
	}

}
