package com.obvetor.general.model.api.Strongest_Card;

/**
 * 文章评论列表的回应（ucenter client/comment）
 */
public class ArticleCommentModel {
}
