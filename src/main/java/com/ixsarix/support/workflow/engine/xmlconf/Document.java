/*
 * Mutable holder for an XML document's root Element, file name, document type, creation text and
 * save timestamp. getUpdateTime formats saveTime for display. The encoding starts as
 * WfConstant.LOCAL_CODE and has no setter here.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

import com.ixsarix.common.convert.DateFormatter;

public class Document
{
  protected Element root;
  protected String fileName;
  protected String docType;
  protected String createTime = "";
  /**
   * Defaults to construction time, so getUpdateTime reports that moment until setSaveTime is
   * called.
   */
  protected long saveTime = System.currentTimeMillis();

  protected int saveAction = 0;

  protected boolean markFlag = true;
  protected String enCode = WfConstant.LOCAL_CODE;
  public Document()
  {
  }

  public String getCreateTime()
  {
    return createTime;
  }

  public void setCreateTime(String create_time)
  {
    // Null becomes "", so getCreateTime never returns null.
    if (create_time == null)
      create_time = "";
    this.createTime = create_time;
  }

  public String getDocType()
  {
    return docType;
  }

  public void setDocType(String docType)
  {
    this.docType = docType;
  }

  public String getEnCode()
  {
    return enCode;
  }

  public String getFileName()
  {
    return fileName;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  public Element getRoot()
  {
    return root;
  }

  public void setSaveTime(long saveTime)
  {
    this.saveTime = saveTime;
  }

  public boolean isMarkFlag()
  {
    return markFlag;
  }


  public String getUpdateTime()
  {
    return DateFormatter.convertLongToTime(this.saveTime, "-");
  }

}
