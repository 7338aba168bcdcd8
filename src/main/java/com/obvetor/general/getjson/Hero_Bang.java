/*
 * Data bean that holds two lists of Hero_Bang_Info entries in guo and tai, plus the strings isshow
 * and myid, with plain getters and setters; toString prints all four fields for logging.
 */
package com.obvetor.general.getjson;

import java.util.List;

public class Hero_Bang {

	private List<Hero_Bang_Info> guo;
	private List<Hero_Bang_Info> tai;
	private String isshow;
	private String myid;
	public List<Hero_Bang_Info> getGuo() {
		return guo;
	}
	public void setGuo(List<Hero_Bang_Info> guo) {
		this.guo = guo;
	}
	public List<Hero_Bang_Info> getTai() {
		return tai;
	}
	public void setTai(List<Hero_Bang_Info> tai) {
		this.tai = tai;
	}
	public String getIsshow() {
		return isshow;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public String getMyid() {
		return myid;
	}
	public void setMyid(String myid) {
		this.myid = myid;
	}
	@Override
	public String toString() {
		return "Hero_Bang [guo=" + guo + ", tai=" + tai + ", isshow="
				+ isshow + ", myid=" + myid + "]";
	}


	
}
