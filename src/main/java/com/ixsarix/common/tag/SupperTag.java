/*
 * Gives custom JSP tags two helpers: getBean resolves an expression such as "session.user" to an
 * attribute in the named JSP scope, and getProperty reads a value from the resulting object by
 * calling its public no-argument getter through reflection. A subclass can pass getBean's result
 * and a property name straight to getProperty, since a null bean yields null rather than an error.
 */
package com.ixsarix.common.tag;

import com.ixsarix.common.validate.StringValidate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>
 * 自定义标签父类.
 * </p>
 * 
 */
public class SupperTag extends TagSupport
{
    
    /**
     * <p>
     * 通过表达式获取bean.
     * </p>
     * 
     * @param key
     *            表达式
     * @return Object 返回的bean对象
     */
    protected Object getBean(String key)
    {
        Object bean = null;
        if (!StringValidate.isEmpty(key))
        {
            // Only the first dot splits the key, so "session.a.b" looks up the attribute named
            // "a.b" in the session.
            int fitstdotIndex = key.indexOf(".");
            if (fitstdotIndex < 0)
            {
                // With no scope prefix, findAttribute searches the page, request, session and
                // application scopes in that order.
                bean = pageContext.findAttribute(key);
            }
            else
            {
                String scope = key.substring(0, fitstdotIndex);
                String name = key.substring(fitstdotIndex + 1, key.length());
                // A key like ".user" has an empty scope and is searched across all scopes; an
                // unrecognised scope such as "foo.user" matches no branch and leaves the result
                // null.
                if (StringValidate.isEmpty(scope))
                {
                    bean = pageContext.findAttribute(name);
                }
                else if ("page".equalsIgnoreCase(scope))
                {
                    bean = pageContext.getAttribute(name);
                }
                else if ("request".equalsIgnoreCase(scope))
                {
                    bean = pageContext.getRequest().getAttribute(name);
                }
                else if ("session".equalsIgnoreCase(scope))
                {
                    bean = pageContext.getSession().getAttribute(name);
                }
                else if ("application".equalsIgnoreCase(scope))
                {
                    bean = pageContext.getServletContext().getAttribute(name);
                }
            }
        }
        return bean;
    }
    
    /**
     * <p>
     * 通过getter函数和属性名获取属性值.
     * </p>
     * 
     * @param bean
     *            bean
     * @param property
     *            属性名
     * @return Object 属性值
     * @throws SecurityException
     *             创建异常
     * @throws NoSuchMethodException
     *             创建异常
     * @throws IllegalArgumentException
     *             创建异常
     * @throws IllegalAccessException
     *             创建异常
     * @throws InvocationTargetException
     *             创建异常
     */
    protected Object getProperty(Object bean, String property)
        throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
        InvocationTargetException
    {
        Object objectValue = null;
        if (bean != null)
        {
            // For property "name" this builds "getName"; an empty property makes substring(0, 1)
            // throw, and getMethod finds only public methods, inherited ones included.
            String propertyMethod =
                new StringBuilder("get").append(property.substring(0, 1).toUpperCase()).append(
                    property.substring(1, property.length())).toString();
            Method prop = bean.getClass().getMethod(propertyMethod);
            objectValue = prop.invoke(bean);
        }
        return objectValue;
    }
    
}
