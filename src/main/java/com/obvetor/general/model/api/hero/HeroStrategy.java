/*
 * One page of hero strategies: the total count as a string and a list of Strategy items. result is
 * null when the response has none.
 */
package com.obvetor.general.model.api.hero;

import java.util.List;

/**
 * 英雄攻略的一页：vg.example/news/英雄名_起始条数.json 的回答，total为攻略总条数
 */
public class HeroStrategy {
	private String total;
	private List<Strategy> result;

	public String getTotal() {
		return total;
	}

	public List<Strategy> getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "HeroStrategy [total=" + total + ", result=" + result + "]";
	}
}
