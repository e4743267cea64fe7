/*
 * Reads an XML configuration, turns each element returned by the XML manager into an ObjectInfo
 * chosen by its tag name, and registers each one with an ObjectFactory. Loading starts from either
 * a classpath resource or a stream; both paths reach createObjectFactory, which calls parse once
 * per element.
 */
package com.ixsarix.support.workflow.configuration;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.support.workflow.WfException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

public class ObjectInfoParser {

	static Map objectInfoTypeMaps = initObjectInfoTypeMaps();

	private static XmlFileManager xmlManager = FileFactory.getXmlFileManager();
	
	/**
	 * The tags 'bean' and 'factory' both map to BeanInfo; parse rejects any other tag name.
	 */
	private static Map initObjectInfoTypeMaps() {
		
		Map map = new HashMap();
		
		map.put ( "bean", BeanInfo.class );
		
		map.put ( "factory", BeanInfo.class );
		
		map.put ( "string", StringInfo.class );
		
		return map;
	}

	public static void parseElementsFromResource( String resource, ObjectFactory objectFactory ) {
		
        // The resource is resolved through this class's class loader, so the name is a classpath
        // path.
        InputStream inputStream = ObjectInfoParser.class.getClassLoader().getResourceAsStream( resource );
        
        parseElementsStream ( inputStream, objectFactory );
	}

	public static void parseElementsStream( InputStream inputStream, ObjectFactory objectFactory  ) {		
		
		Element root = xmlManager.read ( inputStream ).getRootElement();
		
		createObjectFactory ( root, objectFactory );
	}

	private static void createObjectFactory( Element root, ObjectFactory objectFactory ) {
		
		List list = xmlManager.findElements ( root );
				
		for ( Iterator itr = list.iterator(); itr.hasNext(); ) {
			
			Element element =( Element )itr.next();
			
			objectFactory.addObjectInfo ( parse ( element ) );
		}
	}
	
	private static ObjectInfo parse( Element element ) {

		ObjectInfo objectInfo = null;
		
		String objectTagName = element.getName();

		// An unmapped tag stops the whole load with WfException, and elements registered before it
		// stay in the factory.
		if ( objectInfoTypeMaps.get( objectTagName ) == null ) {
			
			throw new WfException( "the tag name " + objectTagName + " is not signed" );
		}

		Class clazz = ( Class ) objectInfoTypeMaps.get( objectTagName );

		try {

			// The mapped class needs an accessible no-argument constructor; if instantiation
			// fails, the stack trace is printed and null is returned.
			objectInfo = ( ObjectInfo ) clazz.newInstance();

			objectInfo.getValueObject ( element );

		} catch ( InstantiationException e ) {
			
			e.printStackTrace();
		}
		catch ( IllegalAccessException e ) {
			
			e.printStackTrace();
		}
		
		return objectInfo;
	}

}
