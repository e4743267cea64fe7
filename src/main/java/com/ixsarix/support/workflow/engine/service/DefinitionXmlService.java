/*
 * Writes a flow definition, submitted as one string holding three XML documents, into a per-flow
 * folder under the definitions directory. It rejects any flow path that resolves outside that
 * directory and escapes each diy attribute value. It then splits the text on the GBK XML
 * declaration and saves the parts as processdefinition.xml, gpd.xml and transitioncondition.xml.
 * On success the folder's temporary files are removed; on failure the folder is rolled back.
 */
package com.ixsarix.support.workflow.engine.service;

import com.ixsarix.support.workflow.engine.xmlconf.BaseFunction;
import com.ixsarix.support.workflow.engine.xmlconf.CheckData;
import com.ixsarix.support.workflow.engine.xmlconf.Document;
import com.ixsarix.support.workflow.engine.xmlconf.FileFunction;
import com.ixsarix.support.workflow.engine.xmlconf.WfConstant;
import com.ixsarix.support.workflow.engine.xmlconf.XMLUtil;
import com.ixsarix.common.convert.StringConvert;

import java.io.File;
import java.io.IOException;

public class DefinitionXmlService {
	/** 保存流程文件  */
	public String saveProcessDefinitionInfo(String flowId,String xml){
		boolean fileTran = true;
		String fileContent = BaseFunction.getPbpmConfigPath(flowId); 
		String path = WfConstant.FLOWDEFINITIONREALFILEPATH + fileContent;
		if(!isInsideFolder(path, WfConstant.FLOWDEFINITIONREALFILEPATH)) {
			// This returns before the try, so a rejected path skips the rollback and cleanup in
			// finally.
			return "保存流程配置文件异常,请查看日志!";
		}
		File cx ;
		try {
			if(!BaseFunction.checkStrEmpty(path)) {
				cx = new File(path);
				if(!cx.exists()) cx.mkdir();
			}
			int s = xml.indexOf("diy=\"");
			String ret = "";
			for(;s!=-1;) {
				int e = xml.indexOf("\"",s+5);
				// Each pass copies the text up to the attribute, then the encoded value and its
				// closing quote, and continues after that quote. An unclosed quote makes e -1, the
				// substring throws, and the method ends in the failure branch.
				ret += xml.substring(0, s)+"diy=\""+CheckData.htmlEncode(xml.substring(s+5, e)) +"\"";
				xml = xml.substring(e+1, xml.length());
				s = xml.indexOf("diy=\"");
			}
			ret += xml;
			
			String xmlprex = "<?xml version=\"1.0\" encoding=\"GBK\"?>";
			String arr[] = StringConvert.split(ret,xmlprex);
			
			// Parts 1 to 3 are used, each prefixed with the declaration; fewer parts throw, and
			// the method lands in the failure branch.
			String pdContent = xmlprex + arr[1];
			String gpdContent = xmlprex + arr[2];
			String	 transitionCondition = xmlprex + arr[3];
			
	        XMLUtil xmlUtil = new XMLUtil();
	        Document doc1 = xmlUtil.buildDoc(pdContent, WfConstant.LOCAL_CODE);
	        doc1.setFileName(path + File.separator + "processdefinition.xml");
	        Document doc2 = xmlUtil.buildDoc(gpdContent, WfConstant.LOCAL_CODE);
	        doc2.setFileName(path + File.separator + "gpd.xml");
	        Document doc3 = xmlUtil.buildDoc(transitionCondition, WfConstant.LOCAL_CODE);
	        doc3.setFileName(path + File.separator + "transitioncondition.xml");
	        xmlUtil.save(doc1, false);
	        xmlUtil.save(doc2, false);
	        xmlUtil.save(doc3, false);
	        return "保存流程配置文件成功!";
		}catch(Exception e) {
			e.printStackTrace();
			fileTran = false;
		    return "保存流程配置文件异常,请查看日志!";	
		}
	    finally {
	    	if(!fileTran) {
		    	try {
		    		FileFunction.rollBack(path);
		    	} catch(Exception e){
		    	}
		    } else {
		    	try {
		    		FileFunction.removeTmpFile(path);
		    	} catch(Exception e){}
		    }
	    }
	}

	private static boolean isInsideFolder(String path, String base) {
		try {
			String basePath = new File(base == null ? "" : base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops a sibling such as /data/flows2 from passing for the
			// base /data/flows, and it also rejects the base folder itself.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
