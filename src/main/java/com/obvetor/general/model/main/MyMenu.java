/*
 * Mutable value object for one menu entry, holding an image ID, name, colour, class-name string,
 * title and URL. The six-argument constructor is the only one, so every instance starts from
 * values the caller supplies. Setters then replace fields one at a time, and toString prints all
 * six, showing a null String as "null".
 */
package com.obvetor.general.model.main;

public class MyMenu {
	private int image_Id;
	private String menu_Name;
	private String menu_Color;
	private String menuClazz;
	private String title;
	private String url;
	
	public String getMenu_Color() {
		return menu_Color;
	}
	
	public void setMenu_Color(String menu_Color) {
		this.menu_Color = menu_Color;
	}
	
	public String getMenuClazz() {
		return menuClazz;
	}
	
	public void setMenuClazz(String menuClazz) {
		this.menuClazz = menuClazz;
	}

	public MyMenu(int image_Id, String menu_Name, String menu_Color,
			String menuClazz, String title, String url) {
		this.image_Id = image_Id;
		this.menu_Name = menu_Name;
		this.menu_Color = menu_Color;
		this.menuClazz =menuClazz;
		this.title = title;
		this.url = url;

	}
	@Override
	public String toString() {
		return "MyMenu [image_Id=" + image_Id + ", menu_Name=" + menu_Name
				+ ", menu_Color=" + menu_Color + ", menuClazz=" + menuClazz
				+ ", title=" + title + ", url=" + url + "]";
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getImage_Id() {
		return image_Id;
	}

	public void setImage_Id(int image_Id) {
		this.image_Id = image_Id;
	}

	public String getMenu_Name() {
		return menu_Name;
	}

	public void setMenu_Name(String menu_Name) {
		this.menu_Name = menu_Name;
	}

}
