/*
 * Adds a Mydata payload to BaseBean.
 */
package com.obvetor.general.model.api.comments;

import com.obvetor.general.model.api.BaseBean;

public class MyComment_Latest extends BaseBean
{

	private Mydata data;

	@Override
	public String toString()
	{
		return "MyComment_Latest [result=" + result + ", data=" + data + "]";
	}

	/**
	 * This method and setResult override BaseBean's versions but only read and write the inherited
	 * result field directly.
	 */
	@Override
	public Boolean getResult()
	{
		return result;
	}

	@Override
	public void setResult(Boolean result)
	{
		this.result = result;
	}

	public Mydata getData()
	{
		return data;
	}

	public void setData(Mydata data)
	{
		this.data = data;
	}
}
