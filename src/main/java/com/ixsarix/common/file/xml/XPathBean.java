/*
 * Holds the search criteria that XmlFileManagerImpl turns into an XPath expression. These are an
 * element name, an optional text or attribute condition, and an optional child-element condition,
 * each compared with its own operator string. The fields are plain getter/setter pairs with no
 * validation. When the path is built, a null or empty operator becomes "=", and a null or empty
 * name drops its condition.
 */
package com.ixsarix.common.file.xml;

public class XPathBean {

    private String nodeName;//文件结构中节点名称
    
    private String nodeText;//节点值
    
    private String nodeAttribute;//文件结构节点属性名
    
    private String nodeAttrValue;//文件结构节点属性值
    
    private String childNodeName;//文件结构子节点名称
    
    private String childNodeText;//子节点值
    
    /**
     * Inserted verbatim between the tested item and the single-quoted value, so it must be valid
     * XPath comparison syntax such as "=" or ">=".
     */
    private String nodeOperators;//节点值运算符 （<,=,>,<=,>=...）
    
    private String nodeAttrOperators;//属性节点运算符   （<,=,>,<=,>=...）
    
    private String childNodeOperators;//子节点运算符 （<,=,>,<=,>=...）

    /**
     * When true, the child name becomes a path step and the child is the match; when false, the
     * child test is a predicate and the parent stays the match.
     */
    private boolean isChildNode = false;

    public XPathBean(){

    }

    public String getChildNodeName() {
        return childNodeName;
    }

    public void setChildNodeName(String childNodeName) {
        this.childNodeName = childNodeName;
    }

    public String getChildNodeOperators() {
        return childNodeOperators;
    }

    /**
     * @param childNodeOperators 子节点运算符 （<,=,>,<=,>=...）
     */
    public void setChildNodeOperators(String childNodeOperators) {
        this.childNodeOperators = childNodeOperators;
    }

    public String getChildNodeText() {
        return childNodeText;
    }

    public void setChildNodeText(String childNodeText) {
        this.childNodeText = childNodeText;
    }

    public String getNodeAttrOperators() {
        return nodeAttrOperators;
    }

    public void setNodeAttrOperators(String nodeAttrOperators) {
        this.nodeAttrOperators = nodeAttrOperators;
    }

    public String getNodeAttribute() {
        return nodeAttribute;
    }

    public void setNodeAttribute(String nodeAttribute) {
        this.nodeAttribute = nodeAttribute;
    }

    public String getNodeAttrValue() {
        return nodeAttrValue;
    }

    public void setNodeAttrValue(String nodeAttrValue) {
        this.nodeAttrValue = nodeAttrValue;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeOperators() {
        return nodeOperators;
    }

    public void setNodeOperators(String nodeOperators) {
        this.nodeOperators = nodeOperators;
    }

    public String getNodeText() {
        return nodeText;
    }

    public void setNodeText(String nodeText) {
        this.nodeText = nodeText;
    }

    public boolean isChildNode() {
        return isChildNode;
    }

    public void setChildNode(boolean isChildNode) {
        this.isChildNode = isChildNode;
    }
}
