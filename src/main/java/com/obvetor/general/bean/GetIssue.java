/*
 * Reply for one question of the school test: a status code, a message, the question text and its
 * list of choices.
 */
package com.obvetor.general.bean;

import java.util.List;

/**
 * 流派测试的一道题（api/get_school_recommend）：问题和选项
 */
public class GetIssue {
	/**
	 * Status code and message of the reply, apart from the question itself.
	 */
	private int code;
	private String msg;
	private String question;
	/**
	 * The choices; a chosen option's answer_id is what identifies the pick.
	 */
	private List<Ianswer> answer;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getQuestion() {
		return question;
	}

	public List<Ianswer> getAnswer() {
		return answer;
	}

	@Override
	public String toString() {
		return "GetIssue [code=" + code + ", msg=" + msg + ", question=" + question
				+ ", answer=" + answer + "]";
	}

	/**
	 * 一个选项：选它后发给服务器的id和文字
	 */
	public static class Ianswer {
		private String answer_id;
		private String answer;

		public String getAnswer_id() {
			return answer_id;
		}

		public String getAnswer() {
			return answer;
		}

		@Override
		public String toString() {
			return "Ianswer [answer_id=" + answer_id + ", answer=" + answer + "]";
		}
	}
}
