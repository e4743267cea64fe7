/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives: the clipboard the
 * Excel and Word hosts share in this JVM. It holds text in which each TABLE character stands for
 * one table of the list, in order (a grid of cell texts).
 */
package com.jacob.host;

import java.util.ArrayList;
import java.util.List;

public class Clipboard {

	public static final char TABLE = '\uFFFC';

	private static String text = "";
	private static List<List<List<String>>> tables = new ArrayList<List<List<String>>>();

	public static synchronized void set(String newText, List<List<List<String>>> newTables) {
		text = newText;
		tables = newTables;
	}

	public static synchronized String text() {
		return text;
	}

	public static synchronized List<List<List<String>>> tables() {
		return tables;
	}
}
