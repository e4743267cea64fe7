package com.ixsarix.support.workflow.engine.xmlconf;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.Iterator;

import org.dom4j.io.SAXReader;

/**
 * Reads XML text into the DocumentVO/ElementVO tree and writes that tree back to its file.
 */
public class XMLUtil
{
  private long seq = 0;

  public XMLUtil()
  {
  }

  /**
   * Parses the text. Attribute values and texts are kept XML-escaped, as Element writes them out
   * as they stand.
   */
  public Document buildDoc(String xml, String encoding) throws Exception
  {
    org.dom4j.Document source = new SAXReader().read(new StringReader(xml));
    DocumentVO doc = new DocumentVO();
    doc.enCode = encoding;
    seq = 0;
    ElementVO root = toElementVO(source.getRootElement(), null);
    root.setRootElement(true);
    doc.setRootElement(root);
    return doc;
  }

  private ElementVO toElementVO(org.dom4j.Element source, ElementVO parent)
  {
    ElementVO vo = new ElementVO(source.getName());
    vo.setSeq(++seq);
    if (parent != null)
    {
      vo.setParentSeq(parent.getSeq());
      vo.setParentName(parent.getName());
      vo.setLevel(parent.getLevel() + 1);
    }
    else
    {
      vo.setLevel(0);
    }
    for (Iterator it = source.attributeIterator(); it.hasNext(); )
    {
      org.dom4j.Attribute att = (org.dom4j.Attribute) it.next();
      vo.setAtt(att.getName(), CheckData.htmlEncode(att.getValue()));
    }
    vo.setText(CheckData.htmlEncode(source.getTextTrim()));
    for (Iterator it = source.elementIterator(); it.hasNext(); )
    {
      vo.getSubList().add(toElementVO((org.dom4j.Element) it.next(), vo));
    }
    return vo;
  }

  /**
   * Writes the document to its file name in its encoding.
   */
  public void save(Document doc, boolean withSeq) throws Exception
  {
    Writer out = new OutputStreamWriter(new FileOutputStream(doc.getFileName()), doc.getEnCode());
    try
    {
      out.write("<?xml version=\"1.0\" encoding=\"" + doc.getEnCode() + "\"?>\n");
      out.write(doc.getRoot().getObjString(withSeq));
    }
    finally
    {
      out.close();
    }
  }
}
