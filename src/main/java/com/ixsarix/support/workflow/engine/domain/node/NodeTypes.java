package com.ixsarix.support.workflow.engine.domain.node;

import com.ixsarix.support.workflow.engine.domain.def.Node;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the node tags of a definition to their classes.
 */
public class NodeTypes {

	private static Map nodeTypes = new HashMap();

	static {
		nodeTypes.put( "node", Node.class );
		nodeTypes.put( "start-state", StartState.class );
		nodeTypes.put( "end-state", EndState.class );
		nodeTypes.put( "state", State.class );
		nodeTypes.put( "task-node", TaskNode.class );
		nodeTypes.put( "decision", Decision.class );
		nodeTypes.put( "fork", Fork.class );
		nodeTypes.put( "join", Join.class );
		nodeTypes.put( "process-state", ProcessState.class );
	}

	/**
	 * Null for a tag that is no node.
	 */
	public static Class getNodeType( String tag ) {
		return ( Class ) nodeTypes.get( tag );
	}
}
