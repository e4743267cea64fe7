/*
 * Runs LogDemo.main after LogFactory.init and checks that the root logger got an ERROR line for
 * the demo exception.
 */
package com.ixsarix.example.log;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;

import com.ixsarix.common.log.LogFactory;
import org.junit.Test;

public class LogDemoTest {

	@Test
	public void mainLogsTheDemoException() {
		LogFactory.init();
		StringWriter out = new StringWriter();
		// The writer appender is added after init; SimpleLayout prints the level, " - " and the
		// message, which is the form the assertion matches.
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), out));
		LogDemo.main(new String[0]);
		assertTrue(out.toString(), out.toString().contains("ERROR - java.lang.Exception: demo exception"));
	}
}
