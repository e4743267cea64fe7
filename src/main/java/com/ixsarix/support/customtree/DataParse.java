/*
 * Turns a list of FpCustomTree nodes into a JSON array string for a resource tree. The list is
 * first sorted by node order with FpCustomTreeComparator, and nodes without an id or text are
 * skipped. Each remaining node becomes an object with hasChildren, id, text and linkurl, whose
 * string values pass through escapeJson.
 */
package com.ixsarix.support.customtree;

import com.ixsarix.common.validate.StringValidate;

import java.util.Collections;
import java.util.List;

/**
 * 资源树的数据解析类
 */
public class DataParse {

	public DataParse() {

	}
	/**
	 * 对节点数据按照order排序，然后组织json格式的string数据
	 * @param fpCustomTreeList
	 * @return
	 */
	public  String fpCustomTreeListToJSONstr(List fpCustomTreeList) {
		// A null or empty list gives "[]". Otherwise the kept nodes are appended as objects
		// separated by commas.
		StringBuffer JSONstr = new StringBuffer("[");
		if(fpCustomTreeList==null||fpCustomTreeList.size()==0){
			JSONstr.append("]");
			return JSONstr.toString();
		}
		FpCustomTreeComparator fpCustomTreeComparator = new FpCustomTreeComparator();
		// Sorts the caller's list in place, so the caller sees the new order after this method
		// returns.
		Collections.sort(fpCustomTreeList, fpCustomTreeComparator);
		String nodeId = "";
		String nodeText = "";
		FpCustomTree fpCustomTree;
		String nodeLinkURL="";
		for (int i = 0; i < fpCustomTreeList.size(); i++) {
			fpCustomTree = (FpCustomTree) fpCustomTreeList.get(i);
			nodeId = fpCustomTree.getNodeId();
			nodeText = fpCustomTree.getNodeText();
			// A skipped node appends nothing, not even a comma, so the objects around it are
			// unaffected.
			if (StringValidate.isEmpty(nodeId) || StringValidate.isEmpty(nodeText)) {
				continue;
			}
			nodeLinkURL=fpCustomTree.getNodeLinkURL();
			if(StringValidate.isEmpty(nodeLinkURL)){
				// A node without a link gets one that does nothing when clicked.
				nodeLinkURL="javascript:void(0);";
			}
			// hasChildren is written as a bare JSON boolean. Id, text and link are written as
			// quoted strings with JSON escaping applied.
			JSONstr.append("{\"hasChildren\":").append(fpCustomTree.hasChildren()).append(
					",\"id\":\"").append(escapeJson(fpCustomTree.getNodeId())).append("\",\"text\":\"").append(
							escapeJson(fpCustomTree.getNodeText())).append("\",\"linkurl\":\"").append(escapeJson(nodeLinkURL)).append("\"},");
		}
		// Drops the comma after the last object. If every node was skipped, the buffer is still
		// "[" and the result is "[]".
		if (JSONstr.charAt(JSONstr.length() - 1) == ',') {
			JSONstr.deleteCharAt(JSONstr.length() - 1);
		}
		JSONstr.append("]");
		return JSONstr.toString();
	}

	private static String escapeJson(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
