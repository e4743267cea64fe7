/*
 * A process graph definition that owns its nodes, tracks the start state, and carries stored
 * definition content as CLOBs. Nodes are kept in a list, with a name map rebuilt lazily after adds
 * and removes. Adding a StartState records it as the start state, and removing it clears that.
 * Instances are created through createProcessInstance, and definitions can be parsed from XML
 * through DefinitionXmlReader.
 */
package com.ixsarix.support.workflow.engine.domain.def;

import com.ixsarix.support.workflow.engine.domain.node.StartState;
import com.ixsarix.support.workflow.engine.xmlconf.DefinitionXmlReader;

import java.io.InputStream;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;

public class ProcessDefinition extends WfElement implements NodeCollection {

	private List nodes = null;

	private Map nodesMap = null;

	private StartState startState = null;

	/**
	 * Defaults to -1 until a version is set.
	 */
	private Integer version = -1;
	
	private Boolean isTerminationImplicit = false;
	
	private Clob processDefinitionContent;
	
	private Clob gpdContent;
	
	public Clob getProcessDefinitionContent() {
		
		return processDefinitionContent;
	}

	public void setProcessDefinitionContent( Clob processDefinitionContent ) {
		
		this.processDefinitionContent = processDefinitionContent;
	}

	public Clob getGpdContent() {
		
		return gpdContent;
	}

	public void setGpdContent( Clob gpdContent ) {
		
		this.gpdContent = gpdContent;
	}

	public ProcessDefinition() {
	}

	public static ProcessDefinition createNewProcessDefinition(){

		ProcessDefinition processDefinition = new ProcessDefinition();
		
		return processDefinition;
	}
	
	/** creates a process instance for this process definition. */
	public ProcessInstance createProcessInstance() {
		
		return new ProcessInstance( this );
	}

	public Integer getVersion() {
		
		return version;
	}

	public void setVersion( Integer version ) {
		
		this.version = version;
	}

	public StartState getStartState() {
		
		return startState;
	}

	public void setStartState( StartState startState ) {
		
		this.startState = startState;
	}
	
	public Boolean isTerminationImplicit() {
		
		return isTerminationImplicit;
	}

	public void setTerminationImplicit( Boolean isTerminationImplicit ) {
		
		this.isTerminationImplicit = isTerminationImplicit;
	}

	/**
	 * A later StartState replaces an earlier one as the start state, though both stay in the node
	 * list.
	 */
	public Node addNode( Node node ) {
		
		if ( nodes == null ) {
			
			nodes = new ArrayList();
		}
		
		nodes.add( node );
		
		nodesMap = null;
		
		node.setProcessDefinition( this );
		
		if (node instanceof StartState) {
			
			startState = ( StartState ) node;
		}
		
		return node;
	}

	public Node getNode(String name) {
		
		if (nodes == null) {
			
		  return null;
		}
		
		// Returns null both when the name is unknown and when no node was ever added.
		return (Node) getNodesMap().get(name);
	}

	public List getNodes() {
		
		return nodes;
	}

	/**
	 * Built on demand from the list. For duplicate names, the later node in the list wins, and a
	 * node with a null name is stored under the null key.
	 */
	public Map getNodesMap() {
		
		if (nodesMap == null) {
			
			nodesMap = new HashMap();
			
			if (nodes != null) {
				
				for ( Iterator iter = nodes.iterator(); iter.hasNext(); ) {
					
					Node node = (Node)iter.next();
					
					nodesMap.put(node.getName(), node);
				}
			}
		}
		
		return nodesMap;
	}

	public boolean hasNode(String name) {
		
		if ( nodes == null ) {
			
			return false;
		}
		
		return getNodesMap().containsKey( name );
	}

	public Node removeNode(Node pNode) {
		
		Node removedNode = null;
		
		if (pNode == null) {
			
		  throw new IllegalArgumentException("can't remove a null node from a process definition");
		}
		
		if (nodes != null) {
			
			if ( nodes.remove( pNode ) ) {
		        
				removedNode = pNode;
				
				removedNode.setProcessDefinition(null);
				
				nodesMap = null; //assumes no duplicate nodes in array
		      }
		}

		// Cleared only when the removed node was the start state. When nothing was removed,
		// removedNode is null, so a non-null start state is kept.
		if (startState == removedNode) {
			
			startState = null;
		}
		
		return removedNode;
	}

	public Node findNode( String hierarchicalName ) {
		
		return findNode (  this, hierarchicalName );
	}

	/**
	 * The whole string is looked up as one node name through getNode; it is not split into path
	 * parts.
	 */
	public static Node findNode(NodeCollection nodeCollection, String hierarchicalName) {
		
		Node node = null;
		
		node = nodeCollection.getNode( hierarchicalName );
		
		return node;
	}

	public static ProcessDefinition parseXmlInputStream(InputStream pInputStream) {
		
	    // Parsing and building the definition are left to DefinitionXmlReader.
	    DefinitionXmlReader reader = new DefinitionXmlReader( new InputSource( pInputStream ) );
	    
	    return reader.readProcessDefinition();
	}

}
