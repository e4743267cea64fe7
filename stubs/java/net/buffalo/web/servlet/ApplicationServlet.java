/*
 * Stand-in for the Buffalo Ajax bridge's servlet (no registry serves Buffalo). POST
 * /bfapp/{bean}.{method} with the arguments as repeated form fields "arg", in order: the servlet
 * calls that public method of the named Spring bean, converting each argument to the parameter's
 * type, and answers JSON {"result": value} or {"fault": message}. Objects are written with their
 * public fields and getters (one without getters with its own fields). Each argument is UTF-8 text percent-encoded once more than the form
 * needs (buffalo.js does so), so it arrives as plain ASCII whatever request encoding the
 * application's filters set; the servlet decodes it once more.
 */
package net.buffalo.web.servlet;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class ApplicationServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final int MAX_DEPTH = 8;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		req.setCharacterEncoding("UTF-8");
		resp.setContentType("application/json;charset=UTF-8");
		StringBuilder out = new StringBuilder();
		try {
			String service = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
			int dot = service.lastIndexOf('.');
			if (dot < 0) {
				throw new IllegalArgumentException("service must be bean.method: " + service);
			}
			Object bean = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
					.getBean(service.substring(0, dot));
			String[] args = req.getParameterValues("arg");
			args = args == null ? new String[0] : args;
			Method method = find(bean.getClass(), service.substring(dot + 1), args.length);
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				values[i] = convert(URLDecoder.decode(args[i], "UTF-8"), types[i]);
			}
			out.append("{\"result\":");
			json(out, method.invoke(bean, values), 0);
			out.append('}');
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			log("Buffalo call failed", cause);
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			out.setLength(0);
			out.append("{\"fault\":");
			json(out, String.valueOf(cause), 0);
			out.append('}');
		}
		resp.getWriter().write(out.toString());
	}

	private static Method find(Class<?> type, String name, int argCount) throws NoSuchMethodException {
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == argCount) {
				return m;
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name + " with " + argCount + " arguments");
	}

	/**
	 * Only String, Object, the four boxed or primitive number and boolean types, and no others,
	 * are converted here. Any other parameter type throws and comes back as a fault. The Buffalo
	 * servlet's XML protocol also carries lists, maps and objects as arguments.
	 */
	private static Object convert(String value, Class<?> type) {
		if (type == String.class || type == Object.class) {
			return value;
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value.trim());
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value.trim());
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(value.trim());
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value.trim());
		}
		throw new IllegalArgumentException("unsupported parameter type " + type.getName());
	}

	private static void json(StringBuilder out, Object value, int depth) {
		if (value == null || depth > MAX_DEPTH) {
			out.append("null");
		} else if (value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else if (value instanceof CharSequence || value instanceof Character || value instanceof Enum
				|| value instanceof java.util.Date) {
			quote(out, value.toString());
		} else if (value.getClass().isArray()) {
			out.append('[');
			for (int i = 0; i < Array.getLength(value); i++) {
				out.append(i > 0 ? "," : "");
				json(out, Array.get(value, i), depth + 1);
			}
			out.append(']');
		} else if (value instanceof Collection) {
			json(out, ((Collection<?>) value).toArray(), depth);
		} else if (value instanceof Map) {
			out.append('{');
			for (Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator(); it.hasNext();) {
				Map.Entry<?, ?> e = it.next();
				quote(out, String.valueOf(e.getKey()));
				out.append(':');
				json(out, e.getValue(), depth + 1);
				out.append(it.hasNext() ? "," : "");
			}
			out.append('}');
		} else {
			object(out, value, depth);
		}
	}

	/** Writes the public instance fields, then the readable bean properties. */
	private static void object(StringBuilder out, Object value, int depth) {
		out.append('{');
		String sep = "";
		try {
			for (Field f : value.getClass().getFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					out.append(sep);
					quote(out, f.getName());
					out.append(':');
					json(out, f.get(value), depth + 1);
					sep = ",";
				}
			}
			PropertyDescriptor[] properties = Introspector.getBeanInfo(value.getClass(), Object.class).getPropertyDescriptors();
			if (properties.length == 0) {
				// a value object without getters (WorkFlowAjaxService's NodeVO): its own fields
				for (Field f : value.getClass().getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isPublic(f.getModifiers()) && !f.isSynthetic()) {
						f.setAccessible(true);
						out.append(sep);
						quote(out, f.getName());
						out.append(':');
						json(out, f.get(value), depth + 1);
						sep = ",";
					}
				}
			}
			for (PropertyDescriptor p : properties) {
				if (p.getReadMethod() != null) {
					out.append(sep);
					quote(out, p.getName());
					out.append(':');
					json(out, p.getReadMethod().invoke(value), depth + 1);
					sep = ",";
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		out.append('}');
	}

	private static void quote(StringBuilder out, String s) {
		out.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>') {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		out.append('"');
	}
}
