package com.ixsarix.support.workflow.engine.domain.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the action tags of a definition to their classes.
 */
public class ActionTypes {

	private static Map actionTypes = new HashMap();

	static {
		actionTypes.put( "action", Action.class );
	}

	public static boolean hasActionName( String name ) {
		return actionTypes.containsKey( name );
	}

	public static Class getActionType( String name ) {
		return ( Class ) actionTypes.get( name );
	}
}
