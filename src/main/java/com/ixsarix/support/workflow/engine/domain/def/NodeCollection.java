/*
 * A container of workflow nodes that are looked up by name or by hierarchical name, with add and
 * remove operations.
 */
package com.ixsarix.support.workflow.engine.domain.def;

import java.util.List;
import java.util.Map;

public interface NodeCollection {
	
	Node addNode( Node node );
	
	List getNodes();
	
	Map getNodesMap();
	
	Node getNode( String name );
	
	boolean hasNode( String name );
	
	Node removeNode( Node node );
	
	Node findNode( String hierarchicalName );

}
