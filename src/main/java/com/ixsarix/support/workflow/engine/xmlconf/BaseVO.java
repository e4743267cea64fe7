/*
 * Abstract value-object base whose log and debug methods do nothing.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

public abstract class BaseVO extends BObject
{
  public BaseVO()
  {
  }

  public void log(String msg) {
  }

  public void debug(String debugMsg) {
  }

}
