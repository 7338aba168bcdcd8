/*
 * Container for a navigation response. It holds a list of articles, an item menu of color and type
 * selectors, class entries, four string-to-string maps (colors, instances, tags and tag
 * descriptions) and a menu list. Each member is a plain holder reached through a getter and a
 * setter, and nothing is computed or checked.
 */
package com.obvetor.general.model.api.nav;

import java.util.List;
import java.util.Map;

public class FromAnv {
	/**
	 * This field is public, unlike the others, so it can be read and written directly as well as
	 * through getArticles and setArticles.
	 */
	public List<MyArticles> Articles;
	private MyitemMenu ItemMenu;
	private List<Myclass> Class;
	private Map<String, String> Colors;
	private Map<String, String> Instance;
	private Map<String, String> tags;
	private Map<String, String> tags_desc;
	private List<MenuList> MenuList;

	
	
	public MyitemMenu getItemMenu() {
		return ItemMenu;
	}
	public void setItemMenu(MyitemMenu itemMenu) {
		this.ItemMenu = itemMenu;
	}
	@Override
	public String toString() {
		return "FromAnv [Articles=" + Articles + ", ItemMenu=" + ItemMenu
				+ ", Class=" + Class + ", Colors=" + Colors + ", Instance="
				+ Instance + ", tags=" + tags + ", tags_desc=" + tags_desc
				+ ", MenuList=" + MenuList + "]";
	}
	public List<MyArticles> getArticles() {
		return Articles;
	}
	public void setArticles(List<MyArticles> articles) {
		this.Articles = articles;
	}
	public Map<String, String> getColors() {
		return Colors;
	}
	public void setColors(Map<String, String> colors) {
		this.Colors = colors;
	}
	public Map<String, String> getInstance() {
		return Instance;
	}
	public void setInstance(Map<String, String> instance) {
		this.Instance = instance;
	}
	public Map<String, String> getTags() {
		return tags;
	}
	public void setTags(Map<String, String> tags) {
		this.tags = tags;
	}
	public Map<String, String> getTags_desc() {
		return tags_desc;
	}
	public void setTags_desc(Map<String, String> tags_desc) {
		this.tags_desc = tags_desc;
	}
	public List<MenuList> getMenuList() {
		return MenuList;
	}
	public void setMenuList(List<MenuList> menuList) {
		this.MenuList = menuList;
	}
	/**
	 * The getter is named getClass1 because Object.getClass() is final and cannot be redeclared
	 * with another return type. The setter keeps the name setClass.
	 */
	public List<Myclass> getClass1() {
		return Class;
	}
	public void setClass(List<Myclass> class1) {
		this.Class = class1;
	}
	

}
