/*
 * A workflow graph node that holds ordered leaving transitions, a set of arriving transitions and
 * an optional action. Entering a node records it on the token, fires node-enter, runs the action,
 * and then leaves by the default transition, firing node-leave before the transition is taken.
 * Named transitions are found through a lazily built name map, which addLeavingTransition resets.
 */
package com.ixsarix.support.workflow.engine.domain.def;

import com.ixsarix.support.workflow.WfException;
import com.ixsarix.support.workflow.engine.domain.action.Action;
import com.ixsarix.support.workflow.engine.xmlconf.DefinitionXmlReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class Node extends WfElement {

	/**
	 * Order matters here: the first entry is the default transition, and it wins name clashes in
	 * the map.
	 */
	private List leavingTransitions = null;

	private Set arrivingTransitions = null;

	private Map leavingTransitionMap = null;
	
	private Boolean isAsync = false;
	
	private Action action = null;

	public Node() {
	}

	public Node( String name ) {
		
		this.name = name;
	}

	/**
	 * Returns the first transition added, or null when there are none.
	 */
	public Transition getDefaultLeavingTransition() {
		
		Transition defaultTransition = null;

		if ( leavingTransitions != null && leavingTransitions.size() > 0 ) {

			defaultTransition = ( Transition ) leavingTransitions.get( 0 );
		}

		return defaultTransition;
	}

	public Transition getLeavingTransition(String transitionName) {
		
		Transition transition = null;
		
		if ( leavingTransitions != null ) {
			
			// Both an unknown name and the name of an unnamed transition give null.
			transition = ( Transition ) getLeavingTransitionsMap().get(transitionName);
		}

		return transition;
	}

	public boolean hasLeavingTransition( String transitionName ) {
		
		if ( leavingTransitions == null ) {
			
			return false;
		}
		
		return getLeavingTransitionsMap().containsKey( transitionName );
	}

	/**
	 * The map is built from the list on first use and cached until a leaving transition is added.
	 * It is null when the node has no leaving transitions, and transitions with null or empty
	 * names are left out of it.
	 */
	public Map getLeavingTransitionsMap() {

		if ( ( leavingTransitionMap == null ) && ( leavingTransitions != null ) ) {

			leavingTransitionMap = new HashMap();

			// Walking from the end lets earlier transitions overwrite later ones. For example,
			// with a then b both named 'ok', b is put first and a then replaces it, so 'ok' maps
			// to a.
			ListIterator iter = leavingTransitions .listIterator( leavingTransitions.size() );

			while ( iter.hasPrevious() ) {

				Transition leavingTransition = (Transition)iter.previous();

				if ( (leavingTransition.getName() != null) && (leavingTransition.getName().length() > 0) ) {

					leavingTransitionMap.put( leavingTransition.getName(), leavingTransition );
				}
			}
		}

		return leavingTransitionMap;
	}

	public Transition addLeavingTransition( Transition leavingTransition ) {

		if ( leavingTransition == null ) {

			throw new IllegalArgumentException( "can't add a null leaving transition to an node" );
		}

		if ( leavingTransitions == null ) {

			leavingTransitions = new ArrayList();
		}

		leavingTransitions.add( leavingTransition );
		
		leavingTransition.setFromNode( this );

		/* null the map so that the list is reflected in the map */
		leavingTransitionMap = null;

		return leavingTransition;
	}

	/**
	 * Returns the inherited processDefinition as the parent element.
	 */
	public WfElement getParent() {
		
		WfElement parent = ( WfElement ) processDefinition;

		return parent;
	}

	public Transition addArrivingTransition( Transition arrivingTransition ) {

		if ( arrivingTransition == null ) {

			throw new IllegalArgumentException( "can't add a null arrivingTransition to a node" );
		}

		if ( arrivingTransitions == null ) {

			arrivingTransitions = new HashSet();
		}

		// Held in a HashSet, so adding an equal transition twice keeps one entry, though setToNode
		// still runs each time.
		arrivingTransitions.add( arrivingTransition );
		
		arrivingTransition.setToNode( this );

		return arrivingTransition;
	}

	public List getLeavingTransitions() {
		
		return leavingTransitions;
	}

	public Set getArrivingTransitions() {
		
		return arrivingTransitions;
	}

	public Boolean getIsAsync() {
		
		return isAsync;
	}

	public void setIsAsync( Boolean isAsync ) {
		
		this.isAsync = isAsync;
	}

	public void leave( ExecutionContext executionContext, Transition transition ) {

		if ( transition == null ) {

			// This is also reached from the no-argument leave, and from execute, when the node has
			// no leaving transitions.
			throw new WfException( "can't leave node '" + this + "' without leaving transition" );
		}

		fireEvent( Event.EVENTTYPE_NODE_LEAVE, executionContext );

		transition.take( executionContext );
	}

	public void leave( ExecutionContext executionContext, String transitionName ) {
		
		Transition transition = getLeavingTransition( transitionName );

		if ( transition == null ) {

			throw new WfException( "transition '" + transitionName + "' is not a leaving transition of node '" + this + "'" );
		}

		leave( executionContext, transition );
	}

	public void leave( ExecutionContext executionContext ) {
		
		leave( executionContext, getDefaultLeavingTransition() );
	}

	/**
	 * The token is moved to this node before node-enter fires, so the event's actions run with the
	 * token already on this node.
	 */
	public void enter( ExecutionContext executionContext ) {
		
		Token token = executionContext.getToken();

		token.setNode( this );

		fireEvent( Event.EVENTTYPE_NODE_ENTER, executionContext );

		execute( executionContext );
	}

	public void execute( ExecutionContext executionContext ) {
		
		// Action failures are printed and logged, and the node is still left by the default
		// transition.
		if ( action != null ) {
			
			try {

				action.execute( executionContext );
			}
			catch ( Exception e ) {
				
				e.printStackTrace();
				
				log.error( e );
			}
		}

		leave( executionContext, getDefaultLeavingTransition() );
	}

	public void setLeavingTransitions( List leavingTransitions ) {
		
		this.leavingTransitions = leavingTransitions;
	}

	public void setArrivingTransitions( Set arrivingTransitions ) {
		
		this.arrivingTransitions = arrivingTransitions;
	}

	public void read( Element nodeElement, DefinitionXmlReader definitionXmlReader ) {
	}
}
