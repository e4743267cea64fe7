/*
 * Renders one quick-match block: a search text box and, below it, an empty div and table for
 * results, built from attributes the JSP container sets through the setters. On the end tag,
 * searchType picks the page script function that each keystroke calls, and the whole block is
 * written at once. The body is always skipped. Every element id ends in fieldName, so two tags on
 * one page need different field names to keep their ids distinct. The called script function must
 * already be defined on the page.
 */
package com.ixsarix.common.tag;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 快速匹配标签
 */
public class AssistInputTag extends TagSupport {

	private static final long serialVersionUID = -2176397566119538625L;

	/**
	 * 错误日志
	 */
	private BaseLog logger = LogFactory.getLogger(this.getClass());

	/**
	 * <b>Description:</b>
	 * <p>
	 * DIV样式
	 * </p>
	 * <p>
	 * 可不输入，默认为 “displayDIVDefault”
	 * </p>
	 */
	private String displayDIVClass = "displayDIVDefault";

	/**
	 * <b>Description:</b>
	 * <p>
	 * 字段名称
	 * </p>
	 * <p>
	 * 必填，输入格式为TABLENAME.FIELDNAME,供原表数据匹配所用
	 * </p>
	 */
	private String fieldName;
	

	/**
	 * <b>Description:</b>
	 * <p>
	 * 输入框名称
	 * </p>
	 * <p>
	 * 必填，如:请选择或输入高压侧电压
	 * </p>
	 */
	private String promptText;

	/**
	 * <b>Description:</b>
	 * <p>
	 * 输入框样式
	 * </p>
	 * <p>
	 * 可不输入，默认为 “promptTextDefault”
	 * </p>
	 */
	private String promptTextClass = "promptTextDefault";

	/**
	 * <b>Description:</b>
	 * <p>
	 * 显示记录条数
	 * </p>
	 * <p>
	 * 可不输入，默认为10
	 * </p>
	 */
	private int recordNum = 10;

	/**
	 * <b>Description:</b>
	 * <p>
	 * 搜索模式，传给页面脚本
	 * </p>
	 * <p>
	 * 可不输入，默认为1
	 * </p>
	 */
	private int searchMode = 1;

	/**
	 * <b>Description:</b>
	 * <p>
	 * 搜索方式
	 * </p>
	 * <p>
	 * 可不输入，默认为1,即直接从数据库中查询匹配字段
	 * </p>
	 * <p>
	 * 其他值时使用索引搜索方式
	 * </p>
	 */
	private int searchType = 1;

	/**
	 * <b>Description:</b>
	 * <p>
	 * 原表名称
	 * </p>
	 * <p>
	 * 必填，仅输入表名，不要带模式名称
	 * </p>
	 */
	private String tableName;

	public String getDisplayDIVClass() {
		return displayDIVClass;
	}

	public void setDisplayDIVClass(String displayDIVClass) {
		this.displayDIVClass = displayDIVClass;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public String getPromptTextClass() {
		return promptTextClass;
	}

	public void setPromptTextClass(String promptTextClass) {
		this.promptTextClass = promptTextClass;
	}

	public int getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}

	public int getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(int searchMode) {
		this.searchMode = searchMode;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Returning SKIP_BODY means any body content between the tags is never evaluated.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// Only the exact value 1 selects the database search. Any other value, such as 0 or 2,
		// selects the index search.
		String searchJS = (1 == searchType) ? "searchingByDataBase" : "searchingByIndex";
		// With fieldName "T.F", tableName "T", recordNum 10 and searchMode 1, the key handler
		// becomes searchingByDataBase('T.F',trim(this.value),'T','T.F',10,1). fieldName is
		// therefore used both as an id suffix (search_tc_T.F, search_rd_T.F, search_rt_T.F) and
		// twice as a script argument. A promptText or fieldName that was never set is appended as
		// the text null.
		String tagContent = new StringBuffer("<table name='search_table' id='search_table'>")
				.append("<tr>").append("<td>").append(promptText).append("</td>")// 输入框名称
				.append("<td>")
				.append(
						"<input type='text' class='" + promptTextClass + "' id='search_tc_"
								+ fieldName + "' name='search_tc'")
				.append(" onkeyup=\"" + searchJS + "('" + fieldName + "',trim(this.value),'")
				.append(tableName).append("','").append(fieldName).append("',").append(recordNum)
				.append(",").append(searchMode).append(")\"")
				.append(" style='width:300px;'/>")
				.append("</td>")
				.append("</tr>")
				.append("<tr>")
				.append("<td></td>")
				.append(
						"<td>" + "<div name='result_div' id='search_rd_" + fieldName
								+ "' class='" + displayDIVClass + "'>")
				.append("<table id='search_rt_" + fieldName + "'")
				.append(" width='100%' cellspacing='0' cellpadding='0'></table>")
				.append("</div>").append("</td>").append("</tr>").append("</table>").toString();
		try {
			// A write failure is only logged, and the page continues with EVAL_PAGE.
			pageContext.getOut().write(tagContent);
		} catch (IOException e) {
			logger.error("标签输出失败!", e);
		}
		return EVAL_PAGE;
	}
}
