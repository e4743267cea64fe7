/*
 * Struts action that either builds a full file index for a directory or searches indexed file
 * contents, timing each operation and putting the elapsed time, plus any results, on the servlet
 * request for the view. Request parameters fill dirPath and searchContent through the setters
 * before either action method runs. Each method then fetches the current request from
 * ActionContext and stores it in the request field before setting its attributes.
 */
package com.ixsarix.example.searcher;

import com.ixsarix.common.convert.DateFormatter;
import com.ixsarix.support.search.config.FileSearchConfig;
import com.ixsarix.support.search.factory.FileOperatorFactory;
import com.ixsarix.support.search.factory.OperatorFactory;
import com.ixsarix.support.search.indexer.BaseIndexer;
import com.ixsarix.support.search.searcher.FpSearcher;
import com.ixsarix.support.search.searcher.SearchModel;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class SearcherAction extends ActionSupport {

	private static final long serialVersionUID = 4813687228904912385L;
	/**
	 * Transient, so Java serialization of this Serializable action skips the servlet request; each
	 * action method reassigns it from ActionContext.
	 */
	private transient HttpServletRequest request;
	private String dirPath; // 要建索引的目录
	private String searchContent; // 查询的内容

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public String buildFileFullIndex() {
		System.out.println("初始化建索引擎...............");
		// The factory supplies both the search configuration and the indexer built from it, so the
		// index settings come from FileOperatorFactory.
		OperatorFactory operatorFactory = new FileOperatorFactory();
		BaseIndexer baseIndexer = operatorFactory
				.createBaseIndexer(operatorFactory.createSearchConfig());
		Calendar beginTime = Calendar.getInstance();
		baseIndexer.buildFullIndex(dirPath);
		Calendar endTime = Calendar.getInstance();
		String useUpTime = DateFormatter.calcTimeDecrease(beginTime, endTime);
		ActionContext ac = ActionContext.getContext();
		this.request = (HttpServletRequest) ac
				.get(ServletActionContext.HTTP_REQUEST);
		request.setAttribute("useUpTime", useUpTime);
		return SUCCESS;
	}

	public String searchFileInfoByContent() {
		String defaultField = "FILE_CONTENT";
		SearchModel searchModel = new SearchModel(searchContent, defaultField,
				5);
		FpSearcher fpSearcher = new FpSearcher(FileSearchConfig.getInstance());
		Calendar beginTime = Calendar.getInstance();
		// Yields the FILE_PATH value of each matching document, which the view receives as the
		// results attribute alongside the elapsed time.
		String[] results = fpSearcher.searchDoc(searchModel, "FILE_PATH");
		Calendar endTime = Calendar.getInstance();
		String useUpTime = DateFormatter.calcTimeDecrease(beginTime, endTime);
		ActionContext ac = ActionContext.getContext();
		this.request = (HttpServletRequest) ac
				.get(ServletActionContext.HTTP_REQUEST);
		request.setAttribute("useUpTime", useUpTime);
		request.setAttribute("results", results);
		return SUCCESS;

	}

}
