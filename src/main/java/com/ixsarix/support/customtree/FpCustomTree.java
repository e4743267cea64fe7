package com.ixsarix.support.customtree;

/**
 * 节点数据模板定义
 */
public interface FpCustomTree {

	/**
	 * @return the nodeId
	 */
	public abstract String getNodeId();

	/**
	 * @return the nodeText
	 */
	public abstract String getNodeText();

	/**
	 * @return the nodeParentId
	 */
	public abstract String getNodeParentId();

	/**
	 * @return the nodeOrder
	 */
	public abstract int getNodeOrder();

	/**
	 * @return the hasChildren
	 */
	public abstract boolean hasChildren();
	
	/**
	 * May return empty. DataParse then substitutes a no-op link.
	 */
	public abstract String getNodeLinkURL();
}
