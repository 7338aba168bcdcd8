/*
 * Wraps a comment list response: a result flag and a Mydata2 payload, plus message, reason and
 * code fields open to subclasses and the package.
 */
package com.obvetor.general.model.api.comments;

public class CommentList
{
	protected String	message;
	protected String	reason;
	protected Integer	code;

	private Boolean		result;
	private Mydata2		data;

	/**
	 * Prints only result and data; message, reason and code are left out.
	 */
	@Override
	public String toString()
	{
		return "CommentList [result=" + result + ", data=" + data + "]";
	}

	public Boolean getResult()
	{
		return result;
	}

	public void setResult(Boolean result)
	{
		this.result = result;
	}

	public Mydata2 getData()
	{
		return data;
	}

	public void setData(Mydata2 data)
	{
		this.data = data;
	}
}
