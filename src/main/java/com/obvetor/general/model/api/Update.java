/*
 * Holds an update notice: a needs-update flag, a float version, a type and a file link. It can be
 * built empty or with all four values at once.
 */
package com.obvetor.general.model.api;

public class Update
{
	//是否需要更新
	public int needupdate;
	//版本
	public float version;
	//类型
	public int type;
	//文件链接
	public String file;

	/**
	 * Leaves every field at its default: 0, 0.0f, 0 and null.
	 */
	public Update()
	{
		super();
	}

	@Override
	public String toString()
	{
		return "Update [needupdate=" + needupdate + ", version=" + version
				+ ", type=" + type + ", file=" + file + "]";
	}

	
	
	public int getNeedupdate()
	{
		return needupdate;
	}

	public void setNeedupdate(int needupdate)
	{
		this.needupdate = needupdate;
	}

	public float getVersion()
	{
		return version;
	}

	public void setVersion(float version)
	{
		this.version = version;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getFile()
	{
		return file;
	}

	public void setFile(String file)
	{
		this.file = file;
	}

	/**
	 * Takes version as an int and widens it to float, so 2 becomes 2.0f; a fractional version such
	 * as 1.5 can only be set through setVersion.
	 */
	public Update(int needupdate, int version, int type, String file)
	{
		super();
		this.needupdate = needupdate;
		this.version = version;
		this.type = type;
		this.file = file;
	}

}
