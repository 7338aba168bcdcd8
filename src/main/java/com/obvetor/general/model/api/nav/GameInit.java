/*
 * Holds a server string and an InitData under init_data, with plain accessors and a toString that
 * prints both.
 */
package com.obvetor.general.model.api.nav;

public class GameInit {
	private String server;
	private InitData init_data;

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public InitData getInit_data() {
		return init_data;
	}

	public void setInit_data(InitData init_data) {
		this.init_data = init_data;
	}

	@Override
	public String toString() {
		return "GameInit [server=" + server + ", init_data=" + init_data + "]";
	}

}
