/*
 * Document subtype whose setRootElement stores the ElementVO both as rootElementVO and as the
 * inherited root.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

public class DocumentVO extends Document
{
  protected ElementVO rootElementVO;

  public DocumentVO()
  {
  }
  public void setRootElement(ElementVO rootElementVO)
  {
    this.rootElementVO = rootElementVO;
    this.root = rootElementVO;
  }
}
