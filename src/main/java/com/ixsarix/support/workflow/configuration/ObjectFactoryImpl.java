/*
 * Keeps registered ObjectInfo definitions by name and builds objects from them, caching one
 * instance per name for singleton definitions. Registering a definition drops any instance cached
 * under that name.
 */
package com.ixsarix.support.workflow.configuration;

import com.ixsarix.support.workflow.WfException;

import java.util.HashMap;
import java.util.Map;

public class ObjectFactoryImpl implements ObjectFactory {

	private Map objectInfos = null;

	private Map	singletonInstances = null;

	public ObjectFactoryImpl() {
		
		objectInfos = new HashMap();
		
		singletonInstances = new HashMap();
	}

	/**
	 * An unknown name raises WfException rather than returning null. The method is synchronized,
	 * and getObject is only called from here, so two callers cannot both create the same
	 * singleton.
	 */
	public synchronized Object createObject( String name ) {
		
		ObjectInfo objectInfo = (ObjectInfo) objectInfos.get( name );
		
		if ( objectInfo == null ) {
			
			throw new WfException ( "name '" + name + "' is not defined in the configuration." );
		}
		
		return getObject ( objectInfo );
	}

	public void addObjectInfo( ObjectInfo objectInfo ) {
		
		objectInfos.put( objectInfo.getName(), objectInfo );
		
		// Drops any cached singleton so that a redefined name is built afresh on the next
		// createObject call.
		singletonInstances.remove( objectInfo.getName() );
	}

	private Object getObject( ObjectInfo objectInfo ) {
		
		Object object = null;
		
		if ( objectInfo.isSingleton() ) {
			
			 object = singletonInstances.get( objectInfo.getName() );
			 
			if ( object == null ) {
				
				object = objectInfo.createObject();
				
				singletonInstances.put ( objectInfo.getName(), object );
			}
		}
		else {
			
			object = objectInfo.createObject();
		}
		
		return object;
	}

}
