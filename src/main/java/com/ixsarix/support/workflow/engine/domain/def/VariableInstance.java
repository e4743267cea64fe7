/*
 * Holds one named variable value as a JDBC Blob, together with the type and id of the object it
 * belongs to. The full constructor sets all four fields; the empty one leaves them null for the
 * setters.
 */
package com.ixsarix.support.workflow.engine.domain.def;

import java.sql.Blob;

/**
 * One serialized variable of a container (a process or task instance), keyed by container type,
 * container id and name.
 */
public class VariableInstance extends WfObject {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * The value's bytes are reached through the JDBC Blob interface rather than being held here as
	 * an object.
	 */
	private Blob value;

	private String containerType;

	private Long containerId;

	public VariableInstance() {
	}

	public VariableInstance( String name, Blob value, String containerType, Long containerId ) {
		this.name = name;
		this.value = value;
		this.containerType = containerType;
		this.containerId = containerId;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public Blob getValue() {
		return value;
	}

	public void setValue( Blob value ) {
		this.value = value;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType( String containerType ) {
		this.containerType = containerType;
	}

	public Long getContainerId() {
		return containerId;
	}

	public void setContainerId( Long containerId ) {
		this.containerId = containerId;
	}
}
