/*
 * Logging contract handed out by LogFactory, with message, throwable and combined forms for five
 * levels, plus level checks and setLevel. BaseLogger implements it on top of a log4j Logger.
 */
package com.ixsarix.common.log;

import org.apache.log4j.Level;

public interface BaseLog {
	void debug( Object obj );

	void debug( Throwable throwable );

	void debug( Object obj, Throwable throwable );

	void error( Object obj );

	void error( Throwable throwable );

	void error( Object obj, Throwable throwable );

	void fatal( Object obj );

	void fatal( Throwable throwable );

	void fatal( Object obj, Throwable throwable );

	void warn( Object obj );

	void warn( Throwable throwable );

	void warn( Object obj, Throwable throwable );

	void info( Object obj );

	void info( Throwable throwable );

	void info( Object obj, Throwable throwable );

	boolean isEnabled( Level level );

	boolean isDebug();

	boolean isInfo();

	boolean isWarn();

	boolean isError();

	void setLevel( Level level );

}
