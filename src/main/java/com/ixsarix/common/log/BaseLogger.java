/*
 * Log4j Logger subclass that also satisfies BaseLog. Instances come from getBaseLogger, which
 * passes a BaseCategoryFactory so that the repository builds this type. The is* checks delegate to
 * isEnabledFor. The single-throwable forms go through log with their level, so the throwable
 * becomes the message object rather than an attached exception.
 */
package com.ixsarix.common.log;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class BaseLogger
	extends Logger implements BaseLog{

	protected BaseLogger( String className ) {
		super( className );
	}

	public static BaseLogger getBaseLogger( String className ) {
		// The cast depends on the logger for this name having been made by the factory, because
		// log4j reuses any existing logger with the same name.
		return (BaseLogger) LogManager.getLogger( className, new BaseCategoryFactory() );
	}

	public boolean isEnabled( Level level ) {
		return super.isEnabledFor( level );
	}

	public boolean isDebug() {
		return super.isEnabledFor( Level.DEBUG );
	}

	public boolean isInfo() {
		return super.isEnabledFor( Level.INFO );
	}

	public boolean isWarn() {
		return super.isEnabledFor( Level.WARN );
	}

	public boolean isError() {
		return super.isEnabledFor( Level.ERROR );
	}

	public void setLevel( Level level ) {
		super.setLevel( level );
	}

	static Class _mthclass$( String className ) {
		try {
			return Class.forName( className );
		}
		catch( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	
	public void trace( Object msg ) {
        // The repository-wide threshold is checked first, so a disabled repository skips the level
        // comparison.
        if ( super.repository.isDisabled( 5000 ) ) {
            return;
        }

        // True only when the effective level is TRACE or lower, for example false for a logger at
        // DEBUG.
        if ( Level.TRACE.isGreaterOrEqual( this.getEffectiveLevel() ) ) {
            forcedLog( FQCN, Level.TRACE, msg, null );
        }
    }

    public void trace( Object msg, Throwable t ) {
        if ( super.repository.isDisabled( 5000 ) ) {
            return;
        }

        if ( Level.TRACE.isGreaterOrEqual( this.getEffectiveLevel() ) ) {
            forcedLog( FQCN, Level.TRACE, msg, t );
        }
    }

    public boolean isTraceEnabled() {
        if ( super.repository.isDisabled( 5000 ) ) {
            return false;
        }

        return Level.TRACE.isGreaterOrEqual( this.getEffectiveLevel() );
    }

    /**
     * A message reaches forcedLog only when the priority passes isEnabledFor and is at or above
     * the effective level; for example, a DEBUG call on a logger at INFO returns at the first
     * test.
     */
    public void log( Priority priority, Object message, Throwable t ) {
        if ( !super.isEnabledFor( priority ) ) {
            return;
        }

        if ( priority.isGreaterOrEqual( this.getEffectiveLevel() ) ) {
            forcedLog( FQCN, priority, message, t );
        }
    }

    public void log( Priority priority, Object message ) {
        if ( !super.isEnabledFor( priority ) ) {
            return;
        }

        if ( priority.isGreaterOrEqual( this.getEffectiveLevel() ) ) {
            forcedLog( FQCN, priority, message, null );
        }
    }
    
    /**
     * Passed to forcedLog so that log4j's location info points at the code calling these methods,
     * not at BaseLogger itself.
     */
    private static final String FQCN = BaseLogger.class.getName();    
    /**
     * Each of these uses log(Priority, Object), so the throwable is rendered as the message and no
     * separate exception is attached.
     */
    public void fatal( Throwable throwable ){ log( Level.FATAL, throwable );}
    public void info( Throwable throwable ) { log( Level.INFO, throwable );}
    public void warn( Throwable throwable ) { log( Level.WARN, throwable );}
    public void debug( Throwable throwable ) { log( Level.DEBUG, throwable );}
    public void error( Throwable throwable ) { log( Level.ERROR, throwable );}
}
