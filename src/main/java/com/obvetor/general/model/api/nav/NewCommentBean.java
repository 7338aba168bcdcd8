/*
 * Made of the Result status fields plus one CommentInfo, exposed as the public field data.
 */
package com.obvetor.general.model.api.nav;

public class NewCommentBean extends Result {

	public CommentInfo data;

	@Override
	public String toString() {
		return "NewCommentBean [data=" + data + "]";
	}

}
