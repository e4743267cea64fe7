/*
 * Stand-in for Jacob (the Java-COM bridge) and the Office/COM hosts it drives: the hosts of this
 * stand-in live in the calling JVM, so there is no apartment to enter or leave.
 */
package com.jacob.com;

public class ComThread {

	public static void InitSTA() {
	}

	public static void Release() {
	}
}
