package com.ixsarix.support.workflow.engine.domain.message;

import com.ixsarix.support.workflow.engine.domain.def.WfObject;

/**
 * A stored engine message; MessageService saves it.
 */
public class Message extends WfObject {

	private static final long serialVersionUID = 1L;
}
