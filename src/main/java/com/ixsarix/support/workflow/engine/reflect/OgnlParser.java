/*
 * Resolves OGNL expressions, and fills {#name.path} placeholders in text with values taken from a
 * variable container. parseExpression scans the text for placeholders and hands each body to
 * parseMiniExpression. That method looks the variable up in the container and evaluates the rest
 * of the placeholder against it.
 */
package com.ixsarix.support.workflow.engine.reflect;

import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.def.VariableContainer;
import com.ixsarix.support.workflow.module.domain.Project;

import java.util.Map;

import ognl.DefaultMemberAccess;
import ognl.Ognl;
import ognl.OgnlException;

public class OgnlParser {
	/**
	 * 数据上下文
	 */
	private Map context = null;
	
	private VariableContainer container = null;
	
	private Object target = null;
	

	/**
	 * 构造方法
	 */
	public OgnlParser() {
		context = Ognl.createDefaultContext(this);
	}

	/**
	 * 构造方法，初始化数据上下文
	 */
	public OgnlParser(VariableContainer container) {
		context = Ognl.createDefaultContext(this);
		this.container = container;
	}
	
	/**
	 * 根据提供的ognl表达式，获取相应的值
	 * @param expression
	 * @return
	 */
	public  Object getValue(String expression) {
		
		DefaultMemberAccess aMemberAccess = new DefaultMemberAccess(true);

		// Before each evaluation this installs member access that also reaches non-public members,
		// and the expression is then evaluated with this parser as the root object.
		Ognl.setMemberAccess(context, aMemberAccess);

		try {
			return Ognl.getValue(expression, context, this);
		} catch (OgnlException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	public String parseExpression(String expression) {
		StringBuilder sb = new StringBuilder();
		int index = 0;
		while (index != -1) {
			index = expression.indexOf("{#");
			int lastIndex = expression.indexOf("}", index);
			// A {# with no later } ends the scan, and the rest of the text is appended unchanged.
			if (index != -1 && lastIndex > index) {
				sb.append(expression.substring(0, index));
				// The placeholder is passed without its braces but keeps the leading #. For
				// example, the text a{#project.id}b sends #project.id and keeps a before it and b
				// after it.
				sb.append(parseMiniExpression(expression.substring(index+1, lastIndex)));
				expression = expression.substring(lastIndex + 1,expression.length());
			} else {
				break;
			}
		}
		sb.append(expression);
		return sb.toString();
	}

	public String parseMiniExpression(String miniExp) {
		Object obj = null;
		String key = null;
		String exp = null;
		String result = null;
		// The split is at the first dot: #project.id gives key project and expression id, while
		// #project alone gives key project and no expression.
		if (miniExp.indexOf(".") != -1) {
			key = miniExp.substring(1, miniExp.indexOf("."));
			exp = miniExp.substring(miniExp.indexOf(".") + 1);
		}
		else {
			key = miniExp.substring(1);
		}
		obj = container.getVariable(key);
		if (exp != null) {
			try{
				result = String.valueOf(Ognl.getValue(exp, context, obj));
			}catch(OgnlException e){
				e.printStackTrace();
			}
		}
		else if (obj != null)
			result = obj.toString();

		return result;
	}
	
	public static void main(String[] s) {
		final Project project = new Project();
		project.setId(1L);
		project.setProjectName("aa");
		project.setProjectNo("bb");
		OgnlParser parser = new OgnlParser(new ProcessInstance() {
			public Object getVariable(String name) {
				return "project".equals(name) ? project : null;
			}
		});
		System.out.println(parser.parseExpression("http://localhost:8080/powerbid/struts/process/toEditProject.do?projectId={#project.id}&projectNo={#project.projectNo}"));
	}
	
}
