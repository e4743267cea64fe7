/*
 * Loads the web app's own applicationContext.xml into a Spring context with every bean made lazy.
 * It then passes PayUtil a ServletContext proxy that returns that context for the root-context
 * attribute and null for any other call, and checks that the pay-support bean PayUtil resolves is
 * a PaySupportImpl.
 */
package com.ixsarix.support.pay;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;

import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.FileSystemResource;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

import com.ixsarix.example.pay.PaySupportImpl;

public class PayUtilTest {

	@Test
	public void paySupportIsTheSpringBeanThatTheSettingNames() {
		GenericWebApplicationContext spring = new GenericWebApplicationContext();
		new XmlBeanDefinitionReader(spring).loadBeanDefinitions(
				new FileSystemResource("src/main/webapp/WEB-INF/applicationContext.xml"));
		for (String name : spring.getBeanDefinitionNames()) {
			spring.getBeanDefinition(name).setLazyInit(true); // only the bean asked for is made
		}
		spring.refresh();
		// Every ServletContext method answers through this one lambda, and it reads only args[0].
		// So the context reaches PayUtil only through a lookup keyed by the root-context attribute
		// name.
		ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ServletContext.class}, (proxy, method, args) ->
						WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(args[0]) ? spring : null);
		assertTrue(PayUtil.getInstance().getPaySupport(context) instanceof PaySupportImpl);
	}
}
