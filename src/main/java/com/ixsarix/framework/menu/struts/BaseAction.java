/*
 * Adds no members. Subclasses inherit ActionSupport's validation, messages and default execute.
 */
package com.ixsarix.framework.menu.struts;

import com.opensymphony.xwork2.ActionSupport;

/**
 * 菜单Action的父类
 */
public class BaseAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
}
