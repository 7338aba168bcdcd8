/*
 * Bean holding one string array, exposed through a getter and setter.
 */
package com.obvetor.general.getjson;

//分享的东西
public class words {
	
	private String[] words;

	public String[] getWords() {
		return words;
	}

	public void setWords(String[] words) {
		this.words = words;
	}


}
