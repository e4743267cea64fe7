/*
 * Project variant of the audit start handler: it fixes the audit type to the project type and
 * takes the object id from the "projectId" variable, which DemoAction.saveProject stores as a
 * String.
 */
package com.ixsarix.support.workflow.module.actionhandler;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.module.domain.Audit;

public class ProjectAuditProcessStartActionHandler extends AuditProcessStartActionHandler {

    @Override
    protected Integer getAuditType() {
        return Audit.AUDIT_TYPE_PROJECT;
    }

    @Override
    protected String getAuditObjectId(ExecutionContext executionContext) {
        ProcessInstance pi = executionContext.getToken().getProcessInstance();
        return (String) pi.getVariable("projectId");
    }

}
