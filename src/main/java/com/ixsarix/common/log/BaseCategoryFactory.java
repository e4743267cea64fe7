/*
 * Log4j logger factory that makes LogManager build BaseLogger instances instead of plain Logger
 * objects.
 */
package com.ixsarix.common.log;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

public class BaseCategoryFactory implements LoggerFactory  {

    BaseCategoryFactory() { }

    public Logger makeNewLoggerInstance( String name ){
        return (new BaseLogger( name ));
    }
}
