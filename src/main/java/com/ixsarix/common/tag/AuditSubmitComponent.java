/*
 * Renders a "submit for audit" form only while the audit record for the given type and object id
 * still has "to audit" status; any other status writes nothing. Both attributes are value-stack
 * expressions, evaluated when the component renders. The resolved values go into hidden fields
 * posted to a fixed submit action.
 */
package com.ixsarix.common.tag;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;
import com.ixsarix.support.workflow.module.domain.Audit;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.Writer;

import org.apache.struts2.components.Component;

/**
 * 审核提交组件，可以重写这个类的渲染方法，以便实现样式定制
 */
public class AuditSubmitComponent extends Component {

	private String auditType;

	private String auditObjectId;

	public String getAuditType() {
		return auditType;
	}

	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}

	public String getAuditObjectId() {
		return auditObjectId;
	}

	public void setAuditObjectId(String auditObjectId) {
		this.auditObjectId = auditObjectId;
	}

	/**
	 * Resolved whenever a component is constructed. moduleDao below depends on this field, which
	 * is initialized first because it is declared first.
	 */
	private WfContext context = WfConfiguration.getInstance().getCurrentWfContext();

	private ModuleDao moduleDao = context.getPersistenceFactory().getModuleDao();

	public AuditSubmitComponent(ValueStack stack) {
		super(stack);
	}

	@Override
	public boolean start(Writer writer) {
		boolean result = super.start(writer);
		render(writer);
		return result;
	}

	/**
	 * 渲染方法
	 * 
	 * @param writer
	 */
	private void render(Writer writer) {
		// The evaluated values must parse as an Integer and a Long. Null or non-numeric results
		// throw NumberFormatException before anything is written.
		String auditTypeValue = stack.findString(auditType);
		String auditObjectIdValue = stack.findString(auditObjectId);
		Audit audit = moduleDao.findAudit(new Audit(Integer.valueOf(auditTypeValue), Long
				.valueOf(auditObjectIdValue)));

		// The same resolved strings used for the lookup are written into the hidden fields, so the
		// posted values match the record that was checked.
		if (Audit.AUDIT_STATUS_TO_AUDIT.equals(audit.getAuditStatus())) {
			try {
				writer.append("<form action='struts/pbpm/submitAudit.do' method='post'>");
				
				writer.append("<input id='auditType' name='auditType' type='hidden' value='").append(
						auditTypeValue).append("'>");
				writer.append("<input id='auditObjectId' name='auditObjectId' type='hidden' value='")
						.append(auditObjectIdValue).append("'>");
				writer.append("<input type='submit' value='提交审核'>");
				writer.append("</form>");
			} catch (IOException e) {
				// A write failure is only printed; start still returns the result from
				// super.start.
				e.printStackTrace();
			}
		}
	}
}
