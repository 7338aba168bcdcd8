/*
 * Collects details of one installed app through setters only. version and uid are kept as strings,
 * and the icon as a Drawable object.
 */
package com.obvetor.general.model.plug;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用的信息：包名、版本、uid、名称、图标、是否用户应用、是否装在手机内存
 */
public class AppInfo {
	private String packName;
	private String version;
	private String uid;
	private String appName;
	/**
	 * Holds the Drawable object itself, so an AppInfo that stays reachable keeps that icon
	 * reachable too.
	 */
	private Drawable appIcon;
	private boolean userApp;
	private boolean inRom;

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public void setUserApp(boolean userApp) {
		this.userApp = userApp;
	}

	public void setInRom(boolean inRom) {
		this.inRom = inRom;
	}
}
