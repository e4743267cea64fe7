/*
 * Reads an XML stream, finds the root child whose name attribute is "permissionFilter", and turns
 * its enable flag and its interceptions children into a list of InterceptionConfig objects.
 * getInstance parses only on its first call and afterwards returns the shared object, ignoring the
 * stream it is given. getNewInstance always reparses and replaces the shared object. The
 * constructor logs a parse failure instead of throwing it, so an instance can come back with
 * enable false and a null interception list.
 */
package com.ixsarix.common.filter.config;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileException;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.validate.StringValidate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class PermissionConfig {
	private static BaseLog log = LogFactory.getLogger(PermissionConfig.class);
	
	public static final String REDIRECT_ILLEGAL="illegal";
	
	private boolean enable=false;
	private String name;

	private List interceptionList;
	private Map redirectMap;
	
	public String getName() {
		return name;
	}
	public List getInterceptionList() {
		return interceptionList;
	}	
	public boolean isEnable() {
		return enable;
	}
	

	
	private PermissionConfig(InputStream inputStream){
		try {
			InitConfig(inputStream);
		} catch (XmlFileException e) {
			log.error(e);
		}
	}
	private static PermissionConfig permissionConfig=null;
	public static PermissionConfig getInstance(InputStream inputStream){
		if(permissionConfig==null){
			permissionConfig=new PermissionConfig(inputStream);
		}
		return permissionConfig;
	}
	public static PermissionConfig getNewInstance(InputStream inputStream){
		permissionConfig=new PermissionConfig(inputStream);
		return permissionConfig;
	}
	
	private void InitConfig(InputStream inputStream) throws XmlFileException{
		XmlFileManager xmlFileManager=FileFactory.getXmlFileManager();

		Document document=xmlFileManager.read(inputStream);
		Element root=xmlFileManager.getRootElement(document);
		Element targetElement=null;
		String enableString;
		
		for ( Iterator iter = root.elementIterator(); iter.hasNext(); ) {
		      Element element = (Element) iter.next();
		      // Each root child needs a name attribute, because attribute() returns null without
		      // one and getValue would then throw; the first matching child wins.
		      if("permissionFilter".equals(element.attribute("name").getValue())){
		    	  targetElement=element;
		    	  break;
		      }
		}
		
		if(targetElement==null){
			throw new XmlFileException("the xml file need \"interceptions\" node.");
		}else{
			name=targetElement.attributeValue("name");
			enableString=targetElement.attributeValue("enable");
			// enable changes only when StringValidate accepts the attribute text; otherwise the
			// default false stays.
			if(StringValidate.isBoolean(enableString)){
				enable=Boolean.valueOf(enableString).booleanValue();				
			}			
			parseInterception(targetElement);		
		}
	}
	private void parseInterception(Element filterElemnet){
		Element element=filterElemnet.element("interceptions");
		// Without an interceptions child, interceptionList stays null. With one, every child
		// element becomes one rule, whatever its tag name.
		if(element!=null){
			interceptionList=new ArrayList();
			for ( Iterator iter = element.elementIterator(); iter.hasNext(); ) {
			      Element interceptionElement = (Element) iter.next();
			      
			      InterceptionConfig interception=new InterceptionConfig();
			      interception.setInterceptionUrl(interceptionElement.attributeValue("url"));
			      interception.setPermissionCode(interceptionElement.attributeValue("code"));
			      
			      // Each param child adds a name/value pair; with duplicate names the later pair
			      // overwrites the earlier one in the HashMap.
			      for(Iterator iterParam= interceptionElement.elements("param").iterator();iterParam.hasNext();){
			    	  Element paramElement=(Element)iterParam.next();
			    	  interception.addParam(paramElement.attributeValue("name"),paramElement.attributeValue("value"));
			      }
			      // element() returns only the first query child, so any further query children
			      // are ignored.
			      Element queryElement=interceptionElement.element("query");
			      if(queryElement!=null){
			    	  interception.setQuerySql(queryElement.getText());
			      }
			      this.interceptionList.add(interception);
			}
		}
	}
}
