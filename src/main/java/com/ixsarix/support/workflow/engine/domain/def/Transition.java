package com.ixsarix.support.workflow.engine.domain.def;

/**
 * A directed edge from one node to another.
 */
public class Transition extends WfElement {

	private Node fromNode;

	private Node toNode;

	public Node getFromNode() {
		return fromNode;
	}

	public void setFromNode( Node fromNode ) {
		this.fromNode = fromNode;
	}

	public Node getToNode() {
		return toNode;
	}

	public void setToNode( Node toNode ) {
		this.toNode = toNode;
	}

	/**
	 * Enters the destination node with the given context.
	 */
	public void take( ExecutionContext executionContext ) {
		toNode.enter( executionContext );
	}
}
