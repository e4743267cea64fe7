/*
 * Declares the dom4j-based XML operations other modules call. These cover parsing from a path,
 * file, stream, SAX input source or URL, and querying a tree by XPath string or by an XPathBean.
 * They also cover reading text and attribute values, building and editing elements, and writing a
 * Document back to disk. The file-path methods do the whole read, query and, for update, write
 * cycle themselves. The others work on a Document, Element or Branch already in memory, and a
 * Branch parameter accepts either a Document or an Element.
 */
package com.ixsarix.common.file.xml;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.xml.sax.InputSource;

/**
 * 功能:供其它模块调用的XML文件处理
 *
 */
public interface XmlFileManager {

    public Document read(String XMLFile);//读取XML文件并返回Document
    
    public Document read(File XMLFile);
    
    public Document read(InputStream in);
    
    public Document read(InputSource inputSource);
    
    public Document read(URL url);
    
    public Document createDocument();//创建新的Document
    
    public Element getRootElement(Document doc);//获取Document的Root Element
    
    public boolean outputXMLFile(Document doc,String fileName);//把Document对象写入新的文件
    
    public String transDocToText(Branch doc);//将doc或element转成String输出
    
    public Document transTextToDoc(String xmlText);//将String转成doc形式
    
    public Element transNodeToElement(Node node);//将Node转成element
    
    /**
     * With textOrAttr true, the text of the first node matched by XPath is replaced; with false,
     * the attribute named nodeAttribute is set, and nodeText is the new value in both cases.
     */
    public boolean update(String XMLFile, String XPath, String nodeText, String nodeAttribute, boolean textOrAttr);
    //根据XPath来查找节点，再根据相应的参数选择修改是节点值还是节点属性
    
    public boolean update(String XMLFile, XPathBean xPathBean, String nodeText, String nodeAttribute, boolean textOrAttr);
    //根据XPathBean来查找节点，再根据相应的参数选择修改是节点值还是节点属性
    
    public boolean update(String XMLFile, String[] XPath, String[] nodeText, String[] nodeAttribute, String[] textOrAttr);
    
    public List findElements(Document doc,String XPath);//使用Document查找Element不保存路径
    
    public List findElements(Document doc,XPathBean xPathBean);
    
    public List findElements(String XMLFile,String XPath);//使用相对路径查找Element不保存路径
    
    /**
     * Returns direct child elements only, with no XPath filter.
     */
    public List<Element> findElements(Element doc);
    
    public List<Element> findElements(Element doc,String XPath);
    
    public Element findElement(Element doc);
    
    public Element findElement(Element doc,String name);
    
    public Node findNode(Document doc,String XPath);//使用表达式查找节点
    
    public Node findNode(Element doc,String XPath);
    
    public Node findNode(Element doc,XPathBean xPathBean);

    public List<Element> getElementChildList(Element doc);//获取所有当前节点的子节点

    public String[] getNodeTextArray(Branch doc,String XPath);//获取所有复合表达式的值并形成数组返回

    public String[] getNodeTextArray(Branch doc,XPathBean xPathBean);
    
    public String[] getAttributeArray(Branch doc,XPathBean xPathBean,String nodeAttribute);
    
    public String[] getAttributeArray(Branch doc,String XPath,String nodeAttribute);//获取所有复合表达式的节点的属性值并形成数组返回
    
    public String getAttributeValue(Element ele,String nodeAttribute);//获取Element的属性值
    
    public List<Attribute> getAttributes(Element ele);//获取Element的所有属性
    
    /**
     * nodeText is a complete XML fragment that is parsed and appended as an element, not text
     * content for the parent.
     */
    public Element addChildNode(Element fatherNode,String nodeText);//为当前节点添加子节点
    
    public Element addChildElement(Element fatherNode,String childNodeName,String nodeText);
    
    public Element addChildElement(Element fatherNode,String childNodeName,AttributeBean[] nodeAttribute);
    
    public Element addChildElement(Element fatherNode,String childNodeName,AttributeBean[] nodeAttribute,String nodeText);
    
    public void addComment(Element fatherNode,String comment);
    
    public void addAttribute(Element fatherNode,String nodeAttribute,String nodeName);
    
    public void addAttribute(Element fatherNode,AttributeBean nodeAttribute);
    
    public String getChildNodeValue(Branch doc, String childNodeName);

    public String getNodeValue(Branch node);
    
    /**
     * Removes the first node matched by XPath relative to fatherNode and returns fatherNode
     * itself.
     */
    public Element removeChildNode(Element fatherNode,String XPath);
    
    public Element removeChildNode(Element fatherNode,XPathBean xPathBean);
    
    public Element updateNodeAttribute(Element node,String nodeAttribute,String nodeAttrValue);
    //更新节点属性
    
    public Element updateNodeText(Element node,String nodeText);
    //更新节点值
    
    public Element updateNodeText(String XMLFile,String XPath,String nodeText);
    //更新节点值
    
    public String findNodeValue(String XMLFile,String XPath);//不需要Element或Doc直接从文件读取
    
    public String[] getAttributeArray(String XMLFile,String XPath,String nodeAttribute);
    
    public String[] getNodeTextArray(String XMLFile,String XPath);
    
}
