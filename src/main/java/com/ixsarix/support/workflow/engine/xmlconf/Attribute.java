package com.ixsarix.support.workflow.engine.xmlconf;

/**
 * One attribute of an {@link Element}; name and value are never null.
 */
public class Attribute extends BObject
{
  private String name = "";
  private String value = "";

  public Attribute()
  {
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name == null ? "" : name;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value == null ? "" : value;
  }
}
