/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives (MS Excel, MS Word
 * and a speech ActiveX). There is no COM here: a Dispatch is an object of the in-process hosts in
 * com.jacob.host. Member names are case-insensitive. A name that its host does not define is a
 * plain stored member: put stores a value that a later get returns, and a get or call of a name
 * never put returns a child object, made on first use and kept (so chains such as Selection.Font
 * work). Formatting, styles and layout are only stored this way, never modelled.
 */
package com.jacob.com;

import java.util.HashMap;
import java.util.Map;

public class Dispatch {

	public static final int Method = 1;
	public static final int Get = 2;
	public static final int Put = 4;

	private final Map<String, Object> members = new HashMap<String, Object>();

	/**
	 * Answers one call. Hosts override it for the members they define and hand every other name
	 * back to this method. name is lower case, args are plain values (no Variant).
	 */
	public Object dispatch(String name, int flags, Object[] args) {
		if (flags == Put) {
			members.put(name, args.length == 0 ? null : args[args.length - 1]);
			return null;
		}
		if (!members.containsKey(name)) {
			members.put(name, new Dispatch());
		}
		return members.get(name);
	}

	/** A member stored by put, or def when none was. */
	protected Object stored(String name, Object def) {
		return members.containsKey(name) ? members.get(name) : def;
	}

	public static Variant get(Dispatch d, String name) {
		return invoke(d, name, Get, new Object[0], null);
	}

	public static void put(Dispatch d, String name, Object value) {
		invoke(d, name, Put, new Object[] {value}, null);
	}

	public static Variant call(Dispatch d, String name, Object... args) {
		return invoke(d, name, Method, args, null);
	}

	public static Variant callN(Dispatch d, String name, Object[] args) {
		return invoke(d, name, Method, args, null);
	}

	public static Variant invoke(Dispatch d, String name, int flags, Object[] args, int[] err) {
		if (d == null) {
			throw new ComFailException("Can't invoke " + name + " on a null dispatch");
		}
		Object[] plain = new Object[args == null ? 0 : args.length];
		for (int i = 0; i < plain.length; i++) {
			plain[i] = args[i] instanceof Variant ? ((Variant) args[i]).getValue() : args[i];
		}
		return new Variant(d.dispatch(name.toLowerCase(), flags, plain));
	}

	/** Argument i as a string, or def when it is missing. */
	public static String str(Object[] args, int i, String def) {
		return args.length > i && args[i] != null ? args[i].toString() : def;
	}

	/** Argument i as an int (numbers and numeric strings), or def when it is missing. */
	public static int num(Object[] args, int i, int def) {
		if (args.length <= i || args[i] == null) {
			return def;
		}
		return args[i] instanceof Number ? ((Number) args[i]).intValue() : Integer.parseInt(args[i].toString().trim());
	}

	/** A COM boolean: Boolean, a non-zero number or the text "true" (any case). */
	public static boolean bool(Object value, boolean def) {
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		if (value instanceof String) {
			return "true".equalsIgnoreCase(((String) value).trim()) || "-1".equals(((String) value).trim());
		}
		return def;
	}
}
