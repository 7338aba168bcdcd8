package com.obvetor.general.bean;

/**
 * 问答表 answer 的一行（BaseData.lookup / lookupzhongwen）
 */
public class Cards_model {
	private int id;
	private String answer;
	private String pinyin;
	private String question;

	public void setId(int id) {
		this.id = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
