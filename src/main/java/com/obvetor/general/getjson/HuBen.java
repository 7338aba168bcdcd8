/*
 * Bean pairing a title with a maxdps_str text value; its only constructor takes both values, so it
 * has no no-argument constructor.
 */
package com.obvetor.general.getjson;

public class HuBen {

	private String title;
	private String maxdps_str;
	




	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMaxdps_str() {
		return maxdps_str;
	}

	public void setMaxdps_str(String maxdps_str) {
		this.maxdps_str = maxdps_str;
	}

	@Override
	public String toString() {
		return "Dengji [title=" + title + ", maxdps_str=" + maxdps_str + "]";
	}

	public HuBen(String title, String maxdps_str) {
		this.title = title;
		this.maxdps_str = maxdps_str;
	}

	
}
