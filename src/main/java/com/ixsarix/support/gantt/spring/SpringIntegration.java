/*
 * Injects Spring beans into an object through reflection, using the web ApplicationContext of the
 * first ServletContext passed to getInstance. getInstance builds one shared instance lazily and
 * keeps it in a static field. InvokeBean asks ConfigHelper for the property list of an action,
 * fetches each bean by its Spring ID and calls the matching public setter on the target object.
 * Any failure in either step is rethrown as FPException.
 */
package com.ixsarix.support.gantt.spring;

import com.ixsarix.common.exception.FPException;
import com.ixsarix.support.gantt.helper.ConfigHelper;
import com.ixsarix.support.gantt.helper.GanttXmlPropVO;

import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * SpringBean绑定类<br>
 */
public class SpringIntegration {

    private static Logger logger = Logger.getLogger(SpringIntegration.class);

    /**
     * Each instance reads its action property lists from this helper, fetched with an empty
     * argument.
     */
    private ConfigHelper helper = ConfigHelper.getInstance("");

    private static SpringIntegration springIntegration = null;

    private ApplicationContext ac = null;

    /** 反射调用默认方法 */
    private static final String INVOKE_DEFAULT_METHOD_SUFFIX = "set";

    /**
     * 获取ServletContext对应的Spring ApplicationContext
     * 
     * @param sc
     *            Servlet容器实例
     * @return SpringIntegration
     */
    public static SpringIntegration getInstance( ServletContext sc ) {
        try {
            // Only the first call reads the ServletContext; later calls return the stored instance
            // whatever context they pass.
            if ( springIntegration == null ) {
                SpringIntegration helper = new SpringIntegration();
                ApplicationContext ac = WebApplicationContextUtils
                        .getWebApplicationContext( sc );
                helper.setAc( ac );
                springIntegration = helper;
                return helper;
            }
            return springIntegration;
        } catch ( Exception e ) {
            throw new FPException( e.getMessage(), e );
        }
    }

    /**
     * 将绑定的bean，以set方法反射入绑定到的对象中
     * 
     * @param actionName
     *            对应的操作名
     * @param classObject
     *            绑定到的对象
     * @return 是否成功与否
     */
    public boolean InvokeBean( String actionName, Object classObject ) {
        try {
            List<GanttXmlPropVO> propList = helper
                    .getActionPropList( actionName );
            if ( propList != null && propList.size() > 0 ) {
                for ( GanttXmlPropVO vo : propList ) {
                    Object bean = ac.getBean( vo.getSpringBeanID() );
                    Class[] param = new Class[ 1 ];
                    // The setter's parameter type is the first interface the bean's runtime class
                    // declares directly, or the class itself if it declares none. For example, a
                    // bean of class FooServiceImpl implementing FooService leads to a lookup of a
                    // method taking FooService.
                    Class[] interClass = bean.getClass().getInterfaces();
                    if ( interClass == null || interClass.length == 0 ) {
                        param[ 0 ] = bean.getClass();
                    } else {
                        param[ 0 ] = interClass[ 0 ];
                    }

                    // The method name is "set" followed by the configured name exactly as written,
                    // so a name of FooService looks up setFooService. getMethod finds only public
                    // methods whose parameter types match exactly.
                    Method method = classObject.getClass().getMethod(
                            INVOKE_DEFAULT_METHOD_SUFFIX + vo.getName(), param );
                    Object[] paramValue = { bean };
                    method.invoke( classObject, paramValue );
                }
            } else {
                // A null or empty property list leaves the target object untouched.
                return true;
            }
        } catch ( Exception e ) {
            logger.error( "集成Spring失败，" + e.getMessage(), e );
            // Setters invoked before the failing one stay applied.
            throw new FPException( e.getMessage(), e );
        }
        // Every path that returns gives true, so failure is reported only by the exception.
        return true;
    }

    public ApplicationContext getAc() {
        return ac;
    }

    public void setAc( ApplicationContext ac ) {
        this.ac = ac;
    }

}
