/*
 * Serializable paging info in which all four numbers are strings. Compare page with page_count
 * only after parsing, because as text "9" sorts after "10".
 */
package com.obvetor.general.model.api.nav;

import java.io.Serializable;

/**
 * 分页：当前页、每页条数、总页数、总条数
 */
public class Pager implements Serializable {
	private static final long serialVersionUID = 1L;
	private String page;
	private String page_size;
	private String page_count;
	private String record_count;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getPage_count() {
		return page_count;
	}

	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}

	/**
	 * record_count is the only field without a setter.
	 */
	public String getRecord_count() {
		return record_count;
	}

	@Override
	public String toString() {
		return "Pager [page=" + page + ", page_size=" + page_size
				+ ", page_count=" + page_count + ", record_count="
				+ record_count + "]";
	}

}
