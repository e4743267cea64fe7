package com.ixsarix.support.workflow.engine.domain.def;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Base of every persistent workflow object: a generated Long id.
 */
public abstract class WfObject implements Serializable {

	private static final long serialVersionUID = 1L;

	protected static Logger log = Logger.getLogger( WfObject.class );

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId( Long id ) {
		this.id = id;
	}
}
