/*
 * Orders FpCustomTree nodes by ascending getNodeOrder(). Equal orders compare as 0, so
 * Collections.sort keeps those nodes in their input order. Comparing with < and > avoids the
 * overflow that subtracting the orders could give.
 */
package com.ixsarix.support.customtree;

import java.util.Comparator;

/**
 * 节点数据模板比较类
 */
public class FpCustomTreeComparator implements Comparator {

	public FpCustomTreeComparator() {
		
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		FpCustomTree fpCustomTree1 = (FpCustomTree) o1;
		FpCustomTree fpCustomTree2 = (FpCustomTree) o2;
		if (fpCustomTree1.getNodeOrder() < fpCustomTree2.getNodeOrder())
			return -1;
		else if (fpCustomTree1.getNodeOrder() > fpCustomTree2.getNodeOrder())
			return 1;
		else
			return 0;
	}

}
