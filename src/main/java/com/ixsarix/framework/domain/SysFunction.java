/*
 * A menu entry bean that also serves as a custom-tree node. The tree methods map its fields onto
 * node id, text, parent, order and link. compareTo sorts entries by order, and a missing order
 * counts as 0.
 */
package com.ixsarix.framework.domain;

import com.ixsarix.support.customtree.FpCustomTree;

/**
 * 系统功能（菜单）项，由conf/framework/SysFunction.cfg.xml配置；按order排序，并可作为自定义树的节点显示
 */
public class SysFunction implements Comparable<SysFunction>, FpCustomTree {

	private Long id;

	private String code;

	private String name;

	private String href;

	private Long parentId;

	private Integer order;

	private Integer state;

	// 1：链接（叶子节点）
	private Integer isLink;

	public int compareTo(SysFunction other) {
		// A null order sorts as 0, so an entry with no order comes before one with order 1.
		// Integer.compare avoids the overflow that subtraction could cause.
		return Integer.compare(getNodeOrder(), other.getNodeOrder());
	}

	public String getNodeId() {
		// String.valueOf on a null Long gives the text "null", not null.
		return String.valueOf(id);
	}

	public String getNodeText() {
		return name;
	}

	public String getNodeParentId() {
		// A top-level entry with no parentId therefore reports the parent id "null".
		return String.valueOf(parentId);
	}

	public int getNodeOrder() {
		return order == null ? 0 : order.intValue();
	}

	public boolean hasChildren() {
		// Only isLink equal to 1 makes a leaf. A null or any other value is treated as a node that
		// has children.
		return !Integer.valueOf(1).equals(isLink);
	}

	public String getNodeLinkURL() {
		return href;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getIsLink() {
		return isLink;
	}

	public void setIsLink(Integer isLink) {
		this.isLink = isLink;
	}
}
