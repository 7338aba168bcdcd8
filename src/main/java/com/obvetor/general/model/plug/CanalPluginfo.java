/*
 * Data holder for a plugin and its channel. Its string fields hold the channel, icon ID, version,
 * plugin package and action name, plus a second package/action pair for the channel; an optional
 * Drawable icon sits beside them. An instance can be built empty and filled through setters, or
 * built in one step from seven or eight values, and only the eight-value constructor sets appIcon.
 * toString lists every field and prints the icon through the Drawable's own toString.
 */
package com.obvetor.general.model.plug;

import android.graphics.drawable.Drawable;

public class CanalPluginfo {
	private String plugCanal; // 插件渠道
	private String plugIcon; // 插件图标id
	private String plugVersion; // 插件版本
	private String plugPackageName;// 插件包名
	private String plugActioName; // 插件actionname
	private String canalPackageName;
	private String canalActionName;
	/**
	 * Holds an already loaded Drawable rather than an ID string like plugIcon, so it is supplied
	 * separately from the string fields.
	 */
	private Drawable appIcon; // app图标

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getPlugCanal() {
		return plugCanal;
	}

	public void setPlugCanal(String plugCanal) {
		this.plugCanal = plugCanal;
	}

	public String getPlugVersion() {
		return plugVersion;
	}

	public void setPlugVersion(String plugVersion) {
		this.plugVersion = plugVersion;
	}

	public String getPlugPackageName() {
		return plugPackageName;
	}

	public void setPlugPackageName(String plugPackageName) {
		this.plugPackageName = plugPackageName;
	}

	public String getPlugActioName() {
		return plugActioName;
	}

	public void setPlugActioName(String plugActioName) {
		this.plugActioName = plugActioName;
	}

	public String getCanalPackageName() {
		return canalPackageName;
	}

	public void setCanalPackageName(String canalPackageName) {
		this.canalPackageName = canalPackageName;
	}

	public String getCanalActionName() {
		return canalActionName;
	}

	public void setCanalActionName(String canalActionName) {
		this.canalActionName = canalActionName;
	}

	/**
	 * Leaves every field null, for callers that fill the object through setters afterwards.
	 */
	public CanalPluginfo() {
		super();
	}

	public String getPlugIcon() {
		return plugIcon;
	}

	public void setPlugIcon(String plugIcon) {
		this.plugIcon = plugIcon;
	}

	/**
	 * The capitalised parameter PlugPackageName feeds the plugPackageName field. appIcon stays
	 * null here until setAppIcon is called.
	 */
	public CanalPluginfo(String plugCanal, String plugIcon, String plugVersion,
			String PlugPackageName, String plugActioName,
			String canalPackageName, String canalActionName) {
		super();

		this.plugCanal = plugCanal;
		this.plugIcon = plugIcon;
		this.plugVersion = plugVersion;
		this.plugPackageName = PlugPackageName;
		this.plugActioName = plugActioName;
		this.canalPackageName = canalPackageName;
		this.canalActionName = canalActionName;
	}

	/**
	 * Same assignments as the seven-value constructor plus the icon, so the two must be kept in
	 * step when a field is added.
	 */
	public CanalPluginfo(String plugCanal, String plugIcon, String plugVersion,
			String PlugPackageName, String plugActioName,
			String canalPackageName, String canalActionName, Drawable appIcon) {
		super();
		this.plugCanal = plugCanal;
		this.plugIcon = plugIcon;
		this.plugVersion = plugVersion;
		this.plugPackageName = PlugPackageName;
		this.plugActioName = plugActioName;
		this.canalPackageName = canalPackageName;
		this.canalActionName = canalActionName;
		this.appIcon = appIcon;
	}

	@Override
	public String toString() {
		return "CanalPluginfo [plugCanal=" + plugCanal + ", plugIcon="
				+ plugIcon + ", plugVersion=" + plugVersion
				+ ", plugPackageName=" + plugPackageName + ", plugActioName="
				+ plugActioName + ", canalPackageName=" + canalPackageName
				+ ", canalActionName=" + canalActionName + ", appIcon="
				+ appIcon + "]";
	}

}
