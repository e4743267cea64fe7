/*
 * Serves Gantt-chart Ajax requests. init resolves the configuration file to an absolute path under
 * the classes root. Each service call takes the action name from the URI, reads its class, method
 * and type through ConfigHelper, creates the class by reflection, and passes the instance to
 * SpringIntegration. It then invokes the method with a GanttParam built from the request
 * parameters and AjaxSendHelper content. A "get" type turns the returned GanttView list into XML
 * with GanttXML; any other type wraps the returned string in a Result element, and the reply is
 * written as GBK text/xml.
 */
package com.ixsarix.support.gantt;

import com.ixsarix.common.exception.FPException;
import com.ixsarix.support.gantt.api.GanttParam;
import com.ixsarix.support.gantt.api.GanttView;
import com.ixsarix.support.gantt.helper.AjaxSendHelper;
import com.ixsarix.support.gantt.helper.ConfigHelper;
import com.ixsarix.support.gantt.helper.GanttXML;
import com.ixsarix.support.gantt.spring.SpringIntegration;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 甘特图请求分派Servlet
 */
public class FPGanttDispatch extends HttpServlet implements Servlet {
	private static final long serialVersionUID = -7575871485670051215L;

	private static Logger logger = Logger.getLogger(FPGanttDispatch.class);

	/** 配置文件 */
	private static final String GANTT_CONFIG_XML = "/conf/gantt.cfg.xml";

	/** 请求的后缀名 */
	private static final String REQUEST_SUFFIX = ".fpgt";

	/** 默认编码 */
	private static final String DEFAULT_CHARSET = "GBK";

	/** 默认内容类型（MIME） */
	private static final String DEFAULT_CONTENT_TYPE = "text/xml;charset="
			+ DEFAULT_CHARSET;

	/** getData方法 */
	private static final String DEFAULT_GETDATA_METHOD = "getData";

	/** 默认类型为get */
	private static final String DEFAULT_GETDATA_TYPE = "get";

	/** 定义传入的参数对象为：GanttParam */
	private static final String DEFAULT_PARAM_OBJECT = "com.ixsarix.support.gantt.api.GanttParam";
	
	ServletConfig config;
	
	/**
	 * Absolute configuration path, set once in init and handed to ConfigHelper on every request,
	 * so service relies on init having run.
	 */
	private String configXMLFile;

	/**
	 * Dispatch Servlet
	 */
	public FPGanttDispatch() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		this.config = config;
		String configFileInfo = config.getInitParameter("configFile");
		if (configFileInfo == null || "".equals(configFileInfo.trim())) {
			configFileInfo = GANTT_CONFIG_XML;
		}
		// The name is appended to the classes root path, which already ends in "/". For that
		// reason a leading slash is dropped, turning "/conf/gantt.cfg.xml" into
		// "conf/gantt.cfg.xml".
		if(configFileInfo.startsWith("/")){
			configFileInfo = configFileInfo.substring(1);
		}
		// The file path of the classes root URL, e.g. "file:/app/classes/" gives "/app/classes/".
		URL classesRoot = this.getClass().getClassLoader().getResource("/");
		try {
			// toURI().getPath() decodes escapes such as %20 into spaces. The fallback keeps the
			// raw URL path when the URL is not a valid URI.
			this.configXMLFile = classesRoot.toURI().getPath() + configFileInfo;
		} catch (URISyntaxException e) {
			this.configXMLFile = classesRoot.getPath() + configFileInfo;
		}
		
	}

	/**
	 * 分派请求的方法 <br>
	 * 通过对request解析，获取请求的action名称。然后根据配置文件获取该请求所对应的Class，使用java反射机制调用相应的方法。 <br>
	 * 如果请求是获取甘特图数据ajax请求，则获取返回的XML格式数据，使用response.io返回到前台。<br>
	 * 如果请求是保存甘特图数据的ajax请求，则获取返回的处理结果，使用response.io返回到前台，处理结果会显示到webpage的提示消息中。
	 */
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			//获取请求的action
			String actionName = getActionName(request);
			
			// 读取配置文件（请求对应的处理类）
			ConfigHelper helper = ConfigHelper.getInstance(this.configXMLFile);
			// Returns without writing anything to the response; the same happens below when no
			// class is configured.
			if(helper == null) {
				logger.error("配置文件："+this.configXMLFile+"不存在！");
				return;
			}
			String actionClassName = helper.getConfigPropertyValue(actionName,
					"class");
			String actionMethodName = helper.getConfigPropertyValue(actionName,
					"method");
			String actionTypeName = helper.getConfigPropertyValue(actionName,
					"type");

			if (actionClassName == null || "".equals(actionClassName.trim())) {
				logger.error("配置文件中"+actionName+"对应的class没有设置！");
				return;
			}
			if (actionMethodName == null || "".equals(actionMethodName.trim())) {
				actionMethodName = DEFAULT_GETDATA_METHOD; // 默认的请求方法为getData方法
			}
			if (actionTypeName == null || "".equals(actionTypeName.trim())) {
				actionTypeName = DEFAULT_GETDATA_TYPE; // 默认的请求为get请求
			}
			Class returnClass = null;
			// The configured class must be loadable and have a public no-argument constructor for
			// newInstance to succeed.
			returnClass = Class.forName(actionClassName);
			Object returnObject = null;
			returnObject = returnClass.newInstance();
			
			//将action实例交给spring容器处理
			SpringIntegration springIntegration=SpringIntegration.getInstance(this.getServletContext());
			// The instance handed to Spring here is the same object the method is invoked on
			// below.
			springIntegration.InvokeBean(actionName,returnObject);
			
			Class[] param = new Class[1];
			param[0] = Class.forName(DEFAULT_PARAM_OBJECT);

			//生成gantt的参数信息
			GanttParam ganttParam = setGanttParam(request);

			Object[] paramValue = { ganttParam };

			// 初始化调用方法
			Method method = returnClass.getMethod(actionMethodName, param);

			String data = "";
			// The match is exact, so only "get" takes the list branch; "post" or any other value
			// takes the string branch.
			if (actionTypeName.equals(DEFAULT_GETDATA_TYPE)) {//get请求
				// 调用方法获取返回的List结构数据
				List<GanttView> result = (List<GanttView>) method.invoke(returnObject,
						paramValue);

				// 将List数据转化成XML格式数据
				GanttXML ganttXML = GanttXML.newInstance();
				data = ganttXML.transListToXML(result);
			} else {//post请求
				// 获取处理结果字符串信息
				data = (String) method.invoke(returnObject, paramValue);
				//返回XML格式数据
				data = getXmlData(data);
			}
			// 返回数据到前台
			response.setContentType(DEFAULT_CONTENT_TYPE);
			PrintWriter out = response.getWriter();
			out.println(data);
			out.flush(); // 刷新输出流
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure here, including reflection and cast errors, is rethrown as FPException
			// with the original as its cause.
			throw new FPException(e.getMessage(),e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	public void destroy() {
		super.destroy();
	}

	
	
	/**
	 * 获取请求的action
	 * 
	 * @param request
	 * @return
	 */
	private String getActionName(HttpServletRequest request) {
		String actionName = "";
		String curURI = request.getRequestURI();
		int startPosi = curURI.lastIndexOf("/");
		// For example, "/app/plan/task.fpgt" gives "task"; the query string is not part of
		// getRequestURI. A URI without ".fpgt" gives an end of -1, so substring throws, and
		// service wraps that exception.
		int endPosi = curURI.lastIndexOf(REQUEST_SUFFIX);
		actionName = curURI.substring(startPosi + 1, endPosi);
		return actionName;
	}

	/**
	 * 设置GanttParam，封装请求的参数信息
	 * @param request
	 * @return
	 */
	private GanttParam setGanttParam(HttpServletRequest request){
		
		GanttParam ganttParam = new GanttParam();
		
		Map<String, String> paramMap = getParamterMap(request);
		
		ganttParam.setParamMap(paramMap);
		
		Map<String, List<GanttView>> logMap = AjaxSendHelper.getSendContent(request);
		
		// When AjaxSendHelper yields null, the log map keeps whatever GanttParam holds by default.
		if (logMap != null)
			ganttParam.setLogMap(logMap);
		
		return ganttParam;
	}
	
	
	/**
	 * 获取request中的所有请求参数
	 * @param request
	 * @return
	 */
	private Map<String, String> getParamterMap(HttpServletRequest request){
		Map<String, String> paramMap = new HashMap<String, String>(); 
		Enumeration enu = request.getParameterNames(); 
		String paramName = "";

		while(enu.hasMoreElements()){ 
			paramName = enu.nextElement().toString(); 
			// getParameter returns only the first value, so a repeated parameter keeps just its
			// first value.
			paramMap.put(paramName, request.getParameter(paramName)); 
		}
		
		return paramMap;
	}
	
	/**
	 * 获取返回数据
	 * 
	 * @param data
	 * @return
	 */
	private String getXmlData(String data) {
		StringBuffer buf = new StringBuffer("");
		// For example, "ok" becomes "<Result>ok</Result>", and a null result becomes
		// "<Result>null</Result>".
		buf.append("<Result>").append(data).append("</Result>");
		return buf.toString();
	}

}
