/*
 * Shared start-node logic for audit processes. Each subclass supplies an audit type and an object
 * id, and execute turns them into an Audit marked to-audit and persists it. It then binds that
 * audit to the running process instance, but only when no instance is bound to it yet, so running
 * the start node again does not rebind it.
 */
package com.ixsarix.support.workflow.module.actionhandler;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.action.ActionHandler;
import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;
import com.ixsarix.support.workflow.module.domain.Audit;

/**
 * 审核流程开始节点action抽象父类,所有审核流程都需要继承这个类,以实现审核对象与流程的绑定.
 */
public abstract class AuditProcessStartActionHandler implements ActionHandler {
    protected abstract Integer getAuditType();
    protected abstract String getAuditObjectId(ExecutionContext executionContext);
    public void execute(ExecutionContext executionContext) throws Exception {

        ProcessInstance pi = executionContext.getToken().getProcessInstance();
        WfContext ct = WfConfiguration.getInstance().getCurrentWfContext();
        ModuleDao moduleDao = ct.getPersistenceFactory().getModuleDao();
        Audit audit = new Audit(getAuditType(),Long.valueOf(getAuditObjectId(executionContext)));
        audit.setAuditStatus(Audit.AUDIT_STATUS_TO_AUDIT);
        // The audit returned by updateAuditStatus replaces the local one, and that stored record
        // is what gets checked and bound.
        audit=moduleDao.updateAuditStatus(audit);
        if(ct.loadProcessInstanceByBiz(audit)==null)
            ct.bindBizWithProcessInstance(audit, pi);
    }

}
