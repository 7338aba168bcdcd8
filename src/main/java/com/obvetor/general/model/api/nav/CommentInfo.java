/*
 * Holds a single comment with all of its fields as public strings, including counts such as
 * replies and goods, plus nested author and quoted-reply records. Both nested classes are
 * non-static inner classes, so every UserInfo or ReplyInfo instance belongs to an enclosing
 * CommentInfo. toString includes every field, but UserInfo has no toString override, so the user
 * part prints in Object's default form.
 */
package com.obvetor.general.model.api.nav;

public class CommentInfo {
    // reply_id 回复ID,goods赞的数量 ,tweet_id 推文ID,referrer_id 引用回复的id,content 内容,create_time 创建时间,replies 回复数
    public String reply_id;
    public String tweet_id;
    public String referrer_id;
    public String content;
    public String create_time;
    public String replies;
    public String goods;
    public UserInfo user;
    public ReplyInfo reply;

    public class UserInfo {
        // user_id 人的ID,nickname 昵称,icon 头像
        public String user_id;
        public String nickname;
        public String icon;
    }

    public class ReplyInfo {
        // nickname 昵称,content 回复的内容
        public String nickname;
        public String content;

        @Override
        public String toString() {
            return "ReplyInfo [nickname=" + nickname + ", content=" + content + "]";
        }

    }

    @Override
    public String toString() {
        return "CommentInfo [reply_id=" + reply_id + ", tweet_id=" + tweet_id + ", referrer_id=" + referrer_id
                + ", content=" + content + ", create_time=" + create_time + ", replies=" + replies + ", user=" + user
                + ", reply=" + reply +", goods="+goods+ "]";
    }

}
