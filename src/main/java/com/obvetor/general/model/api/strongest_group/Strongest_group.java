/*
 * Holds one group entry: a title, an icon string, a url, and lists of Mypoint and Mycards items.
 * Each field has a plain getter and setter with no checks, and toString prints all five. The
 * setters keep the list references they are given rather than copying them.
 */
package com.obvetor.general.model.api.strongest_group;

import java.util.List;

public class Strongest_group {
	private String title;
	private String sicon;
	private String url;
	private List<Mypoint> points;
	private List<Mycards> cards;


	@Override
	public String toString() {
		return "Strongest_group [title=" + title + ", sicon=" + sicon
				+ ", url=" + url + ", points=" + points + ", cards=" + cards
				+ "]";
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSicon() {
		return sicon;
	}
	public void setSicon(String sicon) {
		this.sicon = sicon;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public List<Mypoint> getPoints() {
		return points;
	}
	public void setPoints(List<Mypoint> points) {
		this.points = points;
	}
	public List<Mycards> getCards() {
		return cards;
	}
	public void setCards(List<Mycards> cards) {
		this.cards = cards;
	}
	
	
}
