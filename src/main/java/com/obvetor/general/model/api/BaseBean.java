/*
 * Common response fields. result is a boxed Boolean, so it is null when the response omits it.
 * Only result has a setter, and reason and code appear only in toString.
 */
package com.obvetor.general.model.api;

/**
 * 接口返回的公共部分：是否成功、提示信息、原因和代码
 */
public class BaseBean
{
	protected Boolean	result;
	protected String	message;
	protected String	reason;
	protected String	code;

	public Boolean getResult()
	{
		return result;
	}

	public void setResult(Boolean result)
	{
		this.result = result;
	}

	public String getMessage()
	{
		return message;
	}

	@Override
	public String toString()
	{
		return "BaseBean [result=" + result + ", message=" + message + ", reason=" + reason + ", code=" + code + "]";
	}
}
