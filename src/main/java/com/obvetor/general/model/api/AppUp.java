/*
 * Carries the result of an app update check: whether an update is needed or forced, the new
 * version text, a download address, a change log, a group number and link, and a gift code value.
 * Every field is an Integer or a String, so any field that is never set stays null.
 */
package com.obvetor.general.model.api;

public class AppUp
{
	//是否强制更新
	private Integer	force;
	//是否需要更新
	private Integer	needupdate;
	//版本号
	private String	version;
	//下载地址
	private String	value;
	//更新记录
	private String	changelog;
	//qq群号
	private String	qq;
	//礼包码
	private Integer	libao;
	//qq链接
	private String	qqlink;

	/**
	 * Returns null, not 0, when force was never set; unboxing that result to int throws
	 * NullPointerException.
	 */
	public Integer getForce()
	{
		return force;
	}

	public void setForce(Integer force)
	{
		this.force = force;
	}

	public Integer getNeedupdate()
	{
		return needupdate;
	}

	public void setNeedupdate(Integer needupdate)
	{
		this.needupdate = needupdate;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getChangelog()
	{
		return changelog;
	}

	public void setChangelog(String changelog)
	{
		this.changelog = changelog;
	}

	public String getQq()
	{
		return qq;
	}

	public void setQq(String qq)
	{
		this.qq = qq;
	}

	/**
	 * Returns an Integer, so callers comparing it must handle null first.
	 */
	public Integer getLibao()
	{
		return libao;
	}

	public void setLibao(Integer libao)
	{
		this.libao = libao;
	}

	public String getQqlink()
	{
		return qqlink;
	}

	public void setQqlink(String qqlink)
	{
		this.qqlink = qqlink;
	}

	/**
	 * Joins every field into one line; null fields print as the text null.
	 */
	@Override
	public String toString()
	{
		return "AppUp [force=" + force + ", needupdate=" + needupdate + ", version=" + version + ", value=" + value + ", changelog=" + changelog + ", qq=" + qq + ", libao=" + libao
				+ ", qqlink=" + qqlink + "]";
	}

}
