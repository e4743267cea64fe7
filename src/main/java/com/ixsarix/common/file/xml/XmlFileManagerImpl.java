/*
 * Implements XmlFileManager with dom4j: parsing goes through one SAXReader factory, and queries
 * are XPath strings or strings built from an XPathBean. Edits change the in-memory tree until
 * outputXMLFile writes it out. The file-path update methods read the file, locate nodes from the
 * root element, apply text or attribute changes, and then rewrite the same file pretty-printed in
 * GB2312. Most failures come back as null or false instead of exceptions, and empty query results
 * are null instead of empty lists or arrays.
 */
package com.ixsarix.common.file.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Keeps no fields, so each call works only on its arguments and builds its own reader and
 * document.
 */
public class XmlFileManagerImpl implements XmlFileManager {

    /**
     * 创建不解析外部实体的SAXReader
     */
    private SAXReader createReader() {
        // A new reader is made per call; the three features turn off external general entities,
        // external parameter entities and external DTD loading, so such references are not fetched
        // while parsing.
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // 解析器不支持这些特性时沿用默认设置
        }
        return reader;
    }

    public Document read(String XMLFile) {
        SAXReader reader;
        Document document = null;
        try {
            reader = createReader();
            // The path becomes a file URL, so a relative path resolves against the process working
            // directory; a parse error prints a stack trace and yields null.
            document = reader.read(new File(XMLFile).toURI().toURL());
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        return document;
    }
    public Document read(File XMLFile) {
        SAXReader reader;
        Document document = null;
        try {
            reader = createReader();
            document = reader.read(XMLFile.toURI().toURL());
        } catch (DocumentException e) {
            // Unlike the String overload, a parse error here returns null without printing
            // anything.
            return null;
        }catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        return document;
    }
    public Document read(InputStream in){
        SAXReader reader;
        Document document = null;
        try {
            reader = createReader();
            document = reader.read(in);
        } catch (DocumentException e) {
            return null;
        }
        return document;
    }
    public Document read(InputSource inputSource){
        SAXReader reader;
        Document document = null;
        try {
            reader = createReader();
            document = reader.read(inputSource);
        } catch (DocumentException e) {
            return null;
        }
        return document;
    }
    public Document read(URL url){
        SAXReader reader;
        Document document = null;
        try {
            reader = createReader();
            document = reader.read(url);
        } catch (DocumentException e) {
            return null;
        }
        return document;
    }
    
    public Document createDocument(){
        Document document = DocumentHelper.createDocument();
        
        return document;
    }
    
    public Element getRootElement(Document doc) {
        // dom4j gives null for a Document without a root, such as a fresh one from createDocument.
        return doc.getRootElement();
    }
    
    public boolean outputXMLFile(Document doc, String fileName){
        try {
            // Output is indented and declared and encoded as GB2312; every update method that
            // writes a file uses this format.
            OutputFormat format = OutputFormat.createPrettyPrint();
            format.setEncoding("GB2312");
            File file = new File(fileName);
            // Missing parent directories are created; a bare file name has no parent and lands in
            // the working directory.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Closing the writer flushes its buffer; the finally block still closes the stream if
            // writing throws.
            try {
                XMLWriter writer = new XMLWriter(out, format);
                writer.write(doc);
                writer.close();
            } finally {
                out.close();
            }
        } catch (Exception ex) {
            // Any exception, for example a directory that cannot be created or a file that cannot
            // be opened, prints its trace and becomes false.
            ex.printStackTrace();
            return false;
        }
        return true;
    }
    
    public String transDocToText(Branch doc){
        // A null branch gives an empty string, not null.
        String xmlText = "";
        if(doc!=null){
            xmlText = doc.asXML();
        }
        return xmlText;
    }
    
    public Document transTextToDoc(String xmlText){
        Document doc;
        try {
            // Any failure, including null input or malformed XML, returns null.
            doc = createReader().read(new StringReader(xmlText));
        } catch (Exception ex) {
            return null;
        }
        return doc;
    }
    
    public Element transNodeToElement(Node node){
        // A plain cast: null stays null, and a non-element node such as text or an attribute
        // throws ClassCastException.
        Element elem  = (Element)node;
        return elem;
    }
    
    /**
     * 根据XPath找到相应的要修改的node，根据textOrAttr判断修改值或属性,根据nodeText修改相应的值
     * XPath:如"CentralDispatch/commonModel_1"
     * nodeText:如"1"
     * nodeAttribute:如"StationSysName"
     * textOrAttr:true修改节点值，false修改属性
     */
    public boolean update(String XMLFile, String XPath, String nodeText, String nodeAttribute, boolean textOrAttr){
        // The whole file is parsed, changed in memory and rewritten; nothing is written if reading
        // fails or XPath matches nothing.
        Document document = read(XMLFile);
        if(document==null){
            return false;
        }
        Element root = getRootElement(document);
        // XPath is evaluated with the root element as context, so a relative path starts from the
        // root's children.
        Node node = findNode(root,XPath);
        if(node==null){
            return false;
        }
        Element element = transNodeToElement(node);
        if(textOrAttr){
            element = updateNodeText(element, nodeText);
        }else{
            // In attribute mode nodeText is the new value and nodeAttribute the name;
            // updateNodeAttribute changes only an attribute that already exists.
            element = updateNodeAttribute(element, nodeAttribute, nodeText);
        }
        boolean updateResult = outputXMLFile(document,XMLFile);
        return updateResult;
    }
    
    public boolean update(String XMLFile, XPathBean xPathBean, String nodeText, String nodeAttribute, boolean textOrAttr){
        // A null bean gives a null path and a bean without a node name an empty one; either is
        // passed on unchanged.
        String XPath = getXPathByBean(xPathBean);
        return update(XMLFile, XPath, nodeText, nodeAttribute, textOrAttr);
    }
    
    /**
     * 根据XPaths找到相应的要修改的node，根据textOrAttr判断修改值或属性,根据nodeText修改相应的值
     * XPaths:如["CentralDispatch/commonModel_1", "CentralDispatch/commonModel/opType"]
     * nodeText:如["1","2"]
     * nodeAttribute:如["StationSysName",""]
     * textOrAttr:如["1","0"]
     * 只对nodeText[i]相应的进行修改
     */
    public boolean update(String XMLFile, String[] XPaths, String[] nodeText, String[] nodeAttribute, String[] textOrAttr){
        boolean updateResult = false;
        Document document = read(XMLFile);
        if(document==null){
            return false;
        }
        Element root = getRootElement(document);
        // -1 marks a null array, so the check below fails whenever XPaths is null or any array is
        // null or differs in length from XPaths.
        int pathL =XPaths==null?-1:XPaths.length;
        int nodeTextL =nodeText==null?-1:nodeText.length;
        int attrL =nodeAttribute==null?-1:nodeAttribute.length;
        int textOrAttrL =textOrAttr==null?-1:textOrAttr.length;
        String nodePath ="";
        String text = "";
        String attribute = "";
        String textOrAttribute = "1";
        // Example: two paths, two texts, two attribute names and flags {"1","0"} set the first
        // node's text and the second node's attribute; equal-length empty arrays skip the loop but
        // still rewrite the file.
        if(pathL!=-1&&pathL==nodeTextL&&pathL==attrL&&pathL==textOrAttrL){
            for(int i=0;i<pathL;i++){
                nodePath = XPaths[i];
                Node node = findNode(root,nodePath);
                // Returning here discards changes made for earlier indices, because the file is
                // written only after the loop.
                if(node==null){
                    return false;
                }
                Element element = transNodeToElement(node);
                textOrAttribute = textOrAttr[i];
                text = nodeText[i];
                attribute = nodeAttribute[i];
                // Only exactly "1" selects text; "0", null or anything else selects the attribute.
                if("1".equals(textOrAttribute)){
                    element = updateNodeText(element, text);
                }else{
                    element = updateNodeAttribute(element, attribute, text);
                }
            }
            updateResult = outputXMLFile(document, XMLFile);
        }else{
            return updateResult;
        }
        return updateResult;
    }
    
    public List findElements(Document doc,String XPath){
        // An empty match list becomes null, so callers must test for null, not emptiness.
        List list = doc.selectNodes(XPath);
        if(list!=null){
            int size = list.size();
            if(size==0){
                list = null;
            }
        }
        return list;
    }
    
    public List findElements(Document doc,XPathBean xPathBean){
        String XPath = getXPathByBean(xPathBean);
        return findElements(doc,XPath);
    }
    
    public List findElements(String XMLFile,String XPath){
        // Parses the file again on every call.
        Document doc = read(XMLFile);
        return findElements(doc,XPath);
    }
    
    public List<Element> findElements(Element doc){
        return doc.elements();
    }
    
    public List<Element> findElements(Element doc,String XPath){
        List<Element> list = doc.selectNodes(XPath);
        if(list!=null){
            int size = list.size();
            if(size==0){
                list = null;
            }
        }
        return list;
    }
    
    public Element findElement(Element doc){
        List<Element> list = doc.elements();
        // Returns the first child element in document order, or null when there is none.
        if(list!=null&&list.size()>0)
            return list.get(0);
        else
            return null;
    }
    
    public Element findElement(Element doc,String name){
        // Delegates to dom4j's elementByID, which looks up by ID value, not by tag name.
        return doc.elementByID(name);
    }
    
    public Node findNode(Document doc,String XPath){
        // First match in document order, or null.
        Node node = doc.selectSingleNode(XPath);
        return node;
    }
    
    public Node findNode(Element doc,String XPath){
        Node node = doc.selectSingleNode(XPath);
        return node;
    }
    
    public Node findNode(Element element,XPathBean xPathBean){
        String XPath = getXPathByBean(xPathBean);
        return findNode(element, XPath);
    }

    /**
     * 返回当前节点的所有子节点
     * @param doc
     * @return List<Element> or null
     */
    @SuppressWarnings("unchecked")
    public List<Element> getElementChildList(Element doc){
        // Null input gives null, not an empty list.
        List list = null;
        if(doc!=null){
            list = doc.elements();
        }
        return list;
    }

    public String[] getNodeTextArray(Branch doc,String treePath){
        // Each selected node is cast to Element, so the path must select elements; a match on text
        // or an attribute throws ClassCastException.
        List list = doc.selectNodes(treePath);
        String[] result = null;		//result为查询所需的结果值字符串数组
        if(list!=null){
            int resultSize = list.size();//由xml文档中查到的值的个数
            if(resultSize>0){
                result = new String[resultSize];
                for(int i=0;i<resultSize;i++){
                    Element element = (Element) list.get(i);
                    // getNodeValue uses getText, which takes only the element's own text and
                    // leaves out text inside child elements; findNodeValue uses getStringValue
                    // instead.
                    result[i]=getNodeValue(element);
                }
            }else{
                return null;
            }
        }
        return result;
    }

    public String[] getNodeTextArray(Branch doc,XPathBean xPathBean){
        String treePath = getXPathByBean(xPathBean);
        return getNodeTextArray(doc, treePath);
    }

    public String[] getAttributeArray(Branch doc, String treePath, String nodeAttribute) {
        List list = doc.selectNodes(treePath);
        String[] result = null;		//result为查询所需的结果值字符串数组
        if(list!=null){
            int resultSize = list.size();//由xml文档中查到的值的个数
            if(resultSize>0){
                result = new String[resultSize];
                for(int i=0;i<resultSize;i++){
                    Element element = (Element) list.get(i);
                    // An element lacking the attribute puts null into the array instead of being
                    // skipped.
                    result[i]=getAttributeValue(element, nodeAttribute);
                }
            }else{
                return null;
            }
        }
        return result;
    }

    public String[] getAttributeArray(Branch doc, XPathBean xPathBean, String nodeAttribute) {
        String treePath = getXPathByBean(xPathBean);
        return getAttributeArray(doc, treePath, nodeAttribute);
    }

    public String getAttributeValue(Element ele, String nodeAttribute) {
        String text = "";
        // dom4j returns null for an absent attribute, so the empty-string start value is never
        // what comes back.
        text = ele.attributeValue(nodeAttribute);
        return text;
    }

    public List<Attribute> getAttributes(Element ele) {
        // Copies into a new list, so adding to or removing from the result leaves the element's
        // attribute list unchanged.
        List<Attribute> attributes = new ArrayList<Attribute>();
        for (Iterator i = ele.attributeIterator(); i.hasNext();) {
            Attribute attribute = (Attribute) i.next();
            attributes.add(attribute);
        }
        return attributes;
    }

    public Element addChildNode(Element fatherNode, String nodeText) {
        // nodeText must be a fragment with one root, such as "<a x='1'>t</a>"; that root becomes
        // the last child of fatherNode, and the parent, not the child, is returned.
        Document document = transTextToDoc(nodeText);
        Element root = getRootElement(document);
        fatherNode.add(root);
        return fatherNode;
    }

    public Element addChildElement(Element fatherNode, String childNodeName, String nodeText) {
        // The new element is appended after existing children and returned, so further calls can
        // nest content inside it.
        Element childElement = fatherNode.addElement(childNodeName);
        childElement.setText(nodeText);
        return childElement;
    }

    public Element addChildElement(Element fatherNode, String childNodeName, AttributeBean[] nodeAttribute) {
        Element childElement = fatherNode.addElement(childNodeName);
        // A null array throws NullPointerException; an empty array adds an element with no
        // attributes.
        for (AttributeBean attribute:nodeAttribute){
            childElement.addAttribute(attribute.getName(), attribute.getValue());
        }
        return childElement;
    }

    public Element addChildElement(Element fatherNode, String childNodeName, AttributeBean[] nodeAttribute, String nodeText) {
        Element childElement = fatherNode.addElement(childNodeName);
        for (AttributeBean attribute:nodeAttribute){
            childElement.addAttribute(attribute.getName(), attribute.getValue());
        }
        childElement.setText(nodeText);
        return childElement;
    }

    public void addComment(Element fatherNode, String comment) {
        fatherNode.addComment(comment);

    }

    public void addAttribute(Element fatherNode, String nodeAttribute, String nodeName) {
        // The third argument is used as the attribute value; dom4j replaces an existing attribute
        // of the same name.
        fatherNode.addAttribute(nodeAttribute, nodeName);

    }

    public void addAttribute(Element fatherNode, AttributeBean nodeAttribute) {
        fatherNode.addAttribute(nodeAttribute.getName(), nodeAttribute.getValue());

    }

    public String getChildNodeValue(Branch doc, String childNodeName){
        String text = "";
        if(doc!=null){
            // The ".//" prefix searches descendants at any depth, and the first match in document
            // order wins; "" comes back for a null branch or no match.
            Node node = doc.selectSingleNode(".//"+childNodeName);
            if(node!=null){
                text = node.getText();
            }
        }
        return text;
    }

    public String getNodeValue(Branch doc) {
        String text = "";
        if(doc!=null){
            text = doc.getText();
        }
        return text;
    }

    public Element removeChildNode(Element fatherNode, String XPath) {
        Node node = findNode(fatherNode, XPath);
        // dom4j's remove looks only in this element's own content, so the match counts only if it
        // is a direct child of fatherNode.
        fatherNode.remove(node);
        return fatherNode;
    }

    public Element removeChildNode(Element fatherNode, XPathBean xPathBean) {
        String XPath = getXPathByBean(xPathBean);
        return removeChildNode(fatherNode, XPath);
    }

    public Element updateNodeAttribute(Element node, String nodeAttribute, String nodeAttrValue){
        // Only existing attributes with this name change; if none matches, the element comes back
        // untouched instead of gaining the attribute.
        for (Iterator it = node.attributeIterator(); it.hasNext();) {
            Attribute attribute = (Attribute) it.next();
            if (attribute.getName().equals(nodeAttribute)) {
                attribute.setValue(nodeAttrValue);
            }
        }
        return node;
    }

    public Element updateNodeText(Element node, String nodeText) {
        node.setText(nodeText);
        return node;
    }

    /**
     * 根据XPathBean拼接XPath表达式
     * @param xPathBean
     */
    private String getXPathByBean(XPathBean xPathBean){
        String XPath = "";
        if(xPathBean==null){
            return null;
        }
        // Example: nodeName "item", nodeText "5", nodeAttribute "id", nodeAttrValue "3", attribute
        // operator ">" and the other operators empty give ".//item[.='5'][@id>'3']".
        String nodeName = xPathBean.getNodeName();
        String nodeText = xPathBean.getNodeText();
        String nodeAttr = xPathBean.getNodeAttribute();
        String nodeAttrValue = xPathBean.getNodeAttrValue();
        String childNodeName = xPathBean.getChildNodeName();
        String childNodeText = xPathBean.getChildNodeText();
        String nodeOperators = xPathBean.getNodeOperators();
        nodeOperators = setDefaultOperators(nodeOperators);
        String nodeAttrOperators = xPathBean.getNodeAttrOperators();
        nodeAttrOperators = setDefaultOperators(nodeAttrOperators);
        String childNodeOperators = xPathBean.getChildNodeOperators();
        childNodeOperators = setDefaultOperators(childNodeOperators);
        boolean childNode = xPathBean.isChildNode();
        
        if(xPathBean!=null){
            if(nodeName!=null&&!"".equals(nodeName)){
                XPath += nodeName;
                // A null nodeText drops the text test, but an empty string still adds [.=''].
                if(nodeText!=null)
                    XPath += ("[."+nodeOperators+"'"+nodeText+"']");
                if(nodeAttr!=null&&!"".equals(nodeAttr)&&nodeAttrValue!=null)
                    XPath += ("[@"+nodeAttr+nodeAttrOperators+"'"+nodeAttrValue+"']");
                // With childNodeName "opType" and childNodeText "1", isChildNode true gives
                // ".//item/opType[.='1']" and false gives ".//item[opType='1']".
                if(childNodeName!=null&&!"".equals(childNodeName)&&childNode)
                    XPath += ("/"+childNodeName);
                if(childNodeName!=null&&!"".equals(childNodeName)&&childNodeText!=null)
                    XPath+=("["+(childNode?".":childNodeName)+childNodeOperators+"'"+childNodeText+"']");
            }
        }
        // Only a non-empty path gets the ".//" prefix, so the element may match at any depth below
        // the context.
        if(!"".equals(XPath)){
            XPath=".//"+XPath;
        }
        return XPath;
    }
    
    private String setDefaultOperators(String operators){
        String theOperators = operators;
        // Both null and empty strings fall back to "=".
        if(operators==null||"".equals(operators)){
            theOperators = "=";
        }
        return theOperators;
    }

    public Element updateNodeText(String XMLFile, String XPath, String nodeText){
        Document document = read(XMLFile);
        // The path is evaluated with the Document as context, unlike update, which starts from the
        // root element.
        Node node = findNode(document,XPath);
        Element element = transNodeToElement(node);
        if(element==null){
            return null;
        }
        element = updateNodeText(element, nodeText);
        return element;
    }

    public String findNodeValue(String XMLFile, String XPath) {
        Document document = read(XMLFile);
        Node node = findNode(document, XPath);
        // getStringValue joins the text of all descendants, not just the element's own text; no
        // match gives null.
        String nodeValue = node==null?null:node.getStringValue();
        return nodeValue;
    }

    public String[] getAttributeArray(String XMLFile, String XPath, String nodeAttribute) {
        Document document = read(XMLFile);
        return getAttributeArray(document, XPath, nodeAttribute);
    }

    public String[] getNodeTextArray(String XMLFile, String XPath) {
        Document document = read(XMLFile);
        return getNodeTextArray(document, XPath);
    }

    /**
     * Not declared in XmlFileManager, so it is reachable only through this class; null when the
     * path matches nothing.
     */
    public String getAttributeValue(String XMLFile, String XPath, String nodeAttribute) {
        Document document = read(XMLFile);
        Element element = transNodeToElement(findNode(document, XPath));
        return element==null?null:getAttributeValue(element, nodeAttribute);
    }

    public void sort(List list, String xpathExpression, boolean distinct) {
        // dom4j sorts the list in place by each node's value for the expression; with distinct
        // true it also drops nodes whose values are equal.
        DocumentHelper.sort(list, xpathExpression, distinct);
    }

}
