/*
 * Configures log4j from a classpath properties resource and hands out BaseLog instances cached per
 * class name. The static block runs init when the class loads. If configure throws there, the
 * exception is wrapped in LogException and class initialization aborts. init(String) reconfigures
 * from another resource path. The synchronized getLogger methods store a new BaseLogger in
 * classLogMap on the first request for a name and return the cached one after that.
 */
package com.ixsarix.common.log;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.PropertyConfigurator;

public class LogFactory {
    static {
        new LogFactory();
        init();
    }

    private static final String LOG_CONFIG_FILE_PATH = "/conf/log4j.properties";
    
    private static Map classLogMap = new HashMap();
    
    public static synchronized void init() {
        try {
            PropertyConfigurator.configure(LogFactory.class.getResource(LOG_CONFIG_FILE_PATH));
        } catch (Exception e) {
            throw new LogException("Log4j配置文件（" + LOG_CONFIG_FILE_PATH + "）没有找到",e);
        }
    }

    public static synchronized void init(String strFile) {
        try{
            PropertyConfigurator.configure( LogFactory.class.getResource(strFile) );
        } catch (Exception e) {
            throw new LogException("Log4j配置文件（"+strFile+"）没有找到",e);
        }
    }

    private LogFactory() {
    }

    public static synchronized BaseLog getLogger(Class clazz){
        BaseLog result = null;
        String className = clazz.getName();
        BaseLog exLogObj = (BaseLog)classLogMap.get(className);
        // A name with no entry gets a new BaseLogger stored under it. Both overloads key on the
        // same class-name string, so getLogger(Foo.class) and getLogger("Foo's full name") return
        // the same object.
        if(classLogMap.get(className)==null)
        {
            result  = (BaseLog)BaseLogger.getBaseLogger(className);
            classLogMap.put(className,result);
        }else {
            result = exLogObj;
        }
        return result;
    }
    
	public static synchronized BaseLog getLogger(String className){
		 BaseLog result = null;
    	 BaseLog exLogObj = (BaseLog)classLogMap.get(className);
    	 if(classLogMap.get(className)==null)
    	 {
    		 result = BaseLogger.getBaseLogger(className);
    		 classLogMap.put(className,result);
    	 }else {
    		result = exLogObj;
    	}
    	return result;
	}

}
