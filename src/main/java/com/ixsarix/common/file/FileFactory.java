/*
 * Static access point for the file helpers. FileManager and XmlFileManager are created on their
 * first request and the same instance is returned afterwards. PropFileManager and DownloadFile are
 * built anew on every call. The private constructor keeps the class from being instantiated.
 */
package com.ixsarix.common.file;

import com.ixsarix.common.file.download.DownloadFile;
import com.ixsarix.common.file.download.DownloadFileImpl;
import com.ixsarix.common.file.prop.PropFileManager;
import com.ixsarix.common.file.prop.PropFileManagerImpl;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.common.file.xml.XmlFileManagerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileFactory {

    /* 当前文件管理器 */
    private static FileManager fileManager = null;

    public static FileManager getFileManager() {
        // The instance is built on first use and then reused by every later caller.
        if (fileManager == null) {
            fileManager = new FileManagerImpl();
        }
        return fileManager;
    }

    public static PropFileManager getPropFileManager() {
        return new PropFileManagerImpl();
    }
    
    /**
     * A new DownloadFile is built per call because each is bound to the given request and
     * response.
     */
    public static DownloadFile getDownloadFile(HttpServletRequest request,HttpServletResponse response){
    	
    	return new DownloadFileImpl(request,response);
    }
    
    private static XmlFileManager xmlFileManager;
    
    public static XmlFileManager getXmlFileManager() {
    	if(xmlFileManager==null){
    		xmlFileManager = new XmlFileManagerImpl();	
    	}
        return xmlFileManager;
	}

    /**
     * 避免实例化此类
     */
    private FileFactory() {

    }
}
