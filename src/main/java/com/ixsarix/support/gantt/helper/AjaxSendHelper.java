/*
 * Reads the XML body of an HTTP request and turns it into task lists keyed by the AddTasks,
 * UpdateTasks and DeleteTasks section names, with GanttXML doing the mapping. A body that is not
 * well-formed XML yields null instead of an exception. A failure to open the stream becomes an
 * FPException, and the stream is closed in every case.
 */
package com.ixsarix.support.gantt.helper;

import com.ixsarix.common.exception.FPException;
import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.support.gantt.api.GanttView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 解析前台请求中发送的任务内容
 * 
 */
public class AjaxSendHelper {
	private static Logger logger = Logger.getLogger(AjaxSendHelper.class);
	
	private static XmlFileManager xmlManager = FileFactory.getXmlFileManager();
	
	public static Map<String, List<GanttView>> getSendContent(HttpServletRequest request){
		InputStream is = null;
		try{
			is = request.getInputStream();
			Document doc = readRequestDocument(is);
			// Null means the body could not be parsed, so callers must handle a null map as well
			// as a map that lacks some of the three keys.
			if (doc == null){
				return null;
			}
			GanttXML xml = GanttXML.newInstance();
			Map<String, List<GanttView>> logMap = xml.transLogToMap(doc);
			return logMap;
		}catch(IOException e){
			logger.error("获取请求的输入流出现异常！");
			throw new FPException(e);
		}finally{
			// A failure while closing is only logged, so it cannot replace the map already
			// returned or the exception already thrown.
			try{
				if (is != null)
					is.close();
			}catch(IOException e){
				logger.error(e);
			}
		}
	}
	
	private static Document readRequestDocument(InputStream is){
		SAXReader reader = new SAXReader();
		try{
			// External entities and external DTD loading are turned off before reading, so the
			// body cannot make the parser fetch outside content.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}catch(SAXException e){
			throw new FPException(e);
		}
		try{
			return reader.read(is);
		}catch(DocumentException e){
			logger.error(e);
			return null;
		}
	}
}
