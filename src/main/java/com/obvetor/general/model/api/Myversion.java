/*
 * Version model holding one float version value, read through getVersion and printed by toString.
 */
package com.obvetor.general.model.api;

/**
 * app版本信息
 */
public class Myversion {
	private float version;

	public float getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return "Myversion [version=" + version + "]";
	}

}
