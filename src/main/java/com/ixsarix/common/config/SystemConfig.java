/*
 * Loads conf/system.cfg.xml from the classpath into a lazily created singleton and exposes the
 * redirect table parsed from it. getInstance builds the instance and reads the file on first use;
 * reload reads the file again into the same instance. Parsing walks the root's children, picks
 * those whose name attribute is redirect, and copies each named child of those into a
 * RedirectInfo.
 */
package com.ixsarix.common.config;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.validate.StringValidate;

import java.io.InputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;

public class SystemConfig {
    private static String CONFIG_FILE_NAME = "conf/system.cfg.xml";
    
    private static BaseLog log = LogFactory.getLogger(SystemConfig.class);
    
    private RedirectInfo redirectInfo;
	private static SystemConfig systemConfig;

    private SystemConfig() {
    	
    }
    
    
    public static synchronized SystemConfig getInstance() {
    	if (systemConfig == null) {
    		systemConfig = new SystemConfig();
    		systemConfig.readConfigFile();
    	}
    	
        return systemConfig;
    }
    
    public synchronized SystemConfig reload() {
    	if (systemConfig == null) {
    		systemConfig = new SystemConfig();    		
    	} 
    	
    	// The existing RedirectInfo is kept, so a reload overwrites entries with the same name but
    	// leaves entries that are no longer in the file.
    	systemConfig.readConfigFile();
    	
    	return systemConfig;
    }

    private void readConfigFile() {
    	
        InputStream inputStream = FileFactory.getFileManager()
        	.getFileStreamByClassPath(CONFIG_FILE_NAME);
        
        XmlFileManager xmlFileManager = FileFactory.getXmlFileManager();
        Document document = xmlFileManager.read(inputStream);
 
        // When read yields no document, only an error is logged, so after a first load
        // getRedirectInfo stays null.
        if (document != null) {
            Element root = xmlFileManager.getRootElement(document);
            Iterator iter = root.elementIterator();
            
            while (iter.hasNext()) {
                Element element = (Element) iter.next();
                
                // Every root child is expected to carry a name attribute, since getValue is called
                // on it directly; the trimmed value must equal redirect exactly.
                if ("redirect".equals(element.attribute("name").getValue().trim())) 
                	this.readRedirect(element);
                
            }
        } else {
        	log.error(CONFIG_FILE_NAME + " is not find.");
        }
    }
    
    private void readRedirect(Element element) {
    	Iterator iter = element.elementIterator();
    	
    	while (iter.hasNext()) {
    		Element elementchild = (Element) iter.next();
    		
    		// Children whose name StringValidate.isEmpty reports are skipped; a repeated name
    		// keeps the last url, because HashMap.put replaces the earlier one.
    		if (!StringValidate.isEmpty(elementchild.attributeValue("name"))) {
    			if (this.redirectInfo == null) 
    				this.redirectInfo = new RedirectInfo();
    			
    			this.redirectInfo.addInfo(elementchild.attributeValue("name"), elementchild.attributeValue("url"));
    		}
    	}
    }


	public RedirectInfo getRedirectInfo() {
		return redirectInfo;
	}
}
