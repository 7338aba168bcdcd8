/*
 * Holds update info for two independent parts, tab and nav: for each, a needs-update flag, a
 * version and the address of a JSON file. Each group is read and set on its own, and every field
 * is also public.
 */
package com.obvetor.general.model.api;

public class NavUpdate
{
	//tab是否需要更新
	public int	tab_needupdate;

	//tab的版本号
	public int	tab_version;
	//tab的json文件地址
	public String	tab_jsonurl;
	//nav是否需要更新
	public int	nav_needupdate;
	//nav的版本号
	public Integer	nav_version;
	//nav的json文件地址
	public String	nav_jsonurl;

	public int getTab_needupdate()
	{
		return tab_needupdate;
	}

	public void setTab_needupdate(int tab_needupdate)
	{
		this.tab_needupdate = tab_needupdate;
	}

	public int getTab_version()
	{
		return tab_version;
	}

	public void setTab_version(int tab_version)
	{
		this.tab_version = tab_version;
	}

	public String getTab_jsonurl()
	{
		return tab_jsonurl;
	}

	public void setTab_jsonurl(String tab_jsonurl)
	{
		this.tab_jsonurl = tab_jsonurl;
	}

	public int getNav_needupdate()
	{
		return nav_needupdate;
	}

	public void setNav_needupdate(int nav_needupdate)
	{
		this.nav_needupdate = nav_needupdate;
	}

	/**
	 * Unboxes the Integer field to int, so a null nav_version throws NullPointerException here.
	 */
	public int getNav_version()
	{
		return nav_version;
	}

	/**
	 * Autoboxes the int argument, so this setter never stores null in nav_version.
	 */
	public void setNav_version(int nav_version)
	{
		this.nav_version = nav_version;
	}

	public String getNav_jsonurl()
	{
		return nav_jsonurl;
	}

	public void setNav_jsonurl(String nav_jsonurl)
	{
		this.nav_jsonurl = nav_jsonurl;
	}

	@Override
	public String toString()
	{
		return "NavUpdate [tab_needupdate=" + tab_needupdate + ", tab_version=" + tab_version + ", tab_jsonurl=" + tab_jsonurl + ", nav_needupdate=" + nav_needupdate + ", nav_version="
				+ nav_version + ", nav_jsonurl=" + nav_jsonurl + "]";
	}

}
