/*
 * Response model that adds two payloads to the common Result status fields: an InitData under init
 * and a GameInfo under my.
 */
package com.obvetor.general.model.api.nav;

public class AddUpGameInitBean extends Result {
	private InitData init;
	private GameInfo my;

	public InitData getInit() {
		return init;
	}

	public void setInit(InitData init) {
		this.init = init;
	}

	public GameInfo getMy() {
		return my;
	}

	public void setMy(GameInfo my) {
		this.my = my;
	}

	@Override
	public String toString() {
		return "AddUpGameInitBean [init=" + init + ", my=" + my + "]";
	}

}
