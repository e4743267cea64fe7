/*
 * Serves one level of the menu tree as a JavaScript-literal array. It reads the node request
 * parameter, picks every configured SysFunction whose parentId matches it, and writes id, text,
 * url and leaf for each one to the response. Functions come from the SysFunctionConfig singleton,
 * so a reload there changes what later requests see.
 */
package com.ixsarix.framework.action;

import com.ixsarix.common.validate.StringValidate;
import com.ixsarix.framework.config.SysFunctionConfig;
import com.ixsarix.framework.domain.SysFunction;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

public class MenuTreeAction extends ActionSupport {

	private static final long serialVersionUID = -4735361027726800620L;
	
	public void getTreeData() {
        HttpServletRequest request = ServletActionContext.getRequest();
        HttpServletResponse response = ServletActionContext.getResponse();
        response.setCharacterEncoding("utf-8");
        String node = request.getParameter("node");
        StringBuffer jsonStr = new StringBuffer();
        
        List<SysFunction> list = SysFunctionConfig.getInstance().getFunctionList();
        if(!StringValidate.isEmpty(node)){
        	for (SysFunction function : list) {            	
            	// The ids are compared as strings, so node must be the plain decimal form of the
            	// parent id; for example, node=3 matches parentId 3L.
            	if (node.equals(function.getParentId().toString())){
            		jsonStr.append("{")
            		.append("id:'").append(function.getId()).append("',")
            		.append("text:'").append(function.getName()).append("',")
            		.append("url:'").append(function.getHref()).append("'");
            		if("1".equals(function.getIsLink().toString())){
            			jsonStr.append(",leaf:true},");
            		}
            		else{
            			jsonStr.append(",leaf:false},");
            		}
            	}
            }
        }
        
        String outString = "";
        if(jsonStr.length() > 0){
        	// Drops the trailing comma left by the last entry. With an empty node or no matching
        	// function, the response body is an empty string rather than [].
        	outString = "[" + jsonStr.substring(0, jsonStr.length() - 1) + "]";
        }
        
        try {
            response.getWriter().print(outString);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
