/*
 * Comment-list response made of the Result status fields plus a public CommentData payload.
 */
package com.obvetor.general.model.api.nav;

import java.io.Serializable;

public class CommentBean extends Result implements Serializable {

	public CommentData data;

	@Override
	public String toString() {
		return "CommentBean [data=" + data + "]";
	}

}
